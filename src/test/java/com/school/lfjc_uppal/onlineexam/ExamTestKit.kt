package com.school.lfjc_uppal.onlineexam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel
import com.school.lfjc_uppal.onlineexam.view.ExamActivity
import com.school.vghs.R
import com.school.vghs.signIn
import com.school.vghs.util.loginuserdata.LoginUserPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()
val prefs: LoginUserPreference get() = LoginUserPreference.getInstance(app)
fun color(id: Int) = ContextCompat.getColor(app, id)

/** Runs the main looper, its clock moved on by [ms] (Handler delays, Dispatchers.Main delays, CountDownTimer). */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Like waitUntil, but moves the looper's clock on 50 ms a round, for the app's postDelayed/delay steps. */
fun await(what: String, condition: () -> Boolean) {
    repeat(600) {
        idle(50)
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out waiting for $what")
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
fun View.backgroundRes() = shadowOf(background).createdFromResId

/** The laid-out row [i] of the list, once the list has laid it out. */
fun RecyclerView.row(i: Int): View {
    await("row $i") { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** Presses Yes on the latest confirmation dialog. */
fun confirm(): AlertDialog {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
    return dialog
}

/** Sets up the stand-in's state directly through the app's Retrofit service: saves the answers, then submits. */
fun submitThroughApi(user: String, exam: String, vararg answers: Pair<String, String>): SubmitExamModel = runBlocking {
    val api = RetrofitBuilder.apiService
    answers.forEach { (question, answer) -> api.saveAnswer(GetSaveAnswerBody(user, exam, question, "", answer, "")) }
    api.submitExam(GetSubmitExamBody(user, exam, "")).body()!!
}

/** What the stand-in's key_paper_list holds for user 101: "exam id:student marks" per submitted exam. */
fun submittedExams(): List<String> = runBlocking {
    RetrofitBuilder.apiService.getKeyPaperList(GetExamsBody("101")).body()!!.exams_data!!.map { "${it.id}:${it.stu_marks}" }
}

/** ExamActivity for user 101's exam 11 as ScheduledExamsListActivity starts it, once its questions are in. */
fun startExam(minutes: Int = 30): ActivityController<ExamActivity> {
    signIn("101")
    val intent = Intent(app, ExamActivity::class.java)
        .putExtra("examTime", minutes).putExtra("examId", "11").putExtra("examName", "Science Unit Test")
    val controller = Robolectric.buildActivity(ExamActivity::class.java, intent).setup()
    await("questions") { controller.get().text(R.id.questionsPage) == "1/4" }
    return controller
}

/** The view of the pager's page [i] (FragmentStateAdapter tags its fragments "f<id>"). */
fun ExamActivity.page(i: Int): View {
    await("page $i") { supportFragmentManager.findFragmentByTag("f$i")?.view != null }
    return supportFragmentManager.findFragmentByTag("f$i")!!.requireView()
}

/** Taps an option row ([option] is R.id.opt1Layout..opt4Layout) on page [page]. */
fun ExamActivity.pick(page: Int, option: Int) = page(page).findViewById<View>(option).performClick()

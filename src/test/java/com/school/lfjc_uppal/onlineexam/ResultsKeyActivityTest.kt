/*
 * Checks the key paper screen, which shows a submitted exam's result and its per-question answer
 * key, against the server held by the standIn rule. Each case submits answers with
 * submitThroughApi, then opens ResultsKeyActivity with the examId and totalQuestions extras, as
 * the completed list passes them, and waits until the result text is filled. Percentage formatting
 * is also tested alone by writing a response straight into the screen's ExamKeyPaperViewModel. The
 * failure path is tested by stopping the server before the screen opens.
 */
package com.school.lfjc_uppal.onlineexam

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.school.lfjc_uppal.onlineexam.model.ExamKey
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import com.school.lfjc_uppal.onlineexam.model.Result
import com.school.lfjc_uppal.onlineexam.view.ResultsKeyActivity
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamKeyPaperViewModel
import com.school.vghs.R
import com.school.vghs.StandInRule
import com.school.vghs.signIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultsKeyActivityTest {
    @get:Rule val standIn = StandInRule()

    /** The key paper screen as CompletedExamsListActivity opens it. */
    private fun keyPaper(user: String, exam: String, totalQuestions: Int): ResultsKeyActivity {
        signIn(user)
        val intent = Intent(app, ResultsKeyActivity::class.java).putExtra("examId", exam).putExtra("totalQuestions", totalQuestions)
        val a = Robolectric.buildActivity(ResultsKeyActivity::class.java, intent).setup().get()
        // An empty result text means the key paper response has not been applied yet, so waiting
        // on it keeps every later read on loaded data.
        await("get_exam_key_paper") { a.text(R.id.txtResult).isNotEmpty() }
        return a
    }

    @Test
    fun resultShowsMarksPercentageSlidersAndTheRemarkOfItsBand() {
        // The three submissions give three bands: user 101's exam 11 at 6 of 8 marks, exam 12 at 1
        // of 2, and user 102's exam 13 at 5 of 5.
        submitThroughApi("101", "11", "1101" to "Leaf", "1102" to "False", "1103" to "photosynthesis", "1104" to "Carbon dioxide")
        submitThroughApi("101", "12", "1201" to "56")
        submitThroughApi("102", "13", "1301" to "True")
        data class Band(val user: String, val exam: String, val total: Int, val texts: List<String>,
                        val attempted: Float, val correct: Float, val image: Int, val remark: Int)
        // The attempted slider is answered over total questions (4/4 = 1, 1/2 = 0.5). The correct
        // slider follows the marks share (6/8 = 0.75, 1/2 = 0.5), even where the correct-answers
        // text reads 1/1. Full marks get ic_super and congrats, while 75% and 50% keep the
        // thumbs-up image with different remarks.
        for (b in listOf(
            Band("101", "11", 4, listOf("6/8", "75%", "4/4", "6/8"), 1f, 0.75f, R.drawable.ic_thumbs_up, R.string.can_be_improved),
            Band("101", "12", 2, listOf("1/2", "50%", "1/2", "1/1"), 0.5f, 0.5f, R.drawable.ic_thumbs_up, R.string.need_concentrate),
            Band("102", "13", 1, listOf("5/5", "100%", "1/1", "5/5"), 1f, 1f, R.drawable.ic_super, R.string.congrats),
        )) {
            val a = keyPaper(b.user, b.exam, b.total)
            assertEquals(b.texts, listOf(R.id.txtResult, R.id.txtPercentage, R.id.tvAttempted, R.id.tvCorrectAnswers).map { a.text(it) })
            // Slider values are Floats, so they are compared within a small tolerance.
            assertEquals(b.attempted, a.findViewById<Slider>(R.id.attemptedSlider).value, 0.001f)
            assertEquals(b.correct, a.findViewById<Slider>(R.id.correctAnsSlider).value, 0.001f)
            assertEquals(b.image, shadowOf(a.findViewById<AppCompatImageView>(R.id.imgResult).drawable).createdFromResId)
            assertEquals(a.getString(b.remark), a.text(R.id.txtRemarks))
        }
        // shares a Float holds with a residue: an exact one prints exactly, only a true remainder rounds up
        for ((marks, total, shown) in listOf(Triple(9, 15, "60%"), Triple(1, 3, "33.4%"), Triple(123, 1000, "12.3%"))) {
            // No examId and no sign-in are given, because the response is written straight into
            // the ViewModel below and only the percentage text is checked.
            val intent = Intent(app, ResultsKeyActivity::class.java).putExtra("totalQuestions", total)
            val a = Robolectric.buildActivity(ResultsKeyActivity::class.java, intent).setup().get()
            // ViewModelProvider(a) returns the instance the activity already holds, so setting
            // this value on the main thread reaches the screen's observer before the assertion.
            ViewModelProvider(a)[ExamKeyPaperViewModel::class.java].responseData.value =
                ExamKeyPaperModel(arrayListOf(ExamKey("", "3", null, arrayListOf(), "", null, "")), Result(marks, "", total, 1))
            assertEquals(shown, a.text(R.id.txtPercentage))
        }
    }

    @Test
    fun aKeyPaperThatFailsToLoadHidesTheProgress() {
        // The server is stopped before the screen opens, so the first request fails. The wait
        // covers both the flag and the progress layout, since they are set separately.
        standIn.server.stop()
        val intent = Intent(app, ResultsKeyActivity::class.java).putExtra("examId", "11").putExtra("totalQuestions", 4)
        val a = Robolectric.buildActivity(ResultsKeyActivity::class.java, intent).setup().get()
        val loading = ViewModelProvider(a)[ExamKeyPaperViewModel::class.java].loadingIndicator
        await("loading ended") { loading.value == false && !a.shown(R.id.progressLayout) }
    }

    @Test
    fun keyAnswersAreMarkedPerQuestionType() {
        // 1101 and 1102 are a right and a wrong option pick, 1103 is a wrong typed answer, and
        // 1104 is left unanswered, giving the four cases checked below.
        submitThroughApi("101", "11", "1101" to "Leaf", "1102" to "False", "1103" to "respiration")
        val rows = keyPaper("101", "11", 4).findViewById<RecyclerView>(R.id.rvKeyAnswers)
        val options = listOf(R.id.opt1Layout, R.id.opt2Layout, R.id.opt3Layout, R.id.opt4Layout)
        val ticks = listOf(R.id.tick1, R.id.tick2, R.id.tick3, R.id.tick4)
        // question_bg is the plain background of an option that is neither the correct one nor a
        // wrong pick.
        val q = R.drawable.question_bg
        /** Each option's background and whether its tick shows, for the key paper's row [i]. */
        fun marks(i: Int, shownOptions: Int = 4) = rows.row(i).let { row ->
            options.take(shownOptions).map { row.findViewById<View>(it).backgroundRes() } to ticks.take(shownOptions).map { row.shown(it) }
        }
        // right pick: the correct option carries the tick
        assertEquals(listOf(q, q, R.drawable.correct_bg, q) to listOf(false, false, true, false), marks(0))
        // wrong pick: the correct option is shown, the pick is marked selected with the tick
        assertEquals(listOf(R.drawable.correct_bg, R.drawable.selected_bg) to listOf(false, true), marks(1, 2))
        // This question shows only two options; the third and fourth layouts are hidden.
        with(rows.row(1)) { assertEquals(listOf(false, false), listOf(shown(R.id.opt3Layout), shown(R.id.opt4Layout))) }
        // typed answer: the student's and the correct one, no options
        with(rows.row(2)) {
            assertEquals(listOf("respiration", "photosynthesis"), listOf(text(R.id.studentAnswer), text(R.id.correctAnswer)))
            assertEquals(listOf(false, true), listOf(shown(R.id.optionsLayout), shown(R.id.answerLayout)))
        }
        // unanswered: only the correct option is shown, no tick
        assertEquals(listOf(q, R.drawable.correct_bg, q, q) to listOf(false, false, false, false), marks(3))
    }
}

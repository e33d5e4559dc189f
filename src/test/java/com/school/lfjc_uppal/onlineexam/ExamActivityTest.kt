/*
 * Robolectric tests that run ExamActivity on a four-question exam with id 11, answered by the
 * server of the standIn rule. Helpers click, read and assert on the activity's views, advancing
 * the looper clock so pages settle and the countdown moves. The tests follow paging and answer
 * ticks, the bottom-sheet grid, saving on leaving a page, the timer's colours and stored values
 * across stop and recreate, submitting by menu, by timeout and after a failure, Back, and the
 * question list's result.
 */
package com.school.lfjc_uppal.onlineexam

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.view.ExamActivity
import com.school.lfjc_uppal.onlineexam.view.QuestionsActivity
import com.school.lfjc_uppal.onlineexam.view.ResultsKeyActivity
import com.school.lfjc_uppal.onlineexam.viewmodel.SaveAnswerViewModel
import com.school.vghs.R
import com.school.vghs.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Instrumented so that the app's System.currentTimeMillis follows the looper's clock, as CountDownTimer's does. */
@Config(instrumentedPackages = ["com.school.lfjc_uppal.onlineexam"])
@RunWith(RobolectricTestRunner::class)
class ExamActivityTest {
    /**
     * Its server answers the activity's requests; one test stops it and calls restart to bring it
     * back.
     */
    @get:Rule val standIn = StandInRule()

    /**
     * Clicks the view, then idles 1000 ms so posted work, such as a page change, finishes.
     */
    private fun ExamActivity.click(id: Int) { findViewById<View>(id).performClick(); idle(1000) }
    private fun ExamActivity.grid() = findViewById<RecyclerView>(R.id.rvQuestions)
    private fun ExamActivity.pager() = findViewById<ViewPager2>(R.id.pager)

    /** Page counter and the Previous/Next buttons' state and tint on [page]. */
    private fun ExamActivity.at(page: Int, previous: Boolean, next: Boolean) {
        assertEquals("${page + 1}/4", text(R.id.questionsPage))
        for ((id, on) in listOf(R.id.btnPrevious to previous, R.id.btnNext to next)) {
            val button = findViewById<FloatingActionButton>(id)
            assertEquals(on, button.isEnabled)
            // An enabled button carries the button_color tint, a disabled one fab_disable.
            assertEquals(color(if (on) R.color.button_color else R.color.fab_disable), button.backgroundTintList!!.defaultColor)
        }
    }

    /**
     * Polls until the grid row shows its tick; question 0 gives the label "Q1 marked answered".
     */
    private fun ExamActivity.answered(question: Int) =
        await("Q${question + 1} marked answered") { grid().row(question).shown(R.id.questionTick) }

    @Test
    fun pagesShowEachQuestionTypeAndAnswersMarkTheGrid() {
        val a = startExam().get()
        a.at(0, previous = false, next = true)
        // The first question has four options and no answer box, passage or picture.
        with(a.page(0)) {
            assertEquals(listOf("Root", "Stem", "Leaf", "Flower"),
                listOf(R.id.txtOption1, R.id.txtOption2, R.id.txtOption3, R.id.txtOption4).map { text(it) })
            assertFalse(shown(R.id.answerLayout) || shown(R.id.txtPassage) || shown(R.id.imgQuestionLayout))
            findViewById<View>(R.id.opt3Layout).performClick()
            // Choosing option 3 ticks it on the page and, checked next, marks row 0 of the grid.
            assertTrue(shown(R.id.tick3))
        }
        a.answered(0)
        assertFalse(a.grid().row(1).shown(R.id.questionTick))

        a.click(R.id.btnNext)
        a.at(1, previous = true, next = true)
        with(a.page(1)) {
            assertEquals("True", text(R.id.txtOption1))
            // The second question offers two options only, with no answer box.
            assertFalse(shown(R.id.opt3Layout) || shown(R.id.opt4Layout) || shown(R.id.answerLayout))
            findViewById<View>(R.id.opt1Layout).performClick()
        }
        a.answered(1)

        a.click(R.id.btnNext)
        with(a.page(2)) {
            // The third question takes typed text: the answer box shows and the options are
            // hidden.
            assertTrue(shown(R.id.answerLayout) && !shown(R.id.optionsLayout))
            findViewById<EditText>(R.id.etInputAnswer).setText("photosynthesis")
        }
        // Typing alone marks row 2, without leaving the page.
        a.answered(2)

        a.click(R.id.btnNext)
        a.at(3, previous = true, next = false)
        with(a.page(3)) {
            // The fourth question has a passage and a picture that can be opened full size.
            assertTrue(text(R.id.txtPassage).startsWith("Leaves have tiny openings") && shown(R.id.imgQuestionLayout))
            findViewById<View>(R.id.imgMaximize).performClick()
        }
        assertTrue(a.shown(R.id.frameFullView))
        a.click(R.id.imgMinimize)
        assertFalse(a.shown(R.id.frameFullView))

        a.click(R.id.btnPrevious)
        a.at(2, previous = true, next = true)
    }

    @Test
    fun bottomSheetGridJumpsToAQuestionAndLongPressShowsIt() {
        val a = startExam().get()
        val sheet = BottomSheetBehavior.from(a.findViewById<View>(R.id.bottomSheet))
        a.click(R.id.rlSelectQuestions)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)

        // A grid click moves the pager to that row, here index 2 shown as "3/4", and collapses the
        // sheet.
        a.grid().row(2).performClick()
        idle(1000)
        assertEquals(2, a.pager().currentItem)
        assertEquals("3/4", a.text(R.id.questionsPage))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // A long press is consumed and opens a popup with the row's question text, here the fourth
        // question's.
        assertTrue(a.grid().row(3).performLongClick())
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("Which gas does a plant take in through its leaves to make food?",
            popup.contentView.findViewById<TextView>(R.id.questionText).text.toString())
    }

    @Test
    fun leavingAPageSavesItsAnswerOnTheStandIn() {
        val a = startExam().get()
        a.pick(0, R.id.opt3Layout)
        // Leaving page 0 sends its pick through SaveAnswerViewModel, whose responseData the test
        // then reads.
        a.click(R.id.btnNext)
        val saved = ViewModelProvider(a)[SaveAnswerViewModel::class.java].responseData
        await("save_answer") { saved.value?.message == "Answer saved" }
        // Submitting straight through the API shows the server kept the pick: Leaf earns 2 marks,
        // with no_of_attempt 1.
        val result = submitThroughApi("101", "11")
        assertEquals(2, result.marks)
        assertEquals(1, result.no_of_attempt)
    }

    @Test
    fun timerCountsDownInColourSurvivesStopAndSubmitsAtZero() {
        val controller = startExam(minutes = 10)
        val a = controller.get()
        a.pick(0, R.id.opt3Layout) // Leaf, on the page never left
        fun shows(time: String, colour: Int) {
            assertEquals(time, a.text(R.id.txtTime))
            assertEquals(color(colour), a.findViewById<TextView>(R.id.txtTime).currentTextColor)
        }
        // The first tick comes a moment after the start, so whole seconds show one less.
        shows("00:09:59", R.color.button_color)
        // Five more minutes leave 299 s of 600, shown in half_time.
        idle(5 * 60_000)
        shows("00:04:59", R.color.half_time)
        // Four more leave 59 s, now in quit_color.
        idle(4 * 60_000)
        shows("00:00:59", R.color.quit_color)

        controller.pause().stop()
        // The stopped activity kept the running flag and the time left in milliseconds, just under
        // the minute shown.
        assertTrue(prefs.timeLeft in 59_001L..60_000L && prefs.timerRunning)
        idle(20_000) // stopped: the countdown is off, but the time still runs out
        controller.start().resume()
        idle()
        // About 59.x s stored, less the 20 s spent stopped, leaves 39.x s, so "00:00:39".
        shows("00:00:39", R.color.quit_color)

        // 40 s outlasts the 39.x s left, so the timer reaches zero and submits by itself.
        idle(40_000)
        await("results") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(ResultsKeyActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The same "11:2" as when Leaf is saved and submitted, so the open page's pick was sent at
        // zero.
        assertEquals(listOf("11:2"), submittedExams())
    }

    @Test
    fun aDeadlinePassedWhileStoppedSubmitsOnReturn() {
        // One minute left when stopped, then 90 s away: on return the deadline has passed and the
        // exam submits with nothing picked, giving "11:0".
        val controller = startExam(minutes = 1)
        controller.pause().stop()
        idle(90_000)
        controller.start().resume()
        await("results") { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(listOf("11:0"), submittedExams())
    }

    @Test
    fun aRecreatedExamGoesOnWithTheTimeLeft() {
        val controller = startExam(minutes = 10)
        idle(60_000)
        assertEquals("00:08:59", controller.get().text(R.id.txtTime))
        controller.recreate()
        await("questions again") { controller.get().text(R.id.questionsPage) == "1/4" }
        // Still 00:08:5x rather than 00:09:59, so the time left survived recreation; the shown
        // text doubles as the failure message.
        assertTrue(controller.get().text(R.id.txtTime), controller.get().text(R.id.txtTime).startsWith("00:08:5"))
    }

    @Test
    fun submitFromTheMenuSavesTheAnswersSubmitsAndOpensTheResult() {
        val a = startExam().get()
        a.pick(0, R.id.opt1Layout) // Root, saved on leaving the page
        a.click(R.id.btnNext)
        val saved = ViewModelProvider(a)[SaveAnswerViewModel::class.java].responseData
        // Root reaches the server before the pick is changed.
        await("save_answer") { saved.value != null }
        a.click(R.id.btnPrevious)
        a.pick(0, R.id.opt3Layout) // Leaf: only the submit's saving sends it
        shadowOf(a).clickMenuItem(R.id.action_submit)
        confirm()
        await("results") { shadowOf(a).peekNextStartedActivity() != null }
        val started = shadowOf(a).nextStartedActivity
        // The results screen gets exam 11, the question count 4 and all four questions.
        assertEquals(ResultsKeyActivity::class.java.name, started.component!!.className)
        assertEquals("11", started.getStringExtra("examId"))
        assertEquals(4, started.getIntExtra("totalQuestions", 0))
        assertEquals(4, (started.getSerializableExtra("array") as ArrayList<*>).size)
        assertTrue(a.isFinishing)
        // The 2 that Leaf earns shows the later pick replaced Root on the server.
        assertEquals(listOf("11:2"), submittedExams())
    }

    @Test
    fun aFailedSubmitIsToldAndCanBeSentAgain() {
        val a = startExam().get()
        // With the server stopped the submit fails; the activity shows a snackbar and hides its
        // progress layout.
        standIn.server.stop()
        shadowOf(a).clickMenuItem(R.id.action_submit)
        confirm()
        await("snackbar") { a.findViewById<TextView>(R.id.snackbar_text) != null }
        await("progress hidden") { !a.shown(R.id.progressLayout) }
        // After restart the same menu path works again; nothing was picked, so "11:0".
        standIn.restart()
        shadowOf(a).clickMenuItem(R.id.action_submit)
        confirm()
        await("results") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(listOf("11:0"), submittedExams())
    }

    @Test
    fun backAfterConfirmingLeavesAndResetsTheStoredTimer() {
        val controller = startExam()
        controller.pause().stop().start().resume()
        assertTrue(prefs.timerRunning && prefs.timeLeft > 0)
        val a = controller.get()
        a.onBackPressed()
        confirm()
        assertTrue(a.isFinishing)
        // Leaving after the confirm resets all four stored timer values to 0 and false.
        assertEquals(listOf(0L, 0L, 0L, false), listOf(prefs.startTime, prefs.timeLeft, prefs.endTime, prefs.timerRunning))
    }

    @Test
    fun pageCounterOpensTheQuestionListAndThePickMovesThePager() {
        val a = startExam().get()
        a.click(R.id.questionsPage)
        // The page counter starts an activity for result with request code 12 and the four
        // questions in "array".
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(12, request.requestCode)
        @Suppress("UNCHECKED_CAST")
        val questions = request.intent.getSerializableExtra("array") as ArrayList<Question>
        assertEquals(listOf("1101", "1102", "1103", "1104"), questions.map { it.question_id })

        val list = Robolectric.buildActivity(QuestionsActivity::class.java, request.intent).setup().get()
        val row = list.findViewById<RecyclerView>(R.id.rvQuestions).row(2)
        assertEquals("Q3", row.text(R.id.questionTitle))
        // Picking row 2, titled "Q3", finishes the list with RESULT_OK and pos 2.
        row.performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertEquals(2, shadowOf(list).resultIntent.getIntExtra("pos", -1))

        // Feeding that result back moves the exam's pager to index 2, shown as "3/4".
        shadowOf(a).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle(1000)
        assertEquals(2, a.pager().currentItem)
        assertEquals("3/4", a.text(R.id.questionsPage))
    }
}

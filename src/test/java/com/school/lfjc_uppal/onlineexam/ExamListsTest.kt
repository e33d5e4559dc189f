/*
 * Drives the exam list screens under Robolectric against the server held by the standIn rule,
 * checking the scheduled and completed lists, the start confirmation, pull-to-refresh and the
 * failure paths. Each test signs a user in through open() and builds the screen. When rows is
 * given, open() polls with await until the adapter holds that many items, so later assertions run
 * on loaded data. Server state is prepared beforehand with submitThroughApi, and the error paths
 * are reached by stopping that server or by routing requests to one that fails.
 */
package com.school.lfjc_uppal.onlineexam

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.school.lfjc_uppal.onlineexam.view.CompletedExamsListActivity
import com.school.lfjc_uppal.onlineexam.view.ExamActivity
import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity
import com.school.lfjc_uppal.onlineexam.view.ResultsKeyActivity
import com.school.lfjc_uppal.onlineexam.view.ScheduledExamsListActivity
import com.school.lfjc_uppal.onlineexam.viewmodel.CompletedExamsListViewModel
import com.school.vghs.R
import com.school.vghs.StandInRule
import com.school.vghs.signIn
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.TlsProxy
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ExamListsTest {
    @get:Rule val standIn = StandInRule()

    /**
     * Signs in before the activity is built. With rows null it returns without waiting, and the
     * caller then waits on its own condition, as the empty-list and network-down tests do.
     */
    private fun <T : Activity> open(screen: Class<T>, user: String = "101", rows: Int? = null): T {
        signIn(user)
        val activity = Robolectric.buildActivity(screen).setup().get()
        rows?.let { await("$it rows") { activity.list().adapter!!.itemCount == it } }
        return activity
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.rvExamLists)
    private fun Activity.snackbar() = findViewById<TextView>(R.id.snackbar_text)?.text?.toString()
    /**
     * nextStartedActivity takes the next queued intent off the shadow, so each call consumes one
     * start. The non-null assertion fails the test when nothing was started.
     */
    private fun Activity.started(): String = shadowOf(this).nextStartedActivity.component!!.className

    /** What a pull on the list does: the spinner shows and the refresh listener runs. */
    private fun Activity.pullToRefresh() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeExamsContainer)
        swipe.isRefreshing = true
        // mListener is the listener the screen registered on the layout. Calling it directly takes
        // the place of a touch gesture, which is never played here.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
    }

    /**
     * Read in the same order as the expected strings of the scheduled-list test: title, start,
     * end, duration, marks.
     */
    private val rowTexts = listOf(R.id.examTitle, R.id.scheduledDate, R.id.endDate, R.id.tvTime, R.id.tvMarks)

    @Test
    fun onlineExamsButtonsOpenTheScheduledAndCompletedLists() {
        // No sign-in or wait is needed here, and each started() call reads the intent of the click
        // just before it.
        val a = Robolectric.buildActivity(OnlineExamsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.scheduledExams).performClick()
        assertEquals(ScheduledExamsListActivity::class.java.name, a.started())
        a.findViewById<View>(R.id.completedExams).performClick()
        assertEquals(CompletedExamsListActivity::class.java.name, a.started())
    }

    @Test
    fun scheduledListShowsTheUsersExamsAndOnlyTheActiveOneCanBeTaken() {
        // The first expected row's start is already past and its end far ahead, while the second
        // row starts far in the future, so only the first row's take button is enabled.
        val a = open(ScheduledExamsListActivity::class.java, rows = 2)
        val (active, future) = listOf(a.list().row(0), a.list().row(1))
        assertEquals(listOf("Science Unit Test", "01 Jan 2026 • 09:00 AM", "31 Dec 2099 • 06:00 PM", "30 min", "8"),
            rowTexts.map { active.text(it) })
        assertEquals(listOf("Maths Quiz", "01 Jan 2099 • 09:00 AM", "31 Dec 2099 • 06:00 PM", "15 min", "2"),
            rowTexts.map { future.text(it) })
        assertFalse(a.shown(R.id.noExamsLayout))
        assertTrue(active.findViewById<View>(R.id.buttonTakeExam).isEnabled)
        val takeFuture = future.findViewById<View>(R.id.buttonTakeExam)
        assertFalse(takeFuture.isEnabled)
        // performClick calls the click listener without going through touch handling, so the null
        // dialog check shows that the future row opens no confirmation even when clicked directly.
        takeFuture.performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun takingTheActiveExamAsksFirstThenOpensTheExamWithItsDetails() {
        val a = open(ScheduledExamsListActivity::class.java, rows = 2)
        a.list().row(0).findViewById<View>(R.id.buttonTakeExam).performClick()
        // confirm() presses the positive button and idles the looper. ExamActivity is expected
        // among the started intents only after that press.
        val dialog = confirm()
        assertEquals(a.getString(R.string.are_sure_want_to_start_exam),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val exam = shadowOf(a).nextStartedActivity
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
        assertEquals(30, exam.getIntExtra("examTime", 0))
        assertEquals("11", exam.getStringExtra("examId"))
        assertEquals("Science Unit Test", exam.getStringExtra("examName"))
    }

    @Test
    fun pullToRefreshReloadsAndFailedRequestsShowTheSnackbarAndTheEmptyList() {
        val a = open(ScheduledExamsListActivity::class.java, rows = 2)
        // Submitting exam 11 with no answers takes it out of user 101's scheduled list, so the
        // reload drops from two rows to one, leaving Maths Quiz.
        submitThroughApi("101", "11")
        a.pullToRefresh()
        await("reload") { a.list().adapter!!.itemCount == 1 }
        assertEquals("Maths Quiz", a.list().row(0).text(R.id.examTitle))
        // pullToRefresh sets isRefreshing itself, so this checks that the screen clears the
        // spinner after loading.
        assertFalse(a.findViewById<SwipeRefreshLayout>(R.id.swipeExamsContainer).isRefreshing)

        // With the server down the request fails: the snackbar appears, the old row is cleared
        // rather than kept, and the empty layout shows.
        standIn.server.stop()
        a.pullToRefresh()
        await("snackbar") { a.snackbar() != null }
        assertEquals(0, a.list().adapter!!.itemCount)
        assertTrue(a.shown(R.id.noExamsLayout))

        // Port 0 lets the system choose a free port. This server answers every request with status
        // 500 and no body (length -1), so the refresh gets an HTTP error rather than a connection
        // failure, and the snackbar shows Error: followed by the status reason.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        failing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        failing.start()
        val entrance = TlsProxy.start(0, failing.address.port)
        // Points the HTTPS proxy port at the proxy in front of the failing server, so the next
        // request reaches it.
        System.setProperty("https.proxyPort", entrance.port().toString())
        try {
            a.pullToRefresh()
            await("HTTP error snackbar") { a.snackbar() == "Error: Internal Server Error" }
        } finally {
            entrance.close()
            failing.stop(0)
        }
    }

    @Test
    fun aUserWithoutExamsSeesTheEmptyLayout() {
        // No rows count is passed because user 201 is expected to have no exams, so the test waits
        // for the empty layout instead.
        val a = open(ScheduledExamsListActivity::class.java, user = "201")
        await("empty layout") { a.shown(R.id.noExamsLayout) }
        assertEquals(0, a.list().adapter!!.itemCount)
    }

    @Test
    fun completedListOnADownNetworkEndsLoadingWithTheSnackbar() {
        standIn.server.stop()
        val a = open(CompletedExamsListActivity::class.java)
        await("snackbar") { a.snackbar() != null }
        // ViewModelProvider(a) returns the instance the activity already holds, so this reads the
        // same loading flag the screen set, which must end false after the failed load.
        assertEquals(false, ViewModelProvider(a)[CompletedExamsListViewModel::class.java].loadingIndicator.value)
    }

    @Test
    fun completedListShowsScorePercentageAndDateAndOpensTheKeyPaper() {
        // These answers earn 6 of the 8 marks, so the row shows 6/8 and 6 ÷ 8 = 75%.
        submitThroughApi("101", "11", "1101" to "Leaf", "1102" to "False", "1103" to "photosynthesis", "1104" to "Carbon dioxide")
        val a = open(CompletedExamsListActivity::class.java, rows = 1)
        val row = a.list().row(0)
        assertEquals(listOf("Science Unit Test", "6/8", "75%"), listOf(R.id.examTitle, R.id.tvMarks, R.id.tvPercentage).map { row.text(it) })
        // The attempt time is not fixed by the test, so only its shape is checked: a two-digit
        // day, a three-letter month, the year, and a 12-hour time with AM or PM.
        assertTrue(row.text(R.id.scheduledDate).matches(Regex("Attempted on: \\d\\d [A-Z][a-z]{2} \\d{4} • \\d\\d:\\d\\d [AP]M")))
        row.findViewById<View>(R.id.buttonKeyPaper).performClick()
        val keyPaper = shadowOf(a).nextStartedActivity
        assertEquals(ResultsKeyActivity::class.java.name, keyPaper.component!!.className)
        assertEquals("11", keyPaper.getStringExtra("examId"))
        assertEquals(4, keyPaper.getIntExtra("totalQuestions", 0))
    }
}

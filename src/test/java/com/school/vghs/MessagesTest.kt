/*
 * Opens the message screens against the StandInRule server and reads their rows. open builds an
 * activity to its resumed state, optionally from an intent captured earlier. rows waits until the
 * homeworkList RecyclerView holds a given count, then joins each row's text views. Each test picks
 * a different signed-in user id so that the server sends a different reply.
 */
package com.school.vghs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.school.vghs.home.HomeActivity
import com.school.vghs.home.OnlineClassActivity
import com.school.vghs.home.RemarksActivity
import com.school.vghs.home.SentByClassActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The message screens: get_student_messages filtered by category, and the classes a batch went to. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @get:Rule val standIn = StandInRule()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** The rows' texts once the list holds [count] of them. */
    private fun rows(activity: Activity, count: Int, vararg ids: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.homeworkList)
        // With count 0 the last position would be -1, which has no holder, so the wait would time
        // out. For that reason the empty cases check homewrkTxt instead of calling rows.
        waitUntil("$count rows") { list.adapter!!.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null }
        return (0 until count).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            // Each row becomes its views' texts joined by " | " in the order the ids are given.
            // For the online-class rows that order is type, date and sender.
            ids.joinToString(" | ") { row.findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun onlineClassShowsOnlyOnlineClassMessages() {
        signIn("101")
        val activity = open(OnlineClassActivity::class.java)
        assertEquals(listOf(
            "Online Class : Maths | 11 Feb 2026, 08:15 AM | Sent by : Meena Iyer",
            "Online Class : Science | 10 Feb 2026, 08:30 AM | Sent by : Meena Iyer"),
            rows(activity, 2, R.id.messageType, R.id.messageDate, R.id.sentText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.homeworkList).visibility)
    }

    @Test
    fun noMessagesShowsTheEmptyText() {
        signIn("201")
        val activity = open(OnlineClassActivity::class.java)
        // With no messages, the screen shows homewrkTxt and hides the list as INVISIBLE, not GONE.
        waitUntil("empty text") { activity.findViewById<View>(R.id.homewrkTxt).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.homeworkList).visibility)
    }

    @Test
    fun messagesOfOtherKindsOnlyShowTheEmptyTextAndOneToast() {
        signIn("101")
        // Loading once first proves the two online-class messages exist. restart then serves a
        // copy of the data with every "Online Class" replaced by "Homework", so the same messages
        // come back, but as another kind.
        rows(open(OnlineClassActivity::class.java), 2, R.id.messageType)
        standIn.restart { it.replace("Online Class", "Homework") }
        val online = open(OnlineClassActivity::class.java)
        waitUntil("empty text") { online.findViewById<View>(R.id.homewrkTxt).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, online.findViewById<View>(R.id.homeworkList).visibility)

        // Signing in again only rewrites the stored user. The server keeps running on the edited
        // data.
        signIn("102") // Ravi has messages, but no remark
        val remarks = open(RemarksActivity::class.java)
        waitUntil("empty text") { remarks.findViewById<View>(R.id.homewrkTxt).visibility == View.VISIBLE }
        assertEquals(0, remarks.findViewById<RecyclerView>(R.id.homeworkList).adapter!!.itemCount)
        // shownToastCount covers the whole test, so only one toast may appear across all three
        // screens opened here.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("No Messages...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failureStatusAsksToTryAgain() {
        signIn("999")
        open(OnlineClassActivity::class.java)
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Please try again..." }
    }

    @Test
    fun remarksFromTheHomeMenuShowsOnlyRemarks() {
        signIn("101")
        val home = open(HomeActivity::class.java)
        // onCreateOptionsMenu is called directly to fill a RoboMenu. single then fails if no item,
        // or more than one, has the remarks title.
        val menu = RoboMenu(home).also { home.onCreateOptionsMenu(it) }
        (0 until menu.size()).map { menu.getItem(it) as RoboMenuItem }
            .single { it.title.toString() == home.getString(R.string.title_remarks) }.click()
        val remarks = shadowOf(home).nextStartedActivity
        assertEquals(RemarksActivity::class.java.name, remarks.component!!.className)
        val activity = open(RemarksActivity::class.java, remarks)
        assertEquals(listOf("Remarks : English | Asha read very confidently in class today. Well done!"),
            rows(activity, 1, R.id.messageType, R.id.messageText))
        // When remarks exist, no toast is expected.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun tappingAnOnlineClassMessageListsTheClassesAndSectionsItWentTo() {
        signIn("101")
        val online = open(OnlineClassActivity::class.java)
        rows(online, 2, R.id.messageType)
        // Position 1 is the second online-class row. Its intent must carry batch id B1, and the
        // next screen must then list three class and section pairs.
        online.findViewById<RecyclerView>(R.id.homeworkList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(online).nextStartedActivity
        assertEquals(SentByClassActivity::class.java.name, intent.component!!.className)
        assertEquals("B1", intent.getStringExtra("batchId"))
        val activity = open(SentByClassActivity::class.java, intent)
        assertEquals(listOf("Class :Class 8 | Section :A", "Class :Class 8 | Section :B", "Class :Class 9 | Section :A"),
            rows(activity, 3, R.id.messageType, R.id.messageDate))
    }
}

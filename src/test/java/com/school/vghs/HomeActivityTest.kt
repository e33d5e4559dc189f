/*
 * Drives HomeActivity against the server that StandInRule starts for each test, signed in as user
 * 101. openHome waits until the recent-notifications list holds three items and the third is laid
 * out, so that card can reach any row's CardView. One test taps an unread notification and follows
 * its colour and toasts. The other clicks every menu item and checks which activity each one
 * starts.
 */
package com.school.vghs

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity
import com.school.vghs.assignments.AssignmentsActivity
import com.school.vghs.attendance.AttendanceActivity
import com.school.vghs.fee.FeeActivity
import com.school.vghs.gallery.GalleryActivity
import com.school.vghs.home.HomeActivity
import com.school.vghs.home.OnlineClassActivity
import com.school.vghs.homework.HomeWorkActivity
import com.school.vghs.library.LibraryActivity
import com.school.vghs.util.MenuManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule val standIn = StandInRule()

    private fun openHome(): RecyclerView {
        signIn("101")
        val list = Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recentList)
        // Both checks are needed, because the adapter can count three items before the
        // RecyclerView has bound a holder for the last one, and card would then dereference null.
        waitUntil("notifications") { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        return list
    }

    private fun card(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as CardView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun tappingAnUnreadNotificationMarksItReadOnTheServer() {
        val list = openHome()
        val unread = card(list, 0)
        assertEquals("New online exam: Science Unit Test", text(unread, R.id.notificationText))
        assertEquals("14 Feb 2026, 09:00 AM", text(unread, R.id.notificationDate))
        assertEquals(Color.parseColor("#FFE4AB"), unread.cardBackgroundColor.defaultColor)

        // The first tap should send the read update. The toast and the recolour to #E4F4FF only
        // appear after the reply is handled on the main looper, so each is waited for rather than
        // asserted at once.
        unread.performClick()
        waitUntil("read") { ShadowToast.getTextOfLatestToast() == "Message read..!" }
        waitUntil("recolour") { card(list, 0).cardBackgroundColor.defaultColor == Color.parseColor("#E4F4FF") }

        // The card is looked up again because the recolour may have rebound the row to a new
        // holder. A second tap on a read item only toasts, and the test asserts that without
        // waiting.
        card(list, 0).performClick()
        assertEquals("You Already read...!", ShadowToast.getTextOfLatestToast())
        // the server keeps the flag: a new home screen shows it read
        assertEquals(Color.parseColor("#E4F4FF"), card(openHome(), 0).cardBackgroundColor.defaultColor)
    }

    @Test
    fun eachMenuItemOpensItsScreen() {
        signIn("101")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val expected = mapOf(
            MenuManager.ATTENDANCE to AttendanceActivity::class.java,
            MenuManager.HOME_WORK to HomeWorkActivity::class.java,
            MenuManager.FEE to FeeActivity::class.java,
            MenuManager.SCHOOL_BUS to OnlineClassActivity::class.java,
            MenuManager.EXAMS_RESULTS to OnlineExamsActivity::class.java,
            MenuManager.ASSIGNMENTS to AssignmentsActivity::class.java,
            MenuManager.TIME_TABLE to TimeTableActivity::class.java,
            MenuManager.LIBRARY to LibraryActivity::class.java,
            MenuManager.GALLERY to GalleryActivity::class.java)
        // Each click's intent is taken from the shadow's queue of started activities, so every
        // menu item must start exactly one activity. Building the target from that intent also
        // checks that the screen can be created.
        for ((item, screen) in expected) {
            shadowOf(home).clickMenuItem(item)
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // the screen itself opens
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(screen as Class<Activity>, intent).setup()
        }
    }
}

/*
 * Calls six Navigation methods, one at a time, from a bare AppCompatActivity. Each call must start
 * the expected activity, and that activity must build from the captured intent and show the
 * expected title.
 */
package com.school.vghs

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.school.vghs.admin.AdminActivity
import com.school.vghs.login.LoginActivity
import com.school.vghs.login.VerificationActivity
import com.school.vghs.login.WelcomeActivity
import com.school.vghs.util.Navigation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /** The screens that only Navigation names (the menu's own are in HomeActivityTest) open with their titles. */
    @Test
    fun eachNavigationMethodOpensItsScreen() {
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val nav = Navigation.getInstance()
        val expected = listOf<Triple<(Context) -> Unit, Class<out AppCompatActivity>, String>>(
            Triple(nav::login, LoginActivity::class.java, "VGHS"),
            Triple(nav::welcome, WelcomeActivity::class.java, "Welcome"),
            Triple(nav::verification, VerificationActivity::class.java, "Verification"),
            Triple(nav::admin, AdminActivity::class.java, "Admin"),
            Triple(nav::profile, ProfileActivity::class.java, "Profile"),
            Triple(nav::contact, ContactActivity::class.java, "Contact"))
        for ((open, screen, title) in expected) {
            // nextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent from its own call.
            open(from)
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // The title is read after setup, so it is whatever the activity holds once created,
            // from its label or set in its own code.
            assertEquals(title, Robolectric.buildActivity(screen, intent).setup().get().title)
        }
    }
}

/*
 * Checks the sign-in screen. The package's launch intent must open LoginActivity. A registered
 * number must finish the activity, start HomeActivity and store the user id and user type in
 * LoginUserPreference. An unknown or empty number must leave the user on the screen, with the
 * reply's message shown in a dialog.
 */
package com.school.vghs

import android.widget.EditText
import android.widget.TextView
import com.school.vghs.home.HomeActivity
import com.school.vghs.login.LoginActivity
import com.school.vghs.util.loginuserdata.LoginUserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val standIn = StandInRule()

    private fun signInWith(number: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etMobile).setText(number)
        activity.findViewById<TextView>(R.id.btnSignIn).performClick()
        return activity
    }

    @Test
    fun launcherIsTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
    }

    @Test
    fun knownNumberStoresTheUserAndOpensHome() {
        val activity = signInWith("9876543210")
        // isFinishing signals that the reply has been handled, and only after that are the started
        // intent and the stored user checked.
        waitUntil("home") { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val prefs = LoginUserPreference.getInstance(activity)
        assertEquals("101", prefs.userId)
        assertEquals("3", prefs.getusers_type_id())
    }

    @Test
    fun unknownOrEmptyNumberShowsTheServersMessageAndStays() {
        // Each case builds a fresh activity. getLatestDialog reads the newest dialog, and the two
        // expected texts differ, so the second case cannot be satisfied by the first case's
        // dialog.
        for ((number, message) in listOf("1111111111" to "Mobile number is not registered", "" to "Please enter your mobile number")) {
            val activity = signInWith(number)
            waitUntil("dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == message }
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}

/*
 * Builds whichever activity the package's launch intent names, types the mobile property into it
 * and clicks sign in. If that sign-in starts another activity, this builds that activity too and
 * waits for its progress dialog to close. show walks the visible view tree, prints each text
 * view's text, or its hint in brackets when the text is empty, and renders the decor view to a
 * bitmap.
 */
package com.school.vghs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Not a test: the README's start command (mvn -pl app test -Papp). Starts the app in Robolectric from
 * its launcher activity against a fresh stand-in, signs in with -Dmobile (default 9876543210), and
 * prints each screen's texts and saves it as target/screens/<n>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class StartApp {
    @get:Rule val standIn = StandInRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        show("1-launcher", launcher)
        launcher.findViewById<EditText>(R.id.etMobile).setText(System.getProperty("mobile", "9876543210"))
        launcher.findViewById<View>(R.id.btnSignIn).performClick()
        // The wait ends either when the launcher finishes after an accepted number or when a
        // dialog with a message appears. Whether an activity was started then tells which of the
        // two happened.
        waitUntil("sign-in reply") { launcher.isFinishing || ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.message) != null }
        val next = shadowOf(launcher).nextStartedActivity
        if (next == null) {
            println("Sign-in refused: " + ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // When no dialog exists at all, the null-safe check is already true, so the wait ends at
        // once.
        waitUntil("home's data") { ShadowDialog.getLatestDialog()?.isShowing != true }
        show("2-home", home)
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        println("== $name: ${activity.javaClass.simpleName} \"${activity.title}\"")
        fun walk(view: View) {
            // Any view that is not VISIBLE is skipped together with all of its children.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
                println("   " + if (view.text.isNotEmpty()) view.text else "[${view.hint}]")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        // The @Config qualifiers give a 360 by 640 dp screen at mdpi, so the decor view and the
        // bitmap are 360 by 640 pixels. NATIVE graphics mode is what lets draw produce real
        // pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screens on first use, and an earlier file with the same name is
        // overwritten.
        val out = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${out.absolutePath}")
    }
}

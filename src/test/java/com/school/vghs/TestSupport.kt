package com.school.vghs

import android.os.Looper
import com.school.vghs.models.UserModel
import com.school.vghs.util.loginuserdata.LoginUserPreference
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SchoolStandIn
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths

/** The stand-in server on a free port with a fresh copy of its data; the app reaches it as its HTTPS proxy. */
class StandInRule : ExternalResource() {
    lateinit var server: SchoolStandIn

    override fun before() {
        System.setProperty("https.proxyHost", "127.0.0.1")
        serve(Paths.get(System.getProperty("standin.data")))
    }

    private fun serve(data: Path) {
        server = SchoolStandIn.start(0, data)
        System.setProperty("https.proxyPort", server.port().toString())
    }

    override fun after() = server.stop()

    /** Stops the stand-in (the network is down) and starts it again on its data as [edit] leaves it. */
    fun restart(edit: (String) -> String = { it }) {
        server.stop()
        val data = File.createTempFile("school-data", ".json").apply { deleteOnExit() }
        data.writeText(edit(File(System.getProperty("standin.data")).readText()))
        serve(data.toPath())
    }
}

/** Runs the main looper until the condition holds (network replies arrive on background threads). */
fun waitUntil(what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** The signed-in user as LoginActivity stores it; "101" is the stand-in's student Asha Rao (section 5). */
fun signIn(userId: String = "101", usersTypeId: String = "3") {
    LoginUserPreference.getInstance(RuntimeEnvironment.getApplication())
        .saveUser(UserModel().apply { user_id = userId; users_type_id = usersTypeId })
}

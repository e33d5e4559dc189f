/*
 * Covers two helper edge cases. A request through an HTTPS proxy port that nothing listens on must
 * close the progress dialog and toast a network error. getMessagesDate must return text it cannot
 * parse unchanged, and turn null into an empty string.
 */
package com.school.vghs

import com.school.vghs.home.OnlineClassActivity
import com.school.vghs.util.TimeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun unreachableServerClosesTheProgressAndSaysSo() {
        // Binding port 0 and closing the socket at once yields a port that was free a moment ago,
        // so connecting to it should be refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", closedPort.toString())
        signIn("101")
        Robolectric.buildActivity(OnlineClassActivity::class.java).setup()
        val progress = ShadowDialog.getLatestDialog()
        waitUntil("error toast") { ShadowToast.getTextOfLatestToast() == "Network error, please try again" }
        assertFalse(progress.isShowing)
    }

    @Test
    fun messagesDateKeepsTextItCannotRead() {
        assertEquals("yesterday", TimeHelper.getInstance().getMessagesDate("yesterday"))
        assertEquals("", TimeHelper.getInstance().getMessagesDate(null))
    }
}

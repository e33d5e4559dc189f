/*
 * Sends a four-byte temporary PNG through PhotoUpload to an in-process HTTP server, and checks
 * both what arrives and what the callback gets. The handler records the request body and answers
 * with a fixed JSON reply. Each test sets the reply's status and, through cutOff, whether the
 * declared length runs past the bytes actually written. upload then waits for the callback's
 * result.
 */
package com.school.vghs

import android.net.Uri
import com.school.vghs.util.AndroidMultipartEntity
import com.school.vghs.util.PhotoUpload
import com.sun.net.httpserver.HttpServer
import org.apache.http.entity.mime.content.StringBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PhotoUploadTest {
    private var received = ""
    private var status = 200
    private var cutOff = false
    /**
     * Port 0 lets the system pick a free port, which upload reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/upload") { ex ->
            received = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
            val reply = """{"statusCode":"success","file":"pic.png"}""".toByteArray()
            // With cutOff set, the header promises 100 bytes more than are sent, so the client
            // sees the stream end early.
            ex.sendResponseHeaders(status, reply.size + if (cutOff) 100L else 0L)
            ex.responseBody.use { it.write(reply) }
        }
        start()
    }

    @After fun stop() = server.stop(0)

    private fun upload(): String {
        val picture = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)); deleteOnExit() }
        var result: String? = null
        PhotoUpload({ result = it }, RuntimeEnvironment.getApplication(),
            "http://127.0.0.1:${server.address.port}/upload", Uri.fromFile(picture)).apply {
            setParams(JSONObject().put("user_id", "101").put("batch_id", "B1"))
            startExecution()
        }
        waitUntil("upload reply") { result != null }
        return result!!
    }

    @Test
    fun pictureAndParamsGoAsMultipartAndTheReplyComesBack() {
        assertEquals(JSONObject("""{"statusCode":"success","file":"pic.png"}""").toString(), upload())
        assertTrue(received, Regex("""name="upload_files\[]"; filename="pic[^"]*\.png"""").containsMatchIn(received))
        assertTrue(received, received.contains("\u0001\u0002\u0003\u0004"))
        for ((name, value) in listOf("user_id" to "101", "batch_id" to "B1")) {
            // Each field is matched as its name, any header lines, a blank line and then the
            // value, all in CRLF framing.
            assertTrue(received, Regex("""name="$name"\r\n(.*\r\n)*?\r\n$value\r\n""").containsMatchIn(received))
        }
    }

    @Test
    fun failedUploadReportsTheHttpStatus() {
        status = 500
        assertEquals("Error occurred! Http Status Code: 500", upload())
    }

    @Test
    fun aReplyCutOffMidwayIsReportedAsTheError() {
        cutOff = true
        assertTrue(upload().startsWith("org.apache.http.ConnectionClosedException: Premature end"))
    }

    @Test
    fun multipartEntityCountsTheBytesItWrites() {
        var counted = 0L
        // The lambda receives a running byte count, and after writeTo that count must equal the
        // size of the stream.
        val entity = AndroidMultipartEntity { counted = it }
        entity.addPart("user_id", StringBody("101"))
        val out = ByteArrayOutputStream()
        entity.writeTo(out)
        assertEquals(out.size().toLong(), counted)
    }
}

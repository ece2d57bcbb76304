/*
 * Drives WebViewViewModel, built by WebJsBridgeTest.webViewViewModel, against a StubServer started
 * on a free port for each test, and checks photo upload, data-URL download and the PDF guard.
 * setUp points the server.GW property at that port before the view model is built, and tearDown
 * clears it and stops the same port. Results come back through callbacks or state that is updated
 * on the main looper, which awaitMain pumps while the repositories work on other threads. Scripts
 * the view model would run in the page are collected in scripts through jsExecutor, so the tests
 * can read exactly what would reach the page.
 */
package app.home2

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.util.AppPreferences
import com.cylevo.dotcom.ApplicationClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import ui.model.UploadRequest
import ui.model.UploadResult
import webview.bridge2.WebJsBridgeTest
import java.io.File

/**
 * The web's photo upload, file download and save-as-PDF through WebViewViewModel, with its
 * repositories against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Every script handed to jsExecutor, in order; the upload test expects exactly one after
     * sendPendingWebResult.
     */
    private val scripts = mutableListOf<String>()
    /**
     * Port 0 asks StubServer for any free port; the real port is kept so tearDown stops the same
     * server.
     */
    private var port = 0
    private lateinit var viewModel: WebViewViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        // Registered so that lookups by extension in the code under test find a type for the jpg
        // and txt files the tests write.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        viewModel = WebJsBridgeTest.webViewViewModel(context, AppPreferences(context))
        viewModel.jsExecutor = { scripts += it }
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /** Runs the main looper until [done] holds; the repositories answer on other threads. */
    private fun awaitMain(done: () -> Boolean) {
        // Ten-second cap: if done never holds, the loop simply ends, and the caller's own check
        // (such as result!! in upload) fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs anything posted just as done became true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun upload(file: File): UploadResult {
        var result: UploadResult? = null
        // isImage = true takes the image path; the result only arrives through the callback, so
        // upload waits until it is set.
        viewModel.processMediaResult(isImage = true, filepath = file.path) { result = it }
        awaitMain { result != null }
        return result!!
    }

    /**
     * 2048 bytes counting 0 to 255 and wrapping around through toByte; the name decides the
     * extension, and so the type.
     */
    private fun photo(name: String) = File(context.cacheDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }

    @Test
    fun photosAreUploadedAndTheResultGoesBackToThePage() {
        // The page's pending request; its last field, uploadCallback, is the function name that
        // sendPendingWebResult later wraps in a javascript: call.
        viewModel.pendingWebCallback.value = UploadRequest("media", "cynodor", "image", "uploadCallback")

        val beach = upload(photo("beach.jpg"))
        val harbour = upload(photo("harbour.jpg"))
        assertTrue(beach.success)
        assertEquals("/upload/cynodor/mo/", beach.path)
        assertEquals(UploadRequest.MediaFilter.IMAGE, beach.fileMediaType)
        assertEquals("beach.jpg", beach.fileName)
        assertTrue(beach.newFileName!!.endsWith(".jpg"))
        // Each upload gets its own new name even though both files hold the same bytes.
        assertTrue(harbour.newFileName != beach.newFileName)

        viewModel.sendPendingWebResult(beach)
        awaitMain { scripts.isNotEmpty() }
        assertTrue(scripts.single(), scripts.single().startsWith("javascript:uploadCallback({\"success\":true"))
        // Sending the result also clears the pending request.
        assertNull(viewModel.pendingWebCallback.value)
    }

    @Test
    fun uploadsThatCannotBeDoneComeBackEmpty() {
        viewModel.pendingWebCallback.value = UploadRequest("media", "cynodor", "image", "uploadCallback")
        val notes = File(context.cacheDir, "notes.txt").apply { writeText("not a photo") }
        // A .txt file given as an image yields UploadResult.empty() rather than an exception.
        assertEquals(UploadResult.empty(), upload(notes))

        // The server cannot be reached: no upload result.
        StubServer.stop(port)
        assertEquals(UploadResult.empty(), upload(photo("beach.jpg")))
    }

    @Test
    fun dataUrlDownloadIsWrittenAndNamesLeavingTheFolderAreRefused() {
        var saved: Boolean? = null
        // The data URL's body is written under the given name; the callback reports true on
        // success.
        viewModel.downloadFile(context, "data:text/plain;base64,VHJpcCBwbGFu", "plan.txt") { saved = it }
        awaitMain { saved != null }
        assertEquals(true, saved)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "travelapp")
        assertEquals("Trip plan", File(folder, "plan.txt").readText())

        var escaped: Boolean? = null
        // A name with ../ would resolve outside the travelapp folder, and the callback answers
        // false for it.
        viewModel.downloadFile(context, "data:text/plain;base64,VHJpcCBwbGFu", "../escape.txt") { escaped = it }
        awaitMain { escaped != null }
        assertEquals(false, escaped)
    }

    @Test
    fun pdfIsNotStartedWithoutARequest() {
        // No request came from the page, so downloadingState is checked right after the call
        // without waiting and is still false.
        viewModel.saveWebViewAsPdf(context, WebView(context))
        assertFalse(viewModel.downloadingState.value)
    }
}

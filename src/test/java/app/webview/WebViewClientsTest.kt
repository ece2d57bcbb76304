/*
 * Drives BaseWebViewClient and ViewChromeClient on a Robolectric activity and checks what comes
 * out of the web view. Each test feeds in a URL, a permission request or a file prompt. It then
 * reads back the intent the activity's shadow recorded, the prompt the view model holds, or the
 * value handed to the page's callback. The URL client's scope is unconfined, so coroutines it
 * launches start on the test thread. Permission outcomes are fixed by granting, which answers
 * every check with one boolean and shows no dialog.
 */
package app.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.security.NotificationPermissionLauncher
import app.util.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.bridge2.WebJsBridgeTest
import webview.permission.PermissionRequester

/**
 * The web view's clients as WebViewController joins them: links that leave the page (phone, mail,
 * payment apps) and the page's permission and file prompts.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewClientsTest {
    /**
     * Built and set up through its lifecycle so that startActivity calls on it are recorded by its
     * shadow, which the tests drain with nextStartedActivity.
     */
    private val activity: Activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val webView = WebView(activity)
    /**
     * Dispatchers.Unconfined runs any coroutine the client launches on the calling thread up to
     * its first suspension, so those effects are visible when shouldOverrideUrlLoading returns.
     */
    private val client = BaseWebViewClient(CoroutineScope(Dispatchers.Unconfined))

    /**
     * A fixed main-frame GET with a gesture and no headers; only the URL varies between calls, so
     * each difference in handling comes from the URL alone.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /**
     * True means the client handled the URL itself and the web view must not load it; false lets
     * the web view load it.
     */
    private fun open(url: String) = client.shouldOverrideUrlLoading(webView, request(url))

    @Test
    fun phoneAndMailLinksOpenTheirApps() {
        // A tel: link is answered with ACTION_DIAL carrying the same URI unchanged, so the dialer
        // opens with the number filled in rather than placing the call.
        assertTrue(open("tel:0212345678"))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0212345678", dial.dataString)

        // Two comma-separated recipients plus query parameters; the body is percent-encoded twice
        // (%2520), and the expected "Hello there" shows it is decoded down to a plain space.
        assertTrue(open("mailto:a@travel.example,b@travel.example?subject=Trip&body=Hello%2520there"))
        // The started intent wraps the mail intent in EXTRA_INTENT, so the extras are read from
        // the inner one.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("a@travel.example", "b@travel.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Trip", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hello there", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun paymentAppThatIsMissingFallsBackToTheStore() {
        // No activity is registered for the package named in the intent: URI, so it cannot be
        // resolved and the client starts a market search for that package instead, still returning
        // true.
        assertTrue(open("intent://pay?id=1#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end"))
        assertEquals("market://search?q=pname:kvp.jjy.MispAndroid320", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun paymentAppThatIsInstalledIsOpened() {
        val pay = android.content.ComponentName("kvp.jjy.MispAndroid320", "kvp.jjy.MispAndroid320.Pay")
        // An activity whose filter accepts VIEW on the custom scheme with DEFAULT and BROWSABLE,
        // so the intent parsed from the URI resolves and the app is launched directly.
        shadowOf(activity.packageManager).addActivityIfNotPresent(pay)
        shadowOf(activity.packageManager).addIntentFilterForActivity(pay, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("ispmobile")
        })
        assertTrue(open("intent://pay?id=1#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("ispmobile://pay?id=1", started.dataString)
        // Exactly one activity is started: no store fallback follows a launch that resolved.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun webPagesStayInTheWebView() {
        // Web pages return false so the web view loads them itself, while about:blank returns true
        // and is dropped; neither starts an activity.
        assertFalse(open("https://m.travel.example/package/list"))
        assertTrue(open("about:blank"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cameraAndMicrophoneRequestsWaitForTheUser() {
        // The view model comes from WebJsBridgeTest's helper, and the chrome client posts its
        // permission prompts into its permissionState.
        val viewModel = WebJsBridgeTest.webViewViewModel(activity, AppPreferences(activity))
        // The file chooser gets a launcher that does nothing; only the permission paths are
        // exercised here.
        val chrome = ViewChromeClient(activity, viewModel, DefaultWebFileChooser(activity, granting(true)) { _, _ -> })
        var granted: Array<String>? = null
        var denied = false
        // Wraps the given resources in a PermissionRequest whose grant and deny record the outcome
        // in the locals above.
        fun ask(vararg kinds: String) = chrome.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://m.travel.example")
            override fun getResources(): Array<String> = arrayOf(*kinds)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() { denied = true }
        })

        ask(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // The prompt is a triple of the permission type to show, the action that grants and the
        // action that denies; the page's request stays pending until one of them is called.
        val prompt = viewModel.permissionState.value!!
        assertEquals(NotificationPermissionLauncher.PermissionType.CAMERA_MIC, prompt.first)
        prompt.second()
        // Calling the grant action, with the runtime permission already given, grants both
        // requested resources, video and audio.
        assertEquals(2, granted?.size)

        ask(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // Audio alone maps to MIC rather than CAMERA_MIC, so the prompt type follows the set of
        // resources requested.
        assertEquals(NotificationPermissionLauncher.PermissionType.MIC, viewModel.permissionState.value!!.first)
        viewModel.permissionState.value!!.third()
        assertTrue(denied)

        // Location is allowed for the asking page without a prompt.
        var allowed: Boolean? = null
        // The callback's second argument is the allow flag, and it is set during this call.
        chrome.onGeolocationPermissionsShowPrompt("https://m.travel.example", GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        assertEquals(true, allowed)
    }

    @Test
    fun fileInputGetsThePickedFileOrNothing() {
        // Open mode for images without capture; the chooser builds its own GET_CONTENT intent
        // rather than using this empty one, as the asserts below show.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // Starts as an empty array rather than null, so assertNull below proves the chooser
        // actually answered with null.
        var answer: Array<Uri>? = arrayOf()
        val callback = ValueCallback<Array<Uri>> { answer = it }

        // Upload permission refused: the page gets no file.
        assertTrue(DefaultWebFileChooser(activity, granting(false)) { _, _ -> }.chooseFiles(params, callback))
        // With upload permission refused, chooseFiles still returns true, taking the request, and
        // hands the callback null, so the page's file input is released with no file.
        assertNull(answer)

        var launched: Intent? = null
        var onResult: ((ActivityResult) -> Unit)? = null
        // The launcher captures the intent and its result handler instead of starting an activity,
        // so the test plays the picker's part.
        val chooser = DefaultWebFileChooser(activity, granting(true)) { intent, result -> launched = intent; onResult = result }
        chooser.chooseFiles(params, callback)
        // Again a wrapper intent; the GET_CONTENT intent inside carries the accept types as
        // EXTRA_MIME_TYPES.
        val content = launched!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, content.action)
        assertArrayEquals(arrayOf("image/*"), content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))

        val picked = Uri.parse("content://media/external/images/media/7")
        // RESULT_OK with a single data URI reaches the page as a one-element array.
        onResult!!(ActivityResult(Activity.RESULT_OK, Intent().setData(picked)))
        assertArrayEquals(arrayOf(picked), answer)
    }

    /**
     * Both functions handed to PermissionRequester answer at once with the same flag, so every
     * permission check ends granted or refused without any UI.
     */
    private fun granting(granted: Boolean) =
        PermissionRequester({ _, onResult -> onResult(granted) }, { onResult -> onResult(granted) })
}

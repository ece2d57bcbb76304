/*
 * Feeds JSON messages straight into LoginWebBridge.hanatourapp and checks which WebActions reach
 * its callback, and in what order. A message's scheme and tag choose the action, and its params
 * fill it in. With Dispatchers.Unconfined each event is appended before the call returns, so
 * events can be checked right after. Messages that are not JSON, or that name an unknown scheme,
 * add nothing.
 */
package app.login2

import app.util.WebAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login page's own web bridge: what the page's htmlEventHandler.hanatourapp messages
 * turn into for LoginScreen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginWebBridgeTest {
    private val events = mutableListOf<WebAction>()
    // Unconfined runs each launched body at once, inside the call.
    private val bridge = LoginWebBridge(CoroutineScope(Dispatchers.Unconfined)) { events += it }

    @Test
    fun closeAfterASuccessfulWebLoginFinishesTheLogin() {
        bridge.hanatourapp("""{"scheme":"dcr","tag":"close","params":{"action":"loginDidSucceed","url":"https://m.example/x"}}""")
        // loginDidSucceed wins over the url: only FinishLoginProcess is sent, with no MoveToWeb.
        assertEquals(listOf<WebAction>(WebAction.FinishLoginProcess), events)
    }

    @Test
    fun closeWithAUrlClosesAndThenMovesThere() {
        bridge.hanatourapp("""{"scheme":"dcr","tag":"close","params":{"url":"https://m.example/mypage"}}""")
        bridge.hanatourapp("""{"scheme":"dcr","tag":"close","params":{}}""")
        // A url adds MoveToWeb right after CloseLoginView; empty params give CloseLoginView alone.
        assertEquals(
            listOf(WebAction.CloseLoginView, WebAction.MoveToWeb("https://m.example/mypage"), WebAction.CloseLoginView),
            events
        )
    }

    @Test
    fun socialLoginTokensAndRequestsReachTheScreen() {
        bridge.hanatourapp("""{"scheme":"login","tag":"kakao"}""")
        bridge.hanatourapp("""{"scheme":"login","tag":"naver"}""")
        bridge.hanatourapp("""{"scheme":"auth","tag":"token","params":{"xAuthToken":"a1","xAuthRefreshToken":"r1"}}""")
        bridge.hanatourapp("""{"scheme":"dcr","tag":"request","params":{"callbackJs":"onNative"}}""")
        // The token message gives RefreshLoginStatus with an empty third value, since it carries
        // only the two tokens; the request is answered to the named callbackJs with JSON saying it
        // came from login.
        assertEquals(
            listOf(
                WebAction.StartKakaoAuthenticate,
                WebAction.StartNaverAuthenticate,
                WebAction.RefreshLoginStatus("a1", "r1", ""),
                WebAction.SendJsonDataJavaScript("onNative", """{"nativeFrom":"login"}""")
            ),
            events
        )
    }

    @Test
    fun unknownOrBrokenMessagesAndARequestWithoutCallbackAreDropped() {
        bridge.hanatourapp("""{"scheme":"unknownScheme","tag":"close"}""")
        bridge.hanatourapp("""not json""")
        // With no callbackJs there is no function to answer, so the request adds nothing.
        bridge.hanatourapp("""{"scheme":"dcr","tag":"request","params":{}}""")
        assertEquals(listOf<WebAction>(), events)
    }
}

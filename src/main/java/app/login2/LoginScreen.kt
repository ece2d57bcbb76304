/*
 * Builds the native login screen in Jetpack Compose and an in-app WebView for web-based login
 * steps, and sends every user or page action through one handler. LoginScreen reads its state from
 * LoginViewModel and builds a navigationListener lambda that forwards each WebAction to
 * handleLoginEvent. The same lambda is handed to the form, the native links, the view model and
 * the WebView's JavaScript bridge. The view model's javascriptCommand and javascriptUpdatedAt
 * states drive LoginInnerWebView: a non-null URL shows the web view, and a new timestamp reloads
 * it. When loginInterceptActive is true, the native form is skipped and only the web view is
 * composed, without slide animations.
 */
package app.login2

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.compose.extension.advancedClickable
import app.compose.extension.nonTappable
import app.login.LoginFragment
import app.refresh.doubleButtonDialogComponent
import app.refresh.singleButtonDialogComponent
import app.serverconfig.ServerEnvironment
import app.crm.ScreenId
import app.storage.PrefsStore
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.util.AppTypography
import app.util.AppUtils
import app.util.FileLogger
import app.util.WebAction
import app.util.WebUtils
import app.util.drawableRes
import auth.LoginViewModel
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import common.extension.booleanToYn
import common.extension.formatHourMinute
import common.extension.toSp
import event2.HanaEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import webview.bridge2.MarketingInterface
import app.util.findActivity
import androidx.fragment.app.FragmentActivity
import app.webview.BaseWebViewClient
import app.webview.WebViewConfigurator
import java.util.LinkedHashMap

/**
 * Shows a remembered WebView for webUrl inside an AnimatedVisibility and loads the URL with auth
 * headers. Closing first hides the view locally and waits for the exit animation. It then reports
 * CloseLoginView or HideInnerWebView through onEvent, so the caller can drop the URL or leave the
 * screen. The WebView is configured by the AndroidView factory when that view is created.
 */
@Composable
fun LoginInnerWebView(
    webUrl: MutableState<String?>,
    updatedAt: MutableState<Long>,
    loginInterceptActive: MutableState<Boolean>,
    onEvent: (WebAction) -> Unit
) {
    // A null URL returns before any state is remembered, so nothing is shown until the view model
    // sets a URL.
    val currentUrl = webUrl.value ?: return
    // Reading the value here subscribes this composable to timestamp changes, and the value keys
    // the load effect below.
    val reloadTrigger = updatedAt.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Created once and reused for every URL this composable loads.
    val webView = remember { WebView(context) }
    val webViewVisible = remember { mutableStateOf(true) }
    // In intercept mode the web view is the whole screen, so it appears and disappears without
    // sliding. Otherwise slideInHorizontally { it } starts at an offset equal to the full width,
    // e.g. 1080 px on a 1080 px wide screen, so the view slides in from the right edge.
    val enterTransition = if (loginInterceptActive.value) EnterTransition.None else slideInHorizontally { it }
    val exitTransition = if (loginInterceptActive.value) ExitTransition.None else slideOutHorizontally { it }

    // Used by the back handler when the page has no history left.
    fun closeInnerWebView() {
        scope.launch {
            webViewVisible.value = false
            // Waits 250 ms after starting the exit so the transition can play before onEvent
            // removes the URL or closes the screen. In intercept mode the exit is None, so this is
            // only a pause.
            delay(250)
            // The flag is read after the delay, so a change during those 250 ms decides which
            // event is sent.
            if (loginInterceptActive.value) {
                onEvent(WebAction.CloseLoginView)
            } else {
                onEvent(WebAction.HideInnerWebView)
            }
        }
    }

    AnimatedVisibility(
        visible = webViewVisible.value,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // Registered only while the animated content is composed. Back first walks the page
        // history and closes the view only when there is nothing left to go back to.
        BackHandler {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                closeInnerWebView()
            }
        }

        // Keyed on Unit, so it runs once per entry of the animated content. It resumes the WebView
        // on entry and destroys it when the content leaves composition, such as after the exit
        // transition finishes.
        DisposableEffect(Unit) {
            webView.onResume()
            onDispose {
                webView.destroy()
            }
        }

        // Reruns when either the URL or the timestamp changes, so setting the same URL again with
        // a new timestamp still reloads it.
        LaunchedEffect(currentUrl, reloadTrigger) {
            // toMutableMap makes a copy, so adding nativeFrom does not alter the map returned by
            // getAuthHeaders.
            val headers = WebUtils.getAuthHeaders(context).toMutableMap()
            headers["nativeFrom"] = "login"
            webView.loadUrl(currentUrl, headers)
        }

        BaseScreen {
            // The factory runs when this AndroidView creates its view and receives the remembered
            // WebView, so recompositions don't reconfigure it.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .nonTappable(),
                factory = {
                    createWebView(
                        webView = webView,
                        scope = scope,
                        onEvent = onEvent,
                        context = it
                    )
                }
            )
        }
    }
}

/**
 * Configures the given WebView for the login pages and returns the same instance to the
 * AndroidView factory. It sets a session cookie, makes the view fill its parent, attaches the
 * shared client and a plain WebChromeClient, and exposes two JavaScript interfaces. Page calls
 * made through htmlEventHandler go to LoginWebBridge, which holds onEvent and so leads back into
 * handleLoginEvent.
 */
private fun createWebView(
    webView: WebView,
    scope: CoroutineScope,
    onEvent: (WebAction) -> Unit,
    context: Context
): WebView {
    // The Domain attribute scopes the cookie to the domain and its subdomains, so login pages on any of
    // them receive this session id.
    CookieManager.getInstance().setCookie(
        "https://travelsite.example",
        "bSessionId=" + AppGlobals.uuid + "; Domain=.travelsite.example"
    )
    // MATCH_PARENT makes the native view fill the space that the AndroidView modifiers give it.
    webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    WebViewConfigurator(context,webView)
    webView.webViewClient = BaseWebViewClient(scope)
    webView.webChromeClient = WebChromeClient()
    // Pages reach this object through the global name marketingEventHandler.
    webView.addJavascriptInterface(
        MarketingInterface(context, scope),
        "marketingEventHandler"

    )
    // The bridge is given onEvent, so page scripts calling htmlEventHandler feed WebActions into
    // the same handler as the native controls.
    webView.addJavascriptInterface(
        LoginWebBridge(scope = scope, onEvent = onEvent),
        "htmlEventHandler"
    )
    return webView
}

/**
 * Maps one WebAction to a view model call, an app event or a navigation result; it is the single
 * dispatcher behind navigationListener. Branches that leave the login flow report NAVIGATE or
 * CLOSE through loginFinishCheck. The other branches only act on the view model and keep the
 * screen open. Every event's toString is logged verbosely before dispatch.
 */
private fun handleLoginEvent(
    viewModel: LoginViewModel,
    saveIdChecked: MutableState<Boolean>,
    loginFinishCheck: (NavigationAction) -> Unit,
    context: Context,
    scope: CoroutineScope,
    event: WebAction
) {
    FileLogger.logVerbose(event.toString())
    // The id/password branch passes the value of the state given as saveIdChecked. LoginScreen
    // passes the auto-login checkbox state here.
    when (event) {
        is WebAction.RequestLoginWithIdPassword -> viewModel.loginWithIdPassword(
            event.email,
            event.password,
            saveIdChecked.value,
            event.captcha
        )
        is WebAction.MoveToWeb -> HanaEvent.moveToUrl(event.url, objClearFragment = LoginFragment::class.java)
        is WebAction.MoveToPedometer -> {
            // The pedometer is stopped before NAVIGATE is reported.
            viewModel.stopPedometer()
            loginFinishCheck.invoke(NavigationAction.NAVIGATE)
        }
        is WebAction.MoveToPip -> {
            // Posts LOGIN_SUCCESS on the default EventBus before reporting NAVIGATE, so
            // subscribers receive it first.
            EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.LOGIN_SUCCESS))
            loginFinishCheck.invoke(NavigationAction.NAVIGATE)
        }
        is WebAction.MoveToOpenChat -> {
            // finishLogin is false only when page is exactly "openchat"; for example,
            // "openchat/room" gives true. NAVIGATE is reported after the call either way.
            viewModel.openOpenChat(
                context,
                event.page,
                event.roomId,
                event.conversationId,
                event.isSingleChatroom,
                finishLogin = event.page != "openchat"
            )
            loginFinishCheck.invoke(NavigationAction.NAVIGATE)
        }
        is WebAction.MoveToCreateOpenChatRoom -> {
            // Opens the "openchat/create" page with the event's room type, always with finishLogin
            // set to true.
            viewModel.openOpenChat(
                context,
                "openchat/create",
                roomType = event.roomType,
                finishLogin = true
            )
            loginFinishCheck.invoke(NavigationAction.NAVIGATE)
        }
        is WebAction.MoveToExternalBrowser -> {
            HanaEvent.openExternalUrl(event.url)
            loginFinishCheck.invoke(NavigationAction.NAVIGATE)
        }
        is WebAction.MoveToRaldaTro -> HanaEvent.moveToHomeTab()
        is WebAction.HideInnerWebView -> {
            // In intercept mode there is no native form behind the web view, so hiding it ends the
            // login screen. Otherwise only the view model's javascript command is cleared, and the
            // native form stays.
            if (viewModel.loginInterceptActive.value) {
                loginFinishCheck.invoke(NavigationAction.NAVIGATE)
            } else {
                viewModel.clearJavascriptCommand()
            }
        }
        is WebAction.StartKakaoAuthenticate -> viewModel.startKakaoBindLogin(context)
        is WebAction.StartNaverAuthenticate -> viewModel.startNaverAccessToken(context)
        is WebAction.FinishLoginProcess -> {
            // Runs in the screen's remembered coroutine scope, so it is cancelled if LoginScreen
            // leaves composition. refreshToken is called before dispatchRedirect.
            scope.launch {
                viewModel.refreshToken()
                viewModel.dispatchRedirect()
            }
        }
        is WebAction.StartFirstBioAuthenticateFromWeb -> viewModel.checkBioSetting()
        is WebAction.RequestChangePassword -> {
            viewModel.requestChangePassword(
                event.oldPassword,
                event.newPassword,
                event.confirmPassword,
                event.isChange
            )
        }
        is WebAction.CloseLoginView -> {
            // The toolbar's close button also sends CLOSE, as opposed to the NAVIGATE used by the
            // other branches.
            loginFinishCheck.invoke(NavigationAction.CLOSE)
        }
        is WebAction.SendInviteCodeJavaScript -> viewModel.sendAuthTokenCallback(event.callBackName)
        is WebAction.SendJsonDataJavaScript -> viewModel.sendJsonCallback(
            event.callBackName,
            event.jsonData
        )
        is WebAction.RefreshLoginStatus -> viewModel.requestLoginStatus(
            event.xAuthToken,
            event.xAuthRefreshToken,
            event.xFndAuth
        )
        is WebAction.AuthRefreshFromWeb -> viewModel.refreshAuthFromWeb(event.key, event.callbackJs)
        is WebAction.MoveToNonMemberProcess -> viewModel.openReservationInquiry()
        is WebAction.BioLoginRegisterComplete -> viewModel.setBioSetting(true)
        is WebAction.SendClickCrmButton -> viewModel.trackEvent(
            event.eventName,
            event.properties
        )
    }
}

/**
 * Composes the native login form and the inner web view, and wires both to one navigationListener
 * that dispatches through handleLoginEvent. Form-local UI state (focus, change-password input, the
 * auto-login checkbox) lives in remember. Login status, dialogs and the web view URL come from the
 * view model.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel = hiltViewModel(),
    loginParams: PrefsStore?,
    loginFinishCheck: (NavigationAction) -> Unit
) {
    // Runs once per viewModel and loginParams pair: it applies the params, then tracks the screen
    // view.
    LaunchedEffect(viewModel, loginParams) {
        viewModel.applyLoginParams(loginParams)
        viewModel.trackLoginScreen()
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    val isFocused = remember { mutableStateOf(false) }
    val changePasswordInput = remember { mutableStateOf("") }
    // Toggled by the auto-login checkbox row below. handleLoginEvent receives it as saveIdChecked,
    // and the SNS buttons send it as autoLoginYn.
    val showTemporaryPassword = remember { mutableStateOf(true) }
    // These are handed to LoginInnerWebView as the state objects themselves, so it reacts to
    // whatever the view model writes into them.
    val webUrl = viewModel.javascriptCommand
    val updatedAt = viewModel.javascriptUpdatedAt
    val loginInterceptActive = viewModel.loginInterceptActive

    // Records the new focus value and clears focus from the focused field. Tapping blank space and
    // the SNS buttons both call it with false.
    val focusListener: (Boolean) -> Unit = { focused ->
        isFocused.value = focused
        focusManager.clearFocus()
    }

    val scrollState = rememberScrollState()

    // Recreated on each recomposition and captures the current context and scope.
    val navigationListener: (WebAction) -> Unit = { event ->
        handleLoginEvent(
            viewModel,
            showTemporaryPassword,
            loginFinishCheck,
            context,
            scope,
            event
        )
    }

    // Assigned on every recomposition so the view model holds the latest lambda. The form, the web
    // view and the non-member link are given the same handler.
    viewModel.navigationListener = navigationListener
    // Reading the value here subscribes to it and keys the effect below on the current callback.
    val authCallback = viewModel.inputCallbackState.value

    LaunchedEffect(authCallback) {
        // Rereads the state inside the effect, which gives the callback that triggered the
        // relaunch.
        val callback = viewModel.inputCallbackState.value

        if (callback != null) {
            val activity = context.findActivity()

            // Biometric auth is requested only when the hosting activity is FragmentActivity.
            if (activity is FragmentActivity) {
                // If the activity is not a FragmentActivity, no biometric request is made, but the
                // callback is still cleared below.
                viewModel.requestBioAuth(activity, callback)
            }

            // Reset after handling so the request isn't repeated. The change to null relaunches
            // the effect, which then finds null and does nothing.
            viewModel.inputCallbackState.value = null
        }
    }

    // In intercept mode the native form, dialogs and password change view are all skipped, and
    // only the web view below is composed.
    if (!loginInterceptActive.value) {
        BaseScreen(
            toolbarSpec = ToolbarSpec(
                titleId = ResourceIds.StringIds.loginTitle,
                closeClick = { loginFinishCheck.invoke(NavigationAction.CLOSE) },
                useTabletEdgeMargin = true
            )
        ) {
            // Tapping blank space in the column clears focus, without a ripple.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .advancedClickable(useRipple = false) { focusListener(false) }
                    .padding(horizontal = AppUtils.EDGE_MARGIN)
                    .nonTappable()
                    .verticalScroll(scrollState)
                    .testTag("LoginScreen")
            ) {

                Spacer(modifier = Modifier.height(32.dp))

                Box(modifier = Modifier.fillMaxWidth()) {
                    Image(
                        painter = painterResource(
                            id = ResourceIds.DrawableIds.loginLogo
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .width(142.dp)
                            .height(32.dp)
                            .align(Alignment.Center)
                    )
                }

                Spacer(modifier = Modifier.height(32.dp))

                LoginFormComponent(
                    viewModel.captchaRequired,
                    viewModel.loginEnabled,
                    isFocused,
                    showTemporaryPassword,
                    changePasswordInput,
                    viewModel.loginRestricted,
                    loginEvent = navigationListener
                )

                Spacer(modifier = Modifier.height(19.dp))

                // The auto-login toggle sits at the start of this full-width box, and the find-id
                // and find-password links sit at its end.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .advancedClickable(useRipple = false) {
                                showTemporaryPassword.value = !showTemporaryPassword.value
                            }
                            .testTag("LoginScreen::AuthLoginButton"),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Picks the checked or unchecked icon from the state that this row
                        // toggles.
                        val checkboxIcon = if (showTemporaryPassword.value) {
                            ResourceIds.DrawableIds.checkboxChecked
                        } else {
                            ResourceIds.DrawableIds.checkboxUnchecked
                        }
                        Image(
                            imageVector = ImageVector.vectorResource(checkboxIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                                .testTag("LoginScreen::AuthLoginCheckBox")
                                .semantics { drawableRes = checkboxIcon }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            stringResource(ResourceIds.StringIds.autoLogin),
                            color = colorResource(ResourceIds.ColorIds.textPrimary),
                            fontSize = 13.dp.toSp(),
                            fontFamily = AppTypography.regularFont
                        )
                    }

                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            stringResource(ResourceIds.StringIds.findId),
                            modifier = Modifier.advancedClickable(useRipple = false) {
                                // Opens the find-id page in the inner web view and tracks FIND_ID.
                                viewModel.setWebUrl(ServerEnvironment.LOGIN.url + "/find/id")
                                viewModel.trackEvent(ScreenId.FIND_ID.key)
                            },
                            color = colorResource(ResourceIds.ColorIds.textPrimary),
                            fontSize = 13.dp.toSp(),
                            fontFamily = AppTypography.regularFont
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .height(10.dp)
                                .background(colorResource(ResourceIds.ColorIds.divider))
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            stringResource(ResourceIds.StringIds.findPassword),
                            modifier = Modifier.advancedClickable(useRipple = false) {
                                // Works like find-id, with the password path and FIND_PW.
                                viewModel.setWebUrl(ServerEnvironment.LOGIN.url + "/find/pwd")
                                viewModel.trackEvent(ScreenId.FIND_PW.key)
                            },
                            color = colorResource(ResourceIds.ColorIds.textPrimary),
                            fontSize = 13.dp.toSp(),
                            fontFamily = AppTypography.regularFont
                        )
                    }
                }

                Spacer(modifier = Modifier.height(30.dp))

                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.align(Alignment.CenterStart)) {
                        Text(
                            stringResource(ResourceIds.StringIds.snsLogin),
                            color = colorResource(ResourceIds.ColorIds.textSecondary),
                            fontSize = 13.dp.toSp(),
                            fontFamily = AppTypography.regularFont
                        )
                    }

                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        Image(
                            imageVector = ImageVector.vectorResource(ResourceIds.DrawableIds.snsLoginPrimary),
                            contentDescription = "",
                            modifier = Modifier
                                .size(48.dp)
                                .advancedClickable(useRipple = false) {
                                    // Starts the first SNS login with the auto-login flag and then
                                    // tracks the LOGIN key. The tracked params are autoLoginYn
                                    // (the flag via booleanToYn), saveIdYn (fixed at "N") and
                                    // LngTime (the current time through formatHourMinute). Focus
                                    // is cleared last.
                                    viewModel.startKakaoLogin(context, showTemporaryPassword.value)
                                    val key = ScreenId.LOGIN.key
                                    val params = LinkedHashMap<String, String>()
                                    params["autoLoginYn"] = showTemporaryPassword.value.booleanToYn()
                                    params["saveIdYn"] = "N"
                                    params["LngTime"] = System.currentTimeMillis().formatHourMinute()
                                    viewModel.trackEvent(key, params)
                                    focusListener(false)
                                }
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Image(
                            imageVector = ImageVector.vectorResource(ResourceIds.DrawableIds.snsLoginSecondary),
                            contentDescription = null,
                            modifier = Modifier
                                .size(48.dp)
                                .advancedClickable(useRipple = false) {
                                    // Mirrors the first SNS button with the second login method
                                    // and the same tracking parameters.
                                    viewModel.startNaverLogin(context, showTemporaryPassword.value)
                                    val key = ScreenId.LOGIN.key
                                    val params = LinkedHashMap<String, String>()
                                    params["autoLoginYn"] = showTemporaryPassword.value.booleanToYn()
                                    params["saveIdYn"] = "N"
                                    params["LngTime"] = System.currentTimeMillis().formatHourMinute()
                                    viewModel.trackEvent(key, params)
                                    focusListener(false)
                                }
                        )
                    }
                }

                Spacer(modifier = Modifier.height(40.dp))

                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Equal weights before and after the three texts center them as one line.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        stringResource(ResourceIds.StringIds.joinGuidePrefix),
                        color = colorResource(ResourceIds.ColorIds.textSecondary),
                        fontSize = 13.dp.toSp(),
                        fontFamily = AppTypography.regularFont
                    )
                    Text(
                        stringResource(ResourceIds.StringIds.joinGuideHighlight),
                        color = colorResource(ResourceIds.ColorIds.textHighlight),
                        fontSize = 13.dp.toSp(),
                        fontFamily = AppTypography.boldFont
                    )
                    Text(
                        stringResource(ResourceIds.StringIds.joinGuideSuffix),
                        color = colorResource(ResourceIds.ColorIds.textSecondary),
                        fontSize = 13.dp.toSp(),
                        fontFamily = AppTypography.regularFont
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }

                Spacer(modifier = Modifier.height(12.dp))

                // With a 52 dp height and a 26 dp corner radius, each end is a full semicircle.
                // The same shape is used for the clip and the border, so the outline matches the
                // clipped area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(26.dp))
                        .border(1.dp, colorResource(ResourceIds.ColorIds.buttonBorder), RoundedCornerShape(26.dp))
                        .advancedClickable {
                            // Opens the join page in the inner web view.
                            viewModel.setWebUrl(ServerEnvironment.LOGIN.url + "/join")
                        }
                ) {
                    Text(
                        stringResource(ResourceIds.StringIds.join),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(ResourceIds.ColorIds.buttonText),
                        fontSize = 15.dp.toSp(),
                        fontFamily = AppTypography.mediumFont
                    )
                }

                // The non-member link appears only when memberOnly is false, and reservationLogin
                // picks its label. Both labels send MoveToNonMemberProcess, which opens the
                // reservation inquiry.
                if (!viewModel.memberOnly.value) {
                    Spacer(modifier = Modifier.height(32.dp))
                    Text(
                        stringResource(
                            if (viewModel.reservationLogin.value) {
                                ResourceIds.StringIds.nonMemberReservationLink
                            } else {
                                ResourceIds.StringIds.nonMemberLink
                            }
                        ),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .advancedClickable(useRipple = false) {
                                navigationListener(WebAction.MoveToNonMemberProcess)
                            },
                        color = colorResource(ResourceIds.ColorIds.textPrimary),
                        fontSize = 14.dp.toSp(),
                        fontFamily = AppTypography.boldFont,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The dialogs are composed inside the screen content, after the form.
            singleButtonDialogComponent(
                viewModel.alertDialogState
            )
            doubleButtonDialogComponent(viewModel.bottomSheetState)
        }

        // Composed after the screen whenever the view model flags a password change. It receives
        // the current input text and the temporary-password flag, and its events go through
        // navigationListener.
        if (viewModel.passwordChangeRequired.value) {
            PasswordChangeView(
                changePasswordInput.value,
                viewModel.temporaryPasswordRequired.value,
                loginEvent = navigationListener
            )
        }
    }

    // Composed in both modes; it shows nothing until the view model sets a URL.
    LoginInnerWebView(
        webUrl = webUrl,
        updatedAt = updatedAt,
        loginInterceptActive = loginInterceptActive,
        onEvent = navigationListener
    )
}

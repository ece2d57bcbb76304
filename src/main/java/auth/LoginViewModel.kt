/*
 * Runs a login screen that mixes native controls with an embedded web page. ID/password,
 * biometric, Kakao and Naver logins each build a RequestLogin and pass it to requestLogin, which
 * refreshes the token, calls the repository's search and sends the result to processLoginSuccess
 * or processLoginFail. Results reach the screen only through Compose mutable states (dialogs,
 * bottom sheets, flags) and through javascriptCommand, which holds either a javascript: command or
 * a URL for the page. After a successful login, the "BOOLEAN_BIO_SETTING" preference decides
 * between a biometric recommendation and dispatchRedirect, which reads the targets stored by
 * applyLoginParams, so that call must come first for redirects to apply. A separate path,
 * refreshAuthFromWeb, refreshes credentials for the page and retries once with an anonymous issue
 * type.
 */
package auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NetworkResult
import api.response.DataWrapper
import api.response.SimpleResponse
import app.auth3.RequestLogin
import app.auth3.ResponseAuth
import app.auth3.ResponseChangePasswordDto
import app.auth3.ResponseLoginError
import app.auth3.Result2
import app.auth3.SocialLoginType
import app.constant.OpenChatConstants
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.crypto.AesCipher
import app.logging2.CrashlyticsProperty
import app.logging2.AppCrashlytics
import app.login.LoginFragment
import app.openchat3.OpenChatNavigationHandler
import app.pedometer2.PedometerMoveUseCase
import app.refresh.DialogData
import app.repository.AuthApi
import app.repository.UrlResolver
import app.serverconfig.ServerEnvironment
import app.storage.PrefsStore
import app.util.AppPreferences
import app.util.FileLogger
import app.util.WebAction
import com.google.gson.Gson
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds
import common.extension.booleanToYn
import common.extension.formatHourMinute
import common.extension.fromJson
import common.extension.isYes
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.BiometricLogin
import login.KakaoLogin
import login.NaverLogin
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.greenrobot.eventbus.EventBus
import social.login.SocialLoginResult
import webview.bridge2.WebEventInterface

/**
 * Hilt-injected view model; the application context is used only to format the AUTH_207 message,
 * while activity contexts for the SDK logins and settings screen arrive as method arguments.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authUserRepository: AuthApi,
    private val webViewRepository: UrlResolver,
    private val biometricAuthenticator: BiometricLogin,
    private val kakaoAuthenticator: KakaoLogin,
    private val naverAuthenticator: NaverLogin,
    private val preference: AppPreferences,
    private val pedometerMoveUseCase: PedometerMoveUseCase,
    private val openChatMoveUseCase: OpenChatNavigationHandler
) : ViewModel() {

    /**
     * Set by the screen; every navigation in dispatchRedirect goes through it, and while it is
     * null those navigations are silently skipped.
     */
    var navigationListener: ((WebAction) -> Unit)? = null
    /**
     * Web target after login, filled only by applyLoginParams from "STR_URL"; it is also read by
     * openReservationInquiry and reported as RedirectUrlPath in analytics.
     */
    private var redirectUri: String? = null
    /**
     * Native target URI from "STR_SCREEN"; its "label" query parameter picks the screen in
     * dispatchRedirect.
     */
    private var redirectNative: String? = null
    /**
     * Holds either "javascript:..." from sendJavascript or a plain URL from setWebUrl, the
     * repository URL builders or the login intercept parameter; clearJavascriptCommand resets it
     * to null.
     */
    val javascriptCommand = mutableStateOf<String?>(null)
    /**
     * Stamped on every sendJavascript call, so sending the same command twice still changes a
     * state value.
     */
    val javascriptUpdatedAt = mutableStateOf(System.currentTimeMillis())
    /**
     * Set true only by applyLoginParams when an intercept URL is present; nothing in this class
     * sets it back to false.
     */
    val loginInterceptActive = mutableStateOf(false)
    /**
     * A non-null value shows a dialog; several onConfirm handlers reset it to null themselves,
     * others leave that to the screen.
     */
    val alertDialogState = mutableStateOf<DialogData?>(null)
    val bottomSheetState = mutableStateOf<DialogData?>(null)
    /**
     * Set true only when the AUTH_201 dialog is confirmed; it feeds captchaYn and captchaType in
     * both login analytics events.
     */
    val captchaRequired = mutableStateOf(false)
    val loginEnabled = mutableStateOf(true)
    /**
     * Set true on failure code AUTH_301 and never cleared here.
     */
    val loginRestricted = mutableStateOf(false)
    /**
     * Set by processLoginSuccess when pageMove is "IS_TEMPORARY_PASSWORD" or
     * "NEED_PASSWORD_CHANGE".
     */
    val passwordChangeRequired = mutableStateOf(false)
    val temporaryPasswordRequired = mutableStateOf(false)
    /**
     * Declared var, but applyLoginParams only writes its value, so observers keep the same state
     * object.
     */
    var reservationLogin = mutableStateOf(false)
    val memberOnly = mutableStateOf(false)
    /**
     * Handler for the next string result handed back to the view model; init,
     * showBioRegisterDialogStatic and showSimpleLoginPrompt each install a different one, so the
     * most recent setter decides whether a value logs in, registers biometrics or goes to the
     * page.
     */
    val inputCallbackState = mutableStateOf<((String?) -> Unit)?>(null)
    /**
     * Set true by the ID/password, Kakao and Naver starts and cleared by requestLogin after the
     * response or by the SDK failure handlers, so it blocks repeated login starts while one is
     * pending.
     */
    val loading = mutableStateOf(false)
    /**
     * Tracks the running web refresh so that a second refreshAuthFromWeb call during it is only
     * logged.
     */
    private var loginCheckJob: Job? = null

    /**
     * When the preference reads true, the handler is armed at construction, so the first UUID
     * handed back goes straight into a BIO login; a stored false or a missing value both skip
     * this.
     */
    init {
        if (preference.getBooleanOrNull(
                "BOOLEAN_BIO_SETTING") == true) {
            inputCallbackState.value = { requestBioLogin(it) }
        }
    }

    // region Login Methods

    private fun requestBioLogin(encryptedUuid: String?) {
        // A null UUID starts nothing; note this path never sets loading to true, although
        // requestLogin clears it afterwards.
        encryptedUuid?.let {
            requestLogin(
                RequestLogin(
                    issueType = "LOGIN",
                    loginType = SocialLoginType.BIO,
                    id = encryptedUuid,
                    from = RequestLogin.LoginFrom.LoginWithBio
                )
            )
        }
    }

    // endregion

    // region Bio Setup Dialogs

    private fun showBioRegisterDialogStatic(onComplete: () -> Unit) {
        // Arms the shared handler so the next result either registers the device (non-null) or
        // abandons registration (null).
        inputCallbackState.value = { uri -> onBioDialogResult(onComplete, uri) }
    }

    /**
     * Null leaves registration without any request; any other value is sent to the server and the
     * resulting dialog calls onComplete when confirmed, which finishes the login.
     */
    private fun onBioDialogResult(onComplete: () -> Unit, uri: String?) {
        when (uri) {
            null -> { setBioSetting(false); onComplete() }
            else -> viewModelScope.launch {
                // Two requests run in order, first with false and no UUID, then with true and the
                // UUID; the first result is ignored and only the second decides the dialog.
                authUserRepository.submitRequest(SocialLoginType.BIO, false, null)
                when (val result = authUserRepository.submitRequest(SocialLoginType.BIO, true, uri)) {
                    is NetworkResult.Success<*> -> when ((result.data as DataWrapper<SimpleResponse>).payload.isSuccessful()) {
                        true -> showRetryDialog(onComplete)
                        false -> showErrorDialog(ResourceIds.StringIds.bio_register_fail, onComplete)
                    }
                    is NetworkResult.ServerError -> {
                        // Only the code "AUTH_512" selects its own message; any other code or an
                        // unparseable body falls back to the generic failure text.
                        val code = result.errorBody?.fromJson(ResponseLoginError::class.java)?.data?.code
                        showErrorDialog(if (code == "AUTH_512") ResourceIds.StringIds.bio_register_fail_auth_512 else ResourceIds.StringIds.bio_register_fail, onComplete)
                    }
                    is NetworkResult.NetworkError, null -> showErrorDialog(ResourceIds.StringIds.bio_register_fail, onComplete)
                }
            }
        }
    }

    /**
     * Declining stores false before completing the login.
     */
    private fun onBioDialogCancel(onComplete: () -> Unit) { setBioSetting(false); onComplete() }

    // endregion

    // region Auth & Token Refresh

    suspend fun refreshToken() {
        authUserRepository.refreshToken()
    }

    /**
     * Called with tokens handed over by the web scheme: they are stored, then a "STATUS" search
     * checks them. A server error posts TOKEN_ERROR and logs out, a network error only posts
     * NETWORK_ERROR and keeps the new credentials.
     */
    fun requestLoginStatus(xAuthToken: String, xAuthRefreshToken: String, xFndAuth: String) {
        viewModelScope.launch {
            // Runs before search in the same coroutine, so the status check starts only after the
            // tokens are stored.
            authUserRepository.saveCredentials(
                xAuthToken,
                xAuthRefreshToken,
                xFndAuth,
                null,
                null,
                null,
            )

            val result = authUserRepository.search(
                RequestLogin(
                issueType = "STATUS",
                from = RequestLogin.LoginFrom.LoginWebSchemeAuthToken
            ), false
            )

            when (result) {
                is Result2.Success<*> -> {
                    // 세션 유효
                }
                is Result2.ServerError -> {
                    // The event is posted before logout is called.
                    EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
                    authUserRepository.logout()
                }
                is Result2.NetworkError -> {
                    EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
                }
                null -> {}
            }
        }
    }

    fun loginWithIdPassword(id: String, password: String, isKeepLogin: Boolean, captcha: RequestLogin.Captcha? = null) {
        // A second tap while a request is pending is ignored; requestLogin clears the flag once
        // the response arrives.
        if (!loading.value) {
            loading.value = true
            requestLogin(
                RequestLogin(
                    issueType = "LOGIN",
                    autoLogin = isKeepLogin,
                    loginType = SocialLoginType.CYLEVO,
                    id = id,
                    password = password,
                    captcha = captcha,
                    from = RequestLogin.LoginFrom.LoginWithId
                )
            )
        }
    }

    /**
     * Every recommendation check reads this key with getBooleanOrNull and treats only null as
     * unanswered.
     */
    fun setBioSetting(enabled: Boolean) { preference.putBooleanOrRemove("BOOLEAN_BIO_SETTING", enabled) }

    // endregion

    // region JavaScript Communication

    fun sendAuthTokenCallback(callBack: String) { sendJavascript("$callBack('${AppGlobals.authToken ?: ""}')") }

    /**
     * Every JavaScript sent to the page goes through here; only the text before the first '(' is
     * logged, so "cb('abc')" logs "cb" and the arguments stay out of the log.
     */
    private fun sendJavascript(js: String?) {
        javascriptUpdatedAt.value = System.currentTimeMillis()
        javascriptCommand.value = "javascript:${js}"
        FileLogger.logVerbose("sendJavascriptInnerWebView ${js?.substringBefore('(')}")
    }

    /**
     * jsonData is inserted as is, so it must already be a valid JavaScript expression.
     */
    fun sendJsonCallback(callBack: String, jsonData: String) { sendJavascript("$callBack($jsonData)") }
    fun clearJavascriptCommand() { javascriptCommand.value = null }

    // endregion

    // region Analytics & Tracking

    fun trackEvent(eventKey: String, data: Map<String, Any?>? = null) {
        // The page URL is always the login server URL; with data null the event carries no extra
        // parameters.
        AnalyticsEvent(eventKey).apply {
            setPageUrl("${ServerEnvironment.LOGIN.url}")
            data?.forEach { entry -> addParam(entry.key, entry.value) }
        }.also { AnalyticsTracker.sendEvent(it) }
    }

    /**
     * The domain parameter is the authority part (host and port) of the login server URL.
     */
    fun trackLoginScreen() {
        AnalyticsTracker.sendScreen(urlPath = "/native/login", additionalData = hashMapOf(
            "domain" to Uri.parse(ServerEnvironment.LOGIN.url).authority.toString()
        ))
    }

    /**
     * Only writes Crashlytics custom keys; a null key is recorded as an empty string.
     */
    fun logDuplicateRefresh(callbackKey: String?) {
        AppCrashlytics.setCustomKeys(CrashlyticsProperty(
                function = "refreshAuthFromWeb",
                arg1 = callbackKey ?: "",
                contents = "duplicated refresh token request from login inner web",
                fromMethodName = "refreshAuthFromWeb scheme").toMap()
        )
    }

    // endregion

    // region Bio Login

    fun sendBioLoginUuid(isSuccess: Boolean, uuid: String? = null) {
        // With success and a UUID, the UUID is AES-encrypted with the UUID key type and trimmed;
        // any other call sends the value of false.booleanToYn() to the same page callback.
        val result = if (isSuccess && uuid != null) AesCipher(AesCipher.KeyType.UUID).encrypt(uuid).trim() else false.booleanToYn()
        // Only the flag is logged, never the UUID.
        FileLogger.logVerbose("UUID : $isSuccess")
        sendJavascript("getBioLoginUUIDCallback('$result')")
    }

    /**
     * Stores true and shows the registration success message; onComplete runs when it is
     * confirmed.
     */
    private fun showRetryDialog(onComplete: () -> Unit) { setBioSetting(true); alertDialogState.value = DialogData(messageRes = ResourceIds.StringIds.bio_register_success, onConfirm = onComplete) }
    /**
     * Stores false and shows the given message; onComplete still runs on confirm, so the login
     * finishes even after a failed registration.
     */
    private fun showErrorDialog(@StringRes messageResId: Int, onComplete: () -> Unit) { setBioSetting(false); alertDialogState.value = DialogData(messageRes = messageResId, onConfirm = onComplete) }

    /**
     * Both choices end in completeLogin: confirm goes through biometric registration first, cancel
     * stores false first.
     */
    private fun showBiometricRecommendPopup(loginResult: ResponseAuth) {
        val onComplete = { completeLogin(loginResult) }
        bottomSheetState.value = DialogData(
            messageRes = ResourceIds.StringIds.bio_recommend_message,
            confirmText = ResourceIds.StringIds.bio_recommend_confirm,
            cancelText = ResourceIds.StringIds.bio_recommend_cancel,
            onConfirm = { showBioRegisterDialogStatic(onComplete) },
            onCancel = { onBioDialogCancel(onComplete) }
        )
    }

    /**
     * Runs processLoginSuccess again with loginType and captcha left null, which tracks another
     * LOGIN_RESULT event and checks pageMove and the biometric preference once more.
     */
    private fun completeLogin(loginResult: ResponseAuth) { processLoginSuccess(loginResult) }

    // endregion

    // region Navigation

    fun dispatchRedirect() {
        // Both targets are logged before dispatch.
        FileLogger.logWarning("redirectUri $redirectUri ")
        FileLogger.logWarning("redirectNative $redirectNative ")

        // A web target and a native target are both dispatched when both are set; the view closes
        // only when neither is.
        if (redirectUri != null) {
            navigationListener?.invoke(WebAction.MoveToWeb(redirectUri!!))
        }

        redirectNative?.let {
            // The "label" parameter picks the screen, and the params parameter holds
            // comma-separated fields read by the openchat cases.
            val uri = Uri.parse(it)
            val urlType = uri.getQueryParameter("label")
            val params = uri.getQueryParameter(WebEventInterface.ParamKey.PARAMS.value)

            // An unknown or missing label dispatches nothing, and because redirectNative is set
            // the view is not closed either.
            when (urlType) {
                "pip" -> navigationListener?.invoke(WebAction.MoveToPip)
                "raldatro" -> navigationListener?.invoke(WebAction.MoveToRaldaTro)
                "openchat" -> navigationListener?.invoke(WebAction.MoveToOpenChat(page = urlType))
                "openchat/create" -> {
                    // The category code is the fourth field: params "a,b,c,d" gives "d", while
                    // fewer than four fields give null to fromValue.
                    val split = params?.split(",")
                    val categoryCode = split?.getOrNull(3)

                    val roomType = OpenChatConstants.RoomType.fromValue(categoryCode)
                    navigationListener?.invoke(WebAction.MoveToCreateOpenChatRoom(roomType))
                }
                "openchat/chatroom" -> {
                    // Fields 0, 1 and 2 become roomId, conversationId and isSingleChatroom in that
                    // order.
                    val split = params?.split(",")
                    // An empty or missing first field falls back to the ROOM_ID query parameter of
                    // the same URI.
                    val targetId = split?.getOrNull(0)
                    val type = split?.getOrNull(1)
                    val roomId = split?.getOrNull(2)
                    val guestYn = split?.getOrNull(3)

                    navigationListener?.invoke(
                        WebAction.MoveToOpenChat(
                            page = urlType,
                            roomId = targetId.takeIf { !it.isNullOrEmpty() } ?: uri.getQueryParameter(WebEventInterface.ParamKey.ROOM_ID.value),
                            conversationId = type,
                            isSingleChatroom = roomId
                        )
                    )
                }
                "externalBrowser" -> navigationListener?.invoke(WebAction.MoveToExternalBrowser(url = it))
                "pedometer" -> navigationListener?.invoke(WebAction.MoveToPedometer)
            }
        }

        // Closing depends only on the two fields being null, not on whether a label matched.
        if (redirectUri == null && redirectNative == null) navigationListener?.invoke(WebAction.CloseLoginView)
    }

    // endregion

    // region Biometric Login

    private fun mapErrorCodeToRes(errorCode: String?): Int = when (errorCode) {
        "EBCCSTAPI047" -> ResourceIds.StringIds.password_change_error_047
        "EBCCSTAPI045" -> ResourceIds.StringIds.password_change_error_045
        "EBCCSTAPI115" -> ResourceIds.StringIds.password_change_error_115
        "EBCCSTAPI043", "EBCCSTAPI051" -> ResourceIds.StringIds.password_change_error_043
        "EBCCSTAPI044", "EBCCSTAPI049", "EBCCSTAPI050" -> ResourceIds.StringIds.password_change_error_044
        else -> ResourceIds.StringIds.password_change_error_default
    }

    /**
     * Shown by checkBioSetting when the preference is still unanswered; confirm arms the handler
     * to send the next UUID to the page, cancel stores false and reports failure to it.
     */
    private fun showBioSetupPrompt() {
        bottomSheetState.value = DialogData(
            messageRes = ResourceIds.StringIds.bio_recommend_message,
            confirmText = ResourceIds.StringIds.bio_recommend_confirm,
            cancelText = ResourceIds.StringIds.bio_recommend_cancel,
            onConfirm = { showSimpleLoginPrompt() },
            onCancel = { onDialogDismiss() }
        )
    }

    /**
     * Replaces any handler armed earlier, including the login handler set in init.
     */
    private fun showSimpleLoginPrompt() { inputCallbackState.value = { uri -> onSimpleLoginResult(uri) } }
    /**
     * Null reports failure and stores false; a UUID is encrypted and sent, and the stored setting
     * is left unchanged.
     */
    private fun onSimpleLoginResult(uri: String?) = when (uri) { null -> { sendBioLoginUuid(false); setBioSetting(false) }; else -> sendBioLoginUuid(true, uri) }
    /**
     * Stores false before telling the page the request failed.
     */
    private fun onDialogDismiss() { setBioSetting(false); sendBioLoginUuid(false) }

    /**
     * Success hands the encrypted UUID to callback; failure either offers device enrollment or
     * returns null, decided by needSetup.
     */
    fun requestBioAuth(activity: FragmentActivity, callback: (String?) -> Unit) {
        biometricAuthenticator.authenticate(activity,
            onSuccess = { encryptUuid -> passEncryptUuid(callback, encryptUuid) },
            onFailed = { needSetup -> onBioAuthResult(callback, activity, needSetup) }
        )
    }

    /**
     * Passes the UUID unchanged to the caller's callback.
     */
    private fun passEncryptUuid (callback: (String?) -> Unit, encryptUuid: String) = callback(encryptUuid)

    /**
     * When needSetup is true, confirm opens the security settings and cancel returns null; without
     * setup the caller gets null at once.
     */
    private fun onBioAuthResult(callback: (String?) -> Unit, activity: FragmentActivity, needSetup: Boolean) {
        when (needSetup) {
            true -> bottomSheetState.value = DialogData(
                title = ResourceIds.StringIds.bio_enroll_title,
                messageRes = ResourceIds.StringIds.bio_enroll_message,
                confirmText = ResourceIds.StringIds.bio_enroll_confirm,
                onConfirm = { launchSecuritySettings(activity, callback) },
                onCancel = { notifyUuidCancelled(callback) }
            )
            false -> callback(null)
        }
    }

    /**
     * The launcher is registered on the activity's registry under a fixed key without a lifecycle
     * owner, which must be unregistered by hand; lateinit lets the result lambda unregister the
     * launcher it belongs to, so each launch frees the key.
     */
    private fun launchSecuritySettings(activity: FragmentActivity, callback: (String?) -> Unit) {
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(
            "security_setting", ActivityResultContracts.StartActivityForResult(), { launcher.unregister(); onSecuritySettingsResult(activity, callback, it) }
        )
        // Opens the system security settings screen.
        launcher.launch(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    /**
     * The result itself is ignored; on return, authentication is tried once more and any failure
     * now yields null without offering setup again, so the settings screen cannot open in a loop.
     */
    private fun onSecuritySettingsResult(activity: FragmentActivity, callback: (String?) -> Unit, @Suppress("UNUSED_PARAMETER") result: ActivityResult) {
        biometricAuthenticator.authenticate(activity, onSuccess = { encryptUuid -> passEncryptUuid(callback, encryptUuid) }, onFailed = { callback(null) })
    }

    /**
     * Reports cancellation to the caller as null.
     */
    private fun notifyUuidCancelled(callback: (String?) -> Unit) = callback(null)

    /**
     * Any stored value, true or false, reports failure to the page at once; only an unanswered
     * setting shows the setup prompt.
     */
    fun checkBioSetting() {
        if (preference.getBooleanOrNull("BOOLEAN_BIO_SETTING") != null) sendBioLoginUuid(false)
        else showBioSetupPrompt()
    }

    // endregion

    // region Social Login

    fun startKakaoLogin(context: Context, isAutoLogin: Boolean) {
        // Ignored while a login is pending; the flag is cleared by requestLogin on success or by
        // onKakaoLoginResult on failure.
        if (!loading.value) {
            loading.value = true
            kakaoAuthenticator.loginWithKakao(context,
                onSuccess = { accessKey -> onKakaoLoginToken(isAutoLogin, accessKey) },
                onFailed = { visible -> onKakaoLoginResult(visible) }
            )
        }
    }

    /**
     * Turns the SDK access token into a KAKAO login with the same auto-login choice.
     */
    private fun onKakaoLoginToken(isAutoLogin: Boolean, accessToken: String) {
        requestLogin(RequestLogin(
            issueType = "LOGIN",
            autoLogin = isAutoLogin,
            loginType = SocialLoginType.KAKAO,
            social = RequestLogin.Social(accessKey = accessToken),
            from = RequestLogin.LoginFrom.LoginWithKakao
        ))
    }

    /**
     * Loading is always cleared; the error dialog shows only when the SDK reports it should be
     * visible.
     */
    private fun onKakaoLoginResult(showError: Boolean) {
        loading.value = false
        if (showError) {
            alertDialogState.value = DialogData(messageRes = ResourceIds.StringIds.social_login_error)
        }
    }

    /**
     * No loading guard and no app login: the token only goes to the page as a callback argument.
     */
    fun startKakaoBindLogin(context: Context) {
        kakaoAuthenticator.loginWithKakao(context,
            onSuccess = { accessKey -> sendKakaoLoginCallback(accessKey) },
            onFailed = { visible -> sendKakaoLoginBack(visible) }
        )
    }

    private fun sendKakaoLoginCallback(accessToken: String) {
        // SocialLoginResult is serialized by Gson and passed as an object literal.
        sendJavascript("socialLoginCallback(${Gson().toJson(SocialLoginResult("kakao", accessToken))})")
    }

    /**
     * The page always receives the back action, whether or not an error dialog is shown.
     */
    private fun sendKakaoLoginBack(error: Boolean) {
        if (error) alertDialogState.value = DialogData(messageRes = ResourceIds.StringIds.social_login_error)
        sendJavascript("socialLoginCallback({\"action\":\"back\"})")
    }

    /**
     * Same flow as startKakaoLogin, using the Naver SDK and the NAVER login type.
     */
    fun startNaverLogin(context: Context, isAutoLogin: Boolean) {
        if (!loading.value) {
            loading.value = true
            naverAuthenticator.loginWithNaver(context,
                onSuccess = { accessKey -> onNaverLoginToken(isAutoLogin, accessKey) },
                onFailed = { visible -> onNaverLoginResult(visible) }
            )
        }
    }

    /**
     * Turns the Naver access token into a NAVER login with the same auto-login choice.
     */
    private fun onNaverLoginToken(isAutoLogin: Boolean, accessToken: String) {
        requestLogin(RequestLogin(
            issueType = "LOGIN",
            autoLogin = isAutoLogin,
            loginType = SocialLoginType.NAVER,
            social = RequestLogin.Social(accessKey = accessToken),
            from = RequestLogin.LoginFrom.LoginWithNaver
        ))
    }

    /**
     * Loading is always cleared; the dialog shows only when the SDK flags the error as visible.
     */
    private fun onNaverLoginResult(showError: Boolean) {
        loading.value = false
        if (showError) {
            alertDialogState.value = DialogData(
                messageRes = ResourceIds.StringIds.social_login_error
            )
        }
    }

    /**
     * Like startKakaoBindLogin: the Naver token is sent to the page and no app login is made.
     */
    fun startNaverAccessToken(context: Context) {
        naverAuthenticator.loginWithNaver(context,
            onSuccess = { accessKey -> sendNaverLoginCallback(accessKey) },
            onFailed = { visible -> sendNaverLoginBack(visible) }
        )
    }

    private fun sendNaverLoginCallback(accessToken: String) {
        sendJavascript("socialLoginCallback(${Gson().toJson(SocialLoginResult("naver", accessToken))})")
    }

    /**
     * The back action reaches the page after any error dialog is set.
     */
    private fun sendNaverLoginBack(error: Boolean) {
        if (error) {
            alertDialogState.value = DialogData(
                messageRes = ResourceIds.StringIds.social_login_error
            )
        }
        sendJavascript("socialLoginCallback({\"action\":\"back\"})")
    }

    // endregion

    // region Auth Refresh

    fun refreshAuthFromWeb(key: String, callbackJs: String) {
        // A new job starts only when none exists or the last one has completed; otherwise the call
        // is just logged. The job runs on Dispatchers.IO in its own scope, not viewModelScope.
        if (loginCheckJob == null || loginCheckJob?.isCompleted == true) {
            loginCheckJob = CoroutineScope(Dispatchers.IO).launch {
                // The token is refreshed first; the issue type is the repository's search filter
                // name, or "REFRESH" when it is null.
                authUserRepository.refreshToken()
                var loginTypeString = authUserRepository.getSearchFilter()?.name ?: "REFRESH"
                val request = RequestLogin(
                    issueType = loginTypeString,
                    from = RequestLogin.LoginFrom.LoginWebSchemeAuthRefresh
                 )
                // Builds the callback argument from key, auth and refresh (taken from
                // getCountryCode), adding "fnd" only when a device ID exists; with no device ID
                // the object has three fields.
                val success = {
                    val param = mapOf("key" to key, "auth" to authUserRepository.authToken, "refresh" to authUserRepository.getCountryCode()).let { map ->
                        authUserRepository.getDeviceId()?.let { map + ("fnd" to it) } ?: map
                    }
                    sendJavascript("$callbackJs(${Gson().toJson(param)})")
                    FileLogger.logVerbose("send login token refresh callback js : $callbackJs")
                }

                // The first attempt passes isAnonymousTry false, so its failures post no events
                // and never log out.
                val isSuccess = refreshAuthFromWebAwait(request, success = success)

                // 실패 시 익명 로그인으로 재시도
                if (!isSuccess) {
                    // Fallback to an anonymous issue type after any first-attempt result other
                    // than success.
                    loginTypeString = "ANONYMOUS"
                    val request = RequestLogin(
                        issueType = loginTypeString,
                        from = RequestLogin.LoginFrom.LoginWebSchemeAuthRefresh
                    )
                    // The result of this second attempt is not checked; its failures are handled
                    // inside refreshAuthFromWebAwait, and success sends the same callback shape.
                    refreshAuthFromWebAwait(request, true, success)
                }
            }
        } else {
            logDuplicateRefresh(key)
        }
    }

    /**
     * Returns true only on Success, after running success; a null result returns false without
     * posting anything.
     */
    private suspend fun refreshAuthFromWebAwait(
        request: RequestLogin,
        isAnonymousTry: Boolean = false,
        success: () -> Unit
    ) : Boolean {
        FileLogger.logWarning("")
        // Passes true as the second argument, as requestLogin does.
        val result = authUserRepository.search(request, true)
        var isSuccess = false
        when (result) {
            is Result2.Success -> {
                success()
                isSuccess = true
            }

            is Result2.ServerError -> {
                // Only the anonymous retry posts TOKEN_ERROR and logs out.
                if (isAnonymousTry) {
                    EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
                    authUserRepository.logout()
                }
            }

            is Result2.NetworkError -> {
                // Only the anonymous retry posts NETWORK_ERROR.
                if (isAnonymousTry) {
                    EventBus.getDefault()
                        .post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
                }
            }

            null -> {}
        }

        return isSuccess

    }

    // endregion

    // region Password Change

    fun requestChangePassword(oldPassword: String, newPassword: String, newConfirmPassword: String, isForce: Boolean) {
        // Sends the old, new and confirmation passwords plus the force flag and turns the result
        // into a dialog; a network error or null result shows nothing.
        viewModelScope.launch {
            val result = authUserRepository.signIn(
                oldPassword,
                newPassword,
                newConfirmPassword,
                isForce
            )
            when(result) {
                is NetworkResult.Success<*> -> {
                    val response = (result.data as DataWrapper<ResponseChangePasswordDto>).payload
                    // A successful change redirects on confirm; a failure maps the code, so
                    // "EBCCSTAPI051" shows password_change_error_043 and an unknown code shows the
                    // default text.
                    when (response.success) {
                        true -> {
                            alertDialogState.value = DialogData(
                                messageRes = if (isForce) ResourceIds.StringIds.password_change_force_success else ResourceIds.StringIds.password_change_success,
                                onConfirm = { dispatchRedirect() }
                            )
                        }
                        false -> {
                            alertDialogState.value = DialogData(
                                messageRes = mapErrorCodeToRes(response.code),
                                onConfirm = { alertDialogState.value = null }
                            )
                        }
                    }
                }
                is NetworkResult.ServerError -> {
                    // Shows the server's own message text, which is null when the body cannot be
                    // parsed.
                    val error = result.errorBody?.fromJson(ResponseLoginError::class.java)?.data
                    alertDialogState.value = DialogData(
                        message = error?.message,
                        onConfirm = { alertDialogState.value = null })
                }
                is NetworkResult.NetworkError, null -> {

                }
            }
        }
    }

    // endregion

    // region Internal

    private fun requestLogin(request: RequestLogin) {
        // Refreshes the token before the login search; loading is cleared before branching, so
        // every outcome, including null, enables the buttons again.
        viewModelScope.launch {
            authUserRepository.refreshToken()
            val result = authUserRepository.search(request, true)
            loading.value = false
            when (result) {
                is Result2.Success -> {
                    processLoginSuccess(result.data, request.loginType, request.captcha)
                }
                is Result2.ServerError -> processLoginFail(result, request.loginType, request.autoLogin, request.captcha)
                is Result2.NetworkError -> alertDialogState.value = DialogData(title = R.string.network_error_title, messageRes = R.string.network_error_message)
                // A null result shows nothing.
                null -> {}
            }
        }
    }

    /**
     * Tracks LOGIN_RESULT, then routes by pageMove and the biometric preference; socialType is
     * empty for CYLEVO and captchaType is sent only while captchaRequired is true.
     */
    private fun processLoginSuccess(loginResult: ResponseAuth, loginType: SocialLoginType? = null, captcha: RequestLogin.Captcha? = null) {
        viewModelScope.launch {
            trackEvent(ScreenId.LOGIN_RESULT.key, mapOf(
                "autoLoginYn" to loginResult.autoLogin.booleanToYn(),
                "intergrateMemberYn" to loginResult.integrateMember.booleanToYn(),
                "socialType" to (loginResult.loginType.toString().takeUnless { it == "CYLEVO" } ?: ""),
                "socialLogin" to loginResult.socialLogin.booleanToYn(),
                "loginTypes" to loginType?.value,
                "captchaYn" to captchaRequired.value.booleanToYn(),
                "RedirectUrlPath" to redirectUri.toString(),
                "saveIdYn" to "N",
                "LngTime" to System.currentTimeMillis().formatHourMinute(),
                "captchaType" to (captcha?.captchaType.takeIf { captchaRequired.value } ?: ""),
                "LgnSuccessYn" to loginResult.login.booleanToYn(),
                "isLogin" to false
            ))

            // A page move only sets flags, with no redirect and no biometric prompt; a null or
            // unknown pageMove value does nothing at all.
            if (loginResult.needPageMove) {
                loginResult.pageMove?.let { type ->
                    when (type) {
                        "IS_TEMPORARY_PASSWORD" -> {
                            temporaryPasswordRequired.value = true
                            passwordChangeRequired.value = true
                        }

                        "NEED_PASSWORD_CHANGE" -> passwordChangeRequired.value = true
                    }
                }
            } else when (preference.getBooleanOrNull("BOOLEAN_BIO_SETTING") == null) {
                // The recommendation appears only while the preference is unanswered (null); a
                // stored true or false goes straight to dispatchRedirect.
                true -> showBiometricRecommendPopup(loginResult)
                else -> dispatchRedirect()
            }
        }
    }

    /**
     * Tracks a failed LOGIN_RESULT with the server's reason, then reacts to the error code;
     * socialLogin is "N" only for CYLEVO and BIO.
     */
    private fun processLoginFail(error: Result2.ServerError<ResponseAuth>, loginType: SocialLoginType, isAutoLogin: Boolean, captcha: RequestLogin.Captcha?) {
        viewModelScope.launch {
            // Plain let rather than ?.let, so the block runs even without errorData; error is then
            // null and falls into the default dialog.
            error.errorData?.data.let { error ->
                trackEvent(ScreenId.LOGIN_RESULT.key, mapOf(
                    "autoLoginYn" to isAutoLogin.booleanToYn(),
                    "intergrateMemberYn" to "N",
                    "socialType" to (loginType.toString().takeUnless { it == "CYLEVO" } ?: ""),
                    "socialLogin" to (!(loginType == SocialLoginType.CYLEVO || loginType == SocialLoginType.BIO)).booleanToYn(),
                    "loginTypes" to loginType.value,
                    "captchaYn" to captchaRequired.value.booleanToYn(),
                    "RedirectUrlPath" to redirectUri.toString(),
                    "saveIdYn" to "N",
                    "LngTime" to System.currentTimeMillis().formatHourMinute(),
                    "captchaType" to (captcha?.captchaType.takeIf { captchaRequired.value } ?: ""),
                    "LgnSuccessYn" to "N",
                    "LgnFailReason" to error?.message,
                    "isLogin" to false
                ))

                when (error?.code) {
                    "AUTH_503" -> {
                        // The URL built from the error, login type and auto-login flag goes to
                        // javascriptCommand; a null result leaves it unchanged.
                        webViewRepository.buildUrlWithFlag(error, loginType, isAutoLogin)?.let { javascriptCommand.value = it }
                    }

                    "AUTH_301" -> loginRestricted.value = true

                    "AUTH_218" -> {
                        alertDialogState.value = DialogData(
                            messageRes = ResourceIds.StringIds.login_error_auth_218,
                            onConfirm = { loadJoinPage() }
                        )
                    }

                    "AUTH_207" -> {
                        // NAVER selects the first literal, every other login type the second, and
                        // it is formatted into the AUTH_207 string resource.
                        val toastMessage =
                            (if (loginType == SocialLoginType.NAVER) "네이버" else "카카오").let { context.getString(ResourceIds.StringIds.login_error_auth_207, it) }
                        alertDialogState.value = DialogData(
                            message = toastMessage,
                            onConfirm = { loadJoinPage() }
                        )
                    }

                    "AUTH_200" -> {
                        alertDialogState.value = DialogData(
                            title = ResourceIds.StringIds.login_error_auth_200_title,
                            messageRes = ResourceIds.StringIds.login_error_auth_200_message,
                        )
                    }

                    "AUTH_201" -> {
                        // Confirming switches the screen into the captcha login state.
                        alertDialogState.value = DialogData(
                            title = ResourceIds.StringIds.login_error_auth_201_title,
                            messageRes = ResourceIds.StringIds.login_error_auth_201_message,
                            onConfirm = { applyCaptchaLoginState() }
                        )
                    }

                    "AUTH_204" -> {
                        // Same as AUTH_503 but built without the auto-login flag.
                        webViewRepository.buildUrl(error, loginType)?.let { javascriptCommand.value = it }
                    }

                    else -> {
                        // Any other code, including null, shows the default login error, which
                        // clears itself on confirm.
                        alertDialogState.value = DialogData(
                            messageRes = ResourceIds.StringIds.login_error_default,
                            onConfirm = { alertDialogState.value = null }
                        )
                    }
                }
            }
        }
    }

    /**
     * Enables captcha input and makes sure the login button is enabled.
     */
    private fun applyCaptchaLoginState() {
        captchaRequired.value = true
        loginEnabled.value = true
    }


    /**
     * Opens the join page under the login server URL with hideSns set to true.
     */
    private fun loadJoinPage() {
        setWebUrl("${ServerEnvironment.LOGIN.url}/join".toHttpUrlOrNull()?.newBuilder()?.apply {
            addQueryParameter("hideSns", "true")
        }?.build().toString()
        )
    }

    /**
     * Relative paths get the web server URL as prefix, so "/mypage" becomes the web URL plus
     * "/mypage"; anything starting with "http", including https, is kept.
     */
    fun setWebUrl(url: String) {
        javascriptCommand.value = if (!url.startsWith("http")) ServerEnvironment.WEB.url + url else url

    }

    /**
     * Three cases: in reservation mode the target is derived from redirectUri and nothing opens
     * when it is null; without a redirect the inquiry page opens plainly; otherwise redirectUri is
     * added as a query parameter. The last two clear LoginFragment.
     */
    fun openReservationInquiry() {
        if (reservationLogin.value) {
            redirectUri?.let {
                it.toHttpUrlOrNull()?.newBuilder()?.let { builder ->
                    builder.addQueryParameter("resType", "nomember")
                }.toString()
            }?.let { HanaEvent.moveToUrl(it) }

        } else if(redirectUri == null) {
            HanaEvent.moveToUrl("${ServerEnvironment.LOGIN.url}/inquiry-nonmember-reservation?type=package&resCd=", objClearFragment = LoginFragment::class.java)
        } else {
           "${ServerEnvironment.LOGIN.url}/inquiry-nonmember-reservation?type=package&resCd=".toHttpUrl().newBuilder()
                .addQueryParameter("redirectUri", redirectUri).toString()
               .let { HanaEvent.moveToUrl(it, objClearFragment = LoginFragment::class.java) }
        }
    }

    /**
     * Arguments are passed under other names: targetId as roomId, roomId as conversationId,
     * guestYn as isSingleChatroom and finishLogin as isDirectMove.
     */
    fun openOpenChat(context: Context, type: String? = null, targetId: String? = null, roomId: String? = null, guestYn: String? = null, roomType: OpenChatConstants.RoomType = OpenChatConstants.RoomType.GENERAL, finishLogin: Boolean = false) {
        openChatMoveUseCase.moveOpenChat(context = context, path = type, roomId = targetId, conversationId = roomId, isSingleChatroom = guestYn, isDirectMove = finishLogin, roomType = roomType)
    }

    fun stopPedometer() { pedometerMoveUseCase.startPedometer() }

    /**
     * A null params clears both redirect targets and javascriptCommand and sets both flags to
     * false, but it never resets loginInterceptActive.
     */
    fun applyLoginParams(params: PrefsStore?) {
        redirectUri = params?.getString("STR_URL")
        // The intercept URL is written straight to javascriptCommand, so the page loads it as soon
        // as this runs.
        javascriptCommand.value = params?.getString("LOGIN_INTERCEPT_STR_URL")
        if (!javascriptCommand.value.isNullOrEmpty()) {
            loginInterceptActive.value = true
        }
        redirectNative = params?.getString("STR_SCREEN")
        // The flag is true only when the stored string passes isYes; a missing key gives false.
        reservationLogin.value = params?.getString("IS_RESERVE")?.let(String::isYes) ?: false
        memberOnly.value = params?.getString("MEMBER_ONLY")?.let(String::isYes) ?: false
    }

    // endregion
}

/*
 * Backs a Compose web view screen and answers requests from the page it shows. It holds the
 * observable state the screen reads, such as the URL, load time, loading flag, dialogs, downloads,
 * and pending permission and upload requests. Replies go back to the page as JavaScript through
 * sendJavascript, which adds the "javascript:" prefix and hands the text to jsExecutor, a function
 * the screen must set. Page callbacks are function names that the methods store and later call
 * with a Gson-encoded argument. Login, upload, preference and navigation work goes to the injected
 * repositories and handlers. Failures surface as dialogState values, toasts or EventBus error
 * events.
 */
package app.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import javax.inject.Inject
import app.auth3.RequestLogin
import app.auth3.Result2
import app.constant.OpenChatConstants
import app.location.LocationManager2
import app.logging2.CrashlyticsProperty
import app.logging2.AppCrashlytics
import app.openchat3.OpenChatNavigationHandler
import app.openchat4.Helper
import app.pedometer2.PedometerMoveUseCase
import app.refresh.DialogData
import app.repository.AuthApi
import app.repository.ServiceDataApi
import app.repository.UrlResolver
import app.security.NotificationPermissionLauncher
import app.serverconfig.ServerEnvironment
import app.util.AppPreferences
import app.util.FileLogger
import app.util.FileType
import app.util.ImageFileHelper
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import event2.HanaEvent
import event2.HanaToast
import event2.ToastType
import login.KakaoLogin
import login.NaverLogin
import openchat.repository.UserRepository
import org.greenrobot.eventbus.EventBus
import social.login.SocialLoginResult
import tms.TmsManager
import ui.model.LocationPermissionResult
import ui.model.RecognitionResult
import ui.model.UploadRequest
import ui.model.UploadResult
import webview.bridge.TtsManager
import webview.bridge.VoiceRecognizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.export.PdfExporter

/**
 * Hilt supplies every constructor argument. The context kept here is the application context, so
 * any activity started from it needs FLAG_ACTIVITY_NEW_TASK, as the settings intent below has.
 */
@HiltViewModel
internal class WebViewViewModel @Inject constructor(
    @ApplicationContext private val context: Context, private val authUserRepository: AuthApi,
    private val userRepository: UserRepository, private val webViewRepository: UrlResolver,
    private val squadXRepository: ServiceDataApi, private val kakaoAuthenticator: KakaoLogin,
    private val naverAuthenticator: NaverLogin, private val preference: AppPreferences,
    private val pedometerMoveUseCase: PedometerMoveUseCase,
    private val openChatMoveUseCase: OpenChatNavigationHandler, val tmsManager: TmsManager
) : ViewModel() {
    /**
     * Runs a "javascript:" string in the page. It starts as a no-op, so any script sent before the
     * screen assigns it is dropped.
     */
    var jsExecutor: (String) -> Unit = {}

    var backPressedCheck: (() -> Boolean)? = null

    /**
     * The running web-triggered token refresh. refreshAuthFromWeb checks it to spot a second
     * request that arrives while the first is still active.
     */
    private var refreshJob: Job? = null

    internal var loggingOut = false
    internal var fromNotification = false
    /**
     * Set by loadUrl from the isRaldaTro query parameter. sendSubWebviewCallback reads it to
     * decide whether to answer the page.
     */
    internal var isServiceOn = false

    var isReady2: Boolean = true

    val currentUrlState = mutableStateOf("")
    /**
     * Holds a new timestamp on every loadUrl call. Observers therefore see a change even when the
     * same URL is loaded again, which an unchanged currentUrlState would not show.
     */
    val pageLoadTimeState = mutableStateOf(System.currentTimeMillis())
    val statusBarColorState = mutableStateOf(Color.White)
    val loadingState = mutableStateOf(false)

    /**
     * The second item is the file name that saveWebViewAsPdf uses as its target. When this is
     * null, no PDF is made.
     */
    val downloadRequestState = mutableStateOf<Pair<String, String>?>(null)
    val downloadingState = mutableStateOf(false)

    /**
     * The URL that updateCurrentUrl asks the screen to open. sendSubWebviewCallback clears it when
     * it replies to the page.
     */
    val pendingUrlState = mutableStateOf<String?>(null)
    val urlChangeTime = mutableStateOf(System.currentTimeMillis())
    val downloadFile2 = mutableStateOf(false)

    val pdfState = mutableStateOf<Pair<String, String>?>(null)

    /**
     * The second item is the JavaScript function that sendLocationPermissionResult calls. Every
     * path through that method clears this state.
     */
    val locationRequestState = mutableStateOf<Pair<String, String>?>(null)
    /**
     * The page's upload request. Its target decides whether processMediaResult uploads at all, and
     * sendPendingWebResult answers it and then clears it.
     */
    val pendingWebCallback = mutableStateOf<UploadRequest?>(null)
    val permissionState =
        mutableStateOf<Triple<NotificationPermissionLauncher.PermissionType, () -> Unit, () -> Unit>?>(
            null
        )
    val dialogState = mutableStateOf<DialogData?>(null)
    val errorDialogState = mutableStateOf<DialogData?>(null)

    /**
     * createMediaUri sets these two. filePath is the default path that processMediaResult checks
     * and uploads, so a capture must be created before it is processed.
     */
    var captureUri: Uri? = null
    var filePath: String = ""
    var pendingStringCallback: ((String) -> Unit)? = null

    private var ttsManager: TtsManager? = null
    private var voiceRecognizer: VoiceRecognizer? = null
    /**
     * Page callback names. TTS results, final recognition results and cancellations go to
     * resultCallback. Results flagged as in-progress recognition go to recognitionCallback.
     */
    private var resultCallback: String = ""
    private var recognitionCallback: String = ""
    val recognitionActiveState = mutableStateOf(false)

    /**
     * Read once, when the view model is built. Later changes to AppGlobals.versionInfo are not
     * reflected by isLoggedInState.
     */
    private val isLoggedIn: Boolean = AppGlobals.versionInfo?.loginDto?.useNativeLogin == true

    val hasPermissionState: MutableState<Boolean> = mutableStateOf(false)

    /** Whether the sub web view shows its navigation bar (the web's subwebview NavigationBar). */
    val navigationBarState = mutableStateOf(false)

    fun savePreviousProduct(prevProdCode: String, prevProdType: String) {
        preference.putString("prevProdCode", prevProdCode)
        preference.putString("prevProdType", prevProdType)
    }

    fun saveStringPreference(id: String, value: String) {
        // An empty id is ignored, so no entry is written under an empty key.
        if (id.isEmpty()) return
        preference.putCookieString(id, value)
    }

    fun setCoachMarkShown(page: String, isShow: Boolean) {
        // Keys are per page, so "main" is stored as COACH_MARK_main.
        preference.putBooleanOrRemove("COACH_MARK_$page", isShow)
    }

    fun isCoachMarkShown(page: String): Boolean {
        return preference.getBoolean("COACH_MARK_$page", false)
    }

    fun setBioSetting(isEnable: Boolean) {
        preference.putBooleanOrRemove("BOOLEAN_BIO_SETTING", isEnable)
    }

    fun getBioSetting(): Boolean? {
        return preference.getBooleanOrNull("BOOLEAN_BIO_SETTING")
    }

    fun showLoading() {
        loadingState.value = true
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun isAuthenticated(): Boolean = authUserRepository.isLoggedIn()

    fun getAuthTokenString(): String = authUserRepository.getEmail()

    /**
     * A LinkedHashMap keeps the insertion order auth, refresh, then fnd. The fnd entry is added
     * only when the repository returns a non-null device id.
     */
    fun getAuthTokenMap(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["auth"] = authUserRepository.getAuthToken()
        map["refresh"] = authUserRepository.getCountryCode()
        authUserRepository.getDeviceId()?.let {
            map["fnd"] = it
        }
        return map
    }

    fun showNotificationPermissionDialog() {
        viewModelScope.launch {
            // The dialog only describes the action. Pressing confirm opens the system notification
            // settings for this app's channel, named by the notification_channel_id string.
            dialogState.value = DialogData(
                title = ResourceIds.StringIds.notification_permission_title,
                messageRes = ResourceIds.StringIds.notification_permission_message,
                onConfirm = {
                    val intent =
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(
                                Settings.EXTRA_APP_PACKAGE,
                                context.packageName
                            )
                            .putExtra(
                                Settings.EXTRA_CHANNEL_ID,
                                context.getString(ResourceIds.StringIds.notification_channel_id)
                            )
                    context.startActivity(intent)
                })
        }
    }

    /**
     * Every call records a change time, so repeating the same URL still updates urlChangeTime.
     * downloadFile2 follows fromNoti, except that URLs with the hard-coded prefix below force it
     * to true.
     */
    fun updateCurrentUrl(url: String, fromNoti: Boolean = false) {
        pendingUrlState.value = url
        urlChangeTime.value = System.currentTimeMillis()
        downloadFile2.value = fromNoti
        if (url.startsWith("https://nid.naver.com")) {
            downloadFile2.value = true
        }
    }

    fun requestKakaoLogin(context: Context) {
        // On success the page gets socialLoginCallback with the Gson-encoded provider tag and
        // token. On failure it always gets the back action, and the error dialog appears first
        // only when the failure flag is true.
        kakaoAuthenticator.loginWithKakao(context, onSuccess = { accessToken ->
            sendJavascript(
                "socialLoginCallback(${
                    Gson().toJson(
                        SocialLoginResult(
                            "kakao",
                            accessToken
                        )
                    )
                })"
            )
        }, onFailed = {
            if (it) {
                dialogState.value = DialogData(
                    messageRes = ResourceIds.StringIds.social_login_error
                )
            }
            sendJavascript(
                "socialLoginCallback({\"action\":\"back\"})"
            )
        })
    }

    /**
     * Same reply protocol as requestKakaoLogin, with a different provider tag.
     */
    fun requestNaverLogin(context: Context) {
        naverAuthenticator.loginWithNaver(context, onSuccess = { accessToken ->
            sendJavascript(
                "socialLoginCallback(${
                    Gson().toJson(
                        SocialLoginResult(
                            "naver", accessToken
                        )
                    )
                })"
            )
        }, onFailed = {
            if (it) {
                dialogState.value = DialogData(
                    messageRes = ResourceIds.StringIds.social_login_error
                )
            }
            sendJavascript(
                "socialLoginCallback({\"action\":\"back\"})"
            )
        })
    }

    fun isLoggedInState(): Boolean {
        return isLoggedIn
    }

    /**
     * The TTS manager is created on first use and reused afterwards. The callback is also stored,
     * so a later sendResultCallback without an argument still reaches it.
     */
    fun requestNativeScan(context: Context, requestText: String, resultCallback: String) {
        if (ttsManager == null) {
            ttsManager = TtsManager(context)
        }
        this.resultCallback = resultCallback
        ttsManager?.speak(requestText) { result ->
            sendJsonCallback(result, resultCallback)
        }
    }

    /**
     * This does nothing until prepareRecognition has created the recognizer. In-progress results
     * go to recognitionCallback. A final result goes to resultCallback and turns
     * recognitionActiveState off.
     */
    fun startRecognition() {
        voiceRecognizer?.startListening { result, isRecognition ->
            if (isRecognition) {
                sendJsonCallback(result, recognitionCallback)
            } else {
                sendJsonCallback(result, resultCallback)
                recognitionActiveState.value = false
            }
        }
    }

    fun sendRecognitionCancel() {
        // Tells the page that recognition ended with no text, as RecognitionResult(false, ""), and
        // clears the active flag without touching the recognizer.
        sendJsonCallback(RecognitionResult(false, ""), resultCallback)
        recognitionActiveState.value = false
    }

    fun cancelRecognition() {
        voiceRecognizer?.stopListening()
    }

    /**
     * A non-null argument replaces the stored callback before TTS is stopped, so the stop result
     * goes to the new name.
     */
    fun sendResultCallback(callback: String? = null) {
        callback?.let {
            resultCallback = it
        }
        ttsManager?.stop { result ->
            sendJsonCallback(result, resultCallback)
        }
    }

    /**
     * With no pending request nothing is sent, but the state is still cleared.
     */
    fun sendPendingWebResult(result: UploadResult) {
        pendingWebCallback.value?.let { callback ->
            callback.resultCallback.let { function ->
                sendJavascript("$function(${Gson().toJson(result)})")
            }
        }
        pendingWebCallback.value = null
    }

    /**
     * Must run before startRecognition, because it creates the recognizer and stores both callback
     * names that recognition results are sent to.
     */
    fun prepareRecognition(
        context: Context, recognitionCallback: String, resultCallback: String
    ) {
        if (voiceRecognizer == null) {
            voiceRecognizer = VoiceRecognizer(context)
        }
        recognitionActiveState.value = true
        this.resultCallback = resultCallback
        this.recognitionCallback = recognitionCallback
    }

    /**
     * Drops the web permission prompt (camera, microphone) still waiting for the user when the
     * page leaves the screen.
     */
    fun resetPendingState() {
        permissionState.value = null
    }

    fun setLoggingOut(value: Boolean) {
        loggingOut = value
    }

    fun setReady(ready: Boolean) {
        isReady2 = ready
    }

    fun isReady(): Boolean {
        return isReady2
    }

    fun openChatRoom(
        context: Context,
        actionName: String? = null,
        roomId: String? = null,
        message: String? = null,
        lpoint: String? = null,
        userid: Int? = null,
        statsid: String? = null,
        roomType: OpenChatConstants.RoomType = OpenChatConstants.RoomType.GENERAL,
        isMemberOnly: Boolean = false
    ) {
        openChatMoveUseCase.moveOpenChat(
            context,
            actionName,
            roomId,
            message,
            lpoint,
            userid,
            statsid,
            isMemberOnly,
            roomType
        )
    }

    fun openPedometerMove() {
        pedometerMoveUseCase.startPedometer()
    }

    /**
     * The navigation bar check receives the URL as the page gave it, before any prefixing.
     */
    fun loadUrl(url: String) {
        val gnbEvent = HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW)
        gnbEvent.putString("STR_URL", url)
        EventBus.getDefault().post(gnbEvent)
        var newUrl = url
        // Any URL not starting with "http" (which also covers "https") is treated as a path on the
        // web server. For example, "/main" becomes ServerEnvironment.WEB.url followed by "/main".
        if (newUrl.startsWith("http").not()) {
            newUrl = ServerEnvironment.WEB.url + newUrl
        }
        val isServiceOn = Uri.parse(newUrl).getQueryParameter("isRaldaTro")
        // Only the exact value "true" of isRaldaTro turns the service flag on. A missing parameter
        // turns it off.
        this.isServiceOn = isServiceOn?.let { (it == "true") } ?: false
        currentUrlState.value = newUrl
        pageLoadTimeState.value = System.currentTimeMillis()
    }

    fun processMediaResult(
        isImage: Boolean, filepath: String = filePath, thumbPath: String? = null,
        callback: (UploadResult) -> Unit
    ) {
        // Checks run in order, and the first failure shows its message and returns
        // UploadResult.empty(): mime type, then size, then video duration. Only after that does an
        // upload run, for the CYNODOR target.
        viewModelScope.launch {
            val file = File(filepath)
            // The mime type found for the path must equal one of the entries in
            // AllowedMimeTypes.list().
            if (AllowedMimeTypes.list().none { it == Helper.getMimeType(filepath.toUri()) }) {
                HanaToast.show(
                    ToastType.ERROR,
                    context.getString(ResourceIds.StringIds.upload_unsupported_file)
                )
                callback(UploadResult.empty())
                return@launch
            }
            // The limits are exclusive. An image must be under 20 * 1048576 = 20971520 bytes and a
            // video under 1024 * 1048576 = 1073741824 bytes, so a file of exactly 20 MB is
            // rejected.
            if (file.length() >= if (isImage) 20 * MB else 1024 * MB) {
                HanaToast.show(
                    ToastType.ERROR, context.getString(
                        if (isImage) ResourceIds.StringIds.upload_image_too_large else ResourceIds.StringIds.upload_video_too_large
                    )
                )
                callback(UploadResult.empty())
                return@launch
            }
            if (!isImage) {
                // The duration divided by 1000 must lie between 5 and 600 inclusive. Anything
                // outside that range gets the duration dialog.
                val duration = Helper.getVideoDuration(filepath.toUri()) / 1000
                if (duration < 5 || duration > 600) {
                    dialogState.value = DialogData(
                        messageRes = ResourceIds.StringIds.upload_video_duration_invalid
                    )
                    callback(UploadResult.empty())
                    return@launch
                }
            }
            // Images take their coordinates from EXIF data in the file. Videos take theirs from
            // the thumbnail path, which may be null.
            val latLng = if (isImage) Helper.getExifLatLng(filepath) else Helper.getVideoLocation(
                thumbPath?.toUri()
            )
            // Only CYNODOR image uploads reach the server. An image for any other target leaves
            // result null and gets the failure toast below.
            var result: UploadResult? =
                if (isImage && pendingWebCallback.value?.findToTarget() == UploadRequest.UploadTarget.CYNODOR) {
                    // If any step in the response chain is null, result stays null. newFileName
                    // comes from the first file info only.
                    squadXRepository.uploadFile(filepath)?.body()?.data?.uploadFileConfig?.let {
                        UploadResult(
                            success = true,
                            path = it.filePath,
                            fileMediaType = UploadRequest.MediaFilter.IMAGE,
                            lat = latLng?.latitude,
                            lng = latLng?.longitude,
                            fileName = file.name,
                            newFileName = it.fileInfos.firstOrNull()?.fileUuidName
                        )
                    }
                } else null
            if (isImage && result == null) {
                HanaToast.show(
                    ToastType.ERROR,
                    context.getString(ResourceIds.StringIds.upload_image_failed)
                )
            }
            if (!isImage) {
                if (pendingWebCallback.value?.findToTarget() == UploadRequest.UploadTarget.CYNODOR) {
                    // The video goes to storage with a key fetched first. If the key or the upload
                    // result is null, result stays null and the failure dialog below is shown.
                    squadXRepository.fetchUploadKey()?.let { key ->
                        webViewRepository.uploadToS3(context, filepath, key)
                            ?.let { processedLink ->
                                val removePath = File(processedLink.first).path
                                val removeName = File(processedLink.first).name
                                // Splits the returned link into folder and name. For example,
                                // "a/b/c.mp4" gives the name "c.mp4" and the path "a/b/".
                                val newPath = removePath.substringBeforeLast(removeName)
                                result = UploadResult(
                                    success = true,
                                    path = newPath,
                                    fileMediaType = UploadRequest.MediaFilter.VIDEO,
                                    lat = latLng?.latitude,
                                    lng = latLng?.longitude,
                                    fileName = file.name,
                                    thumbPath = processedLink.second,
                                    newFileName = removeName
                                )
                            }
                    }
                }
                if (result == null) {
                    dialogState.value = DialogData(
                        messageRes = ResourceIds.StringIds.upload_video_failed
                    )
                }
            }
            callback(result ?: UploadResult.empty())
        }
    }

    /**
     * A duplicate request is only reported, and its success callback never runs. Otherwise the
     * work runs on an IO-dispatched scope, so success is invoked on a background thread.
     */
    fun refreshAuthFromWeb(key: String, success: () -> Unit) {
        // A refresh that is still running means the web asked twice
        if (refreshJob?.isActive == true) {
            reportDuplicateRefresh(key)
        } else {
            refreshJob = CoroutineScope(Dispatchers.IO).launch {
                authUserRepository.fetchProfile()
                // The login type is the current search filter's name, or "REFRESH" when there is
                // none.
                val loginType = authUserRepository.getSearchFilter()?.name ?: "REFRESH"
                val postData = RequestLogin(
                    issueType = loginType, from = RequestLogin.LoginFrom.WebSchemeAuthRefresh
                )
                val loginPerformed = refreshAuthFromWebAwait(postData, success = success)
                // If the normal refresh fails, one anonymous attempt follows. Only that second
                // attempt posts error events or logs out.
                if (loginPerformed.not()) {
                    refreshAuthFromWebAwait(
                        RequestLogin(
                            issueType = "ANONYMOUS", from = RequestLogin.LoginFrom.WebSchemeAuthRefresh
                        ), isAnonymousTry = true, success = success
                    )
                }
            }
        }
    }

    /**
     * Returns true only for Result2.Success, after invoking success. Every other result, including
     * null, returns false.
     */
    private suspend fun refreshAuthFromWebAwait(
        postData: RequestLogin, isAnonymousTry: Boolean = false, success: () -> Unit
    ): Boolean {
        FileLogger.logWarning("")
        val result = authUserRepository.search(postData, true)
        when (result) {
            is Result2.Success -> {
                success.invoke()
                return true
            }

            is Result2.ServerError -> {
                // A server error logs out only on the anonymous attempt, since that is the last
                // fallback.
                if (isAnonymousTry) {
                    EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
                    authUserRepository.logout()
                }
            }

            is Result2.NetworkError -> {
                if (isAnonymousTry) {
                    EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
                }
            }

            null -> Unit
        }
        return false
    }

    suspend fun fetchUserProfile() {
        userRepository.refreshMyMember()
    }

    suspend fun refreshAuthToken() {
        authUserRepository.fetchProfile()
    }

    suspend fun requestLoginStatus(
        email: String, oauth: String, registrationYn: String
    ) {
        // The credentials are stored before the STATUS search, so the search runs with them. A
        // success result triggers nothing here.
        authUserRepository.saveCredentials(email, oauth, registrationYn, null, null, null)
        val postData = RequestLogin(
            issueType = "STATUS", from = RequestLogin.LoginFrom.WebSchemeAuthToken
        )
        val result = authUserRepository.search(postData, false)
        if (result is Result2.ServerError) {
            EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
            authUserRepository.logout()
        } else if (result is Result2.NetworkError) {
            EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
        }
    }

    suspend fun requestLogout() {
        // Set before the request and never reset in this method. Only setLoggingOut clears it.
        loggingOut = true
        val loginResult = authUserRepository.loadUserInfo()
        when (loginResult) {
            is Result2.Success -> Unit

            is Result2.ServerError -> {
                EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.TOKEN_ERROR))
            }

            is Result2.NetworkError -> {
                EventBus.getDefault().post(HanaEvent(HanaEvent.ErrorType.NETWORK_ERROR))
            }

            null -> Unit
        }
    }

    /**
     * The page is answered only while the service flag is off, and the pending URL is then
     * cleared. The return value tells the caller whether that happened, for example true with the
     * callback sent when isRaldaTro was absent.
     */
    fun sendSubWebviewCallback(callback: String? = null): Boolean {
        if (!isServiceOn) {
            pendingUrlState.value = null
            callback?.let {
                sendJavascript("subWebviewCallback('${callback}')")
            }
        }
        return !isServiceOn
    }

    /**
     * Both maps are turned into text with HashMap.toString, giving a shape such as {func=f,
     * result={from=x, action=cancel}}. Entry order within each map is not fixed.
     */
    fun buildCancelResult(pFrom: String, pFunc: String): Boolean {
        val result = HashMap<String, String>()
        result["from"] = pFrom
        result["action"] = "cancel"
        val cancelResult = HashMap<String, String>()
        cancelResult["func"] = pFunc
        cancelResult["result"] = result.toString()
        return sendSubWebviewCallback(cancelResult.toString())
    }

    fun saveWebViewAsPdf(context: Context, webView: WebView) {
        // downloadingState blocks a second export while one is running. Every exit path resets it:
        // a missing target, success and failure.
        if (downloadingState.value) return
        downloadingState.value = true
        val target = downloadRequestState.value?.second
        if (target == null) {
            downloadingState.value = false
            return
        }
        // The target always ends in ".pdf". For example, "report" becomes "report.pdf", while
        // "report.pdf" is left unchanged.
        PdfExporter.printToPdf(context, webView, target.let {
            if (it.endsWith(".pdf")) it else "$it.pdf"
        }, object : PdfExporter.ExportCallback {
            override fun onSuccess(path: String, uri: Uri) {
                downloadingState.value = false
                PdfExporter.openPdf(context, path, uri)
                HanaToast.show(
                    message = context.getString(ResourceIds.StringIds.pdf_save_success)
                )
            }

            override fun onFailure() {
                downloadingState.value = false
                HanaToast.show(
                    message = context.getString(ResourceIds.StringIds.pdf_save_failure)
                )
            }
        })
    }

    fun sendJavascript(javascriptStr: String) {
        FileLogger.logVerbose("sendJavascript  $javascriptStr")
        // The script is run from viewModelScope, so it runs on the main thread, which the web view
        // requires.
        viewModelScope.launch {
            jsExecutor("javascript:$javascriptStr")
        }
    }

    /**
     * On success, filePath and captureUri point at the same new file. If file creation throws,
     * null is returned and filePath keeps its earlier value.
     */
    fun createMediaUri(isImage: Boolean): Uri? {
        val f: File
        try {
            f = ImageFileHelper.createImageFile(if (isImage) FileType.IMAGE else FileType.VIDEO)
            filePath = f.absolutePath
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            return null
        }
        captureUri = ImageFileHelper.getFileUri(f)
        return captureUri
    }

    fun sendJsonCallback(result: Any?, callback: String) {
        sendJavascript(callback + "(${Gson().toJson(result)})")
    }

    /**
     * The callback always runs on the main thread. An existing file with the same name in the
     * travelapp folder is deleted first, so the new download replaces it.
     */
    fun downloadFile(
        context: Context,
        url: String,
        filename: String,
        callback: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val directory = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "/travelapp/"
                )
                if (!directory.exists()) {
                    directory.mkdirs()
                } else {
                    directory.listFiles()?.filter {
                        it.name == filename
                    }?.forEach {
                        it.delete()
                    }
                }
                if (URLUtil.isDataUrl(url)) {
                    // Only the part after the first comma of the data URL is decoded as Base64.
                    // Anything after the comma counts as content.
                    val base64Content = url.substring(url.indexOf(",") + 1)
                    if (base64Content.isNotEmpty()) {
                        val decodedBytes = Base64.decode(base64Content, Base64.DEFAULT)
                        val file = resolveInDirectory(directory, filename)
                        file.writeBytes(decodedBytes)
                        // The scan registers the new file with the media store, so it shows in the
                        // Downloads listing.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(file.absolutePath),
                            null
                        ) { scannedPath, uri ->
                            FileLogger.logWarning("File was scanned into MediaStore: $scannedPath, $uri ")
                        }
                        withContext(Dispatchers.Main) {
                            callback(true)
                        }
                    }
                } else {
                    // The result is not used, but the call throws for a name that leaves the
                    // folder. That exception is caught below and reported as false before any
                    // download is queued.
                    resolveInDirectory(directory, filename)
                    val downloadManager =
                        context.getSystemService(DownloadManager::class.java)
                    // Failures of the system download request are logged and reported as false
                    runCatching {
                        val discription = "$filename ${context.getString(ResourceIds.StringIds.download_description)}"
                        val request = DownloadManager.Request(url.toUri()).apply {
                            setTitle(discription)
                            setAllowedOverMetered(true)
                            setAllowedOverRoaming(true)
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS, "/travelapp/$filename"
                            )
                        }
                        downloadManager?.enqueue(request)
                    }.let { enqueued ->
                        enqueued.exceptionOrNull()?.let { FileLogger.logTrace(it.stackTraceToString()) }
                        withContext(Dispatchers.Main) {
                            // enqueue returns the download id. The result is false when
                            // DownloadManager is unavailable, because enqueue is then never
                            // called, and false when the request throws.
                            callback(enqueued.getOrNull() != null)
                        }
                    }
                }
            } catch (ex: Exception) {
                FileLogger.logTrace(ex.stackTraceToString())
                withContext(Dispatchers.Main) {
                    callback(false)
                }
            }
        }
    }

    suspend fun sendLocationPermissionResult(
        granted: Boolean
    ) {
        // Without a stored callback the request is dropped. Clearing the state still runs, so no
        // stale request is left behind.
        val callback = locationRequestState.value?.second ?: run {
            locationRequestState.value = null
            return
        }

        if (!granted) {
            sendJavascript(
                "$callback(${
                    Gson().toJson(
                        LocationPermissionResult(
                            false
                        )
                    )
                })"
            )
            locationRequestState.value = null
            return
        }

        // The location is read only after permission is granted. The page then receives true with
        // the latitude and longitude.
        val latLng = LocationManager2.getInstance(context).getLocation()
        sendJavascript(
            "$callback(${
                Gson().toJson(
                    LocationPermissionResult(
                        true, latLng.latitude, latLng.longitude
                    )
                )
            })"
        )
        locationRequestState.value = null
    }

    fun sendCookieValue(id: String, callback: String) {
        if (id.isEmpty() || callback.isEmpty()) return
        // Gson encodes the stored value, so it reaches the page as a JSON value rather than as raw
        // script text.
        sendJavascript(callback + "(${Gson().toJson(preference.getCookieString(id))})")
    }

    private fun resolveInDirectory(directory: File, filename: String): File {
        // The file must resolve inside the folder. For example, "../x.pdf" has a canonical path
        // outside the folder prefix, so require throws IllegalArgumentException.
        val file = File("${directory.absolutePath}/$filename")
        val basePath = directory.canonicalPath + File.separator
        require(file.canonicalPath.startsWith(basePath)) { "Invalid file name: $filename" }
        return file
    }

    /**
     * Duplicate requests are only recorded as crash-report custom keys, with the key the web sent
     * placed in arg1.
     */
    private fun reportDuplicateRefresh(from: String) {
        AppCrashlytics
            .setCustomKeys(
                CrashlyticsProperty(
                    function = "refreshAuthFromWeb",
                    arg1 = from,
                    msg = "duplicated refresh token request from web",
                    fromMethodName = "refreshAuthFromWeb scheme"
                ).toMap()
            )
    }

    companion object {
        /**
         * One mebibyte, 1048576 bytes, used for the upload size limits.
         */
        private const val MB = 1048576
    }
}

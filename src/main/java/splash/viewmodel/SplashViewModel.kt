/*
 * Runs the app's launch sequence and exposes its progress to the UI through Compose states.
 * startSplash resets state, initializes globals and the database, and runs a security check. It
 * then applies the server profile from the launch URI, waits for a network, and fetches remote
 * config. A parking URL outside the "prod" profile switches the status to PARKING; otherwise
 * serviceStart runs the init, tab, auth, update and TMS steps in parallel and joins them. Those
 * steps record dialogs in a shared event list, and after the join either START is set or one
 * dialog is chosen by priority. Separately, splashJsonLoad picks between old-style splash images
 * and a Lottie JSON string.
 */
package splash.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AuthApi
import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.target.Target
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.database.HanaDatabase
import app.logging2.AppCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.refresh.DialogData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.search.remote.SplashRepository
import app.auth3.Result2
import app.serverconfig.ServerEnvironment
import status.ConfigChangeReason
import app.tabmenu.MainTabMenuUIModel
import servertime.ServerClock
import tms.TmsManager
import app.security.SecurityCheckUseCase
import app.security.UpdateUseCase
import app.util.AppPreferences
import app.util.AppUtils
import app.util.AppUtils.CodeLevel
import app.util.AppUtils.ScreenSize
import app.util.FileLogger
import java.util.Collections
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Every MutableState here is read by the UI. statusState and dialogState are the main outputs, and
 * setId is the single writer of statusState.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val splashRepository: SplashRepository,
    private val authUserRepository: AuthApi,
    private val preference: AppPreferences,
    private val tmsManager: TmsManager,
) : ViewModel() {
    /**
     * This is set through setUri before startSplash. applyServerProfile reads it only when its
     * scheme is "travelapp".
     */
    private var strUri: Uri? = null
    val statusState = mutableStateOf(ConfigChangeReason.INIT)
    val dialogState = mutableStateOf<DialogData?>(null)
    val loadingState = mutableStateOf(true)
    val splashImage = mutableStateOf<Drawable?>(null)
    val splashLogo = mutableStateOf<Drawable?>(null)
    val retryState = mutableStateOf(false)
    /**
     * This becomes true when the splash finishes with no queued dialog, or when the user skips a
     * recommended update. resetState clears it.
     */
    var isSkip = false
        private set
    /**
     * This holds the serviceStart coroutine. It is cancelled before a new one is launched, so at
     * most one start sequence is tracked at a time.
     */
    private var job: Job? = null
    var strParkingUrl = ""
        private set
    var strLottieJson = ""
        private set
    /**
     * This is the launch URI's "profile" query value, or empty. Only the value "prod" suppresses
     * parking mode.
     */
    private var serverProfile = ""
    /**
     * The list is synchronized because the parallel launches in serviceStart add to it from IO
     * threads. It is read only after joinAll.
     */
    private val eventListFlow = Collections.synchronizedList(mutableListOf<SplashEvent>())

    fun setId(strId: ConfigChangeReason){
        statusState.value = strId
    }

    fun setUri(uri: Uri?){
        strUri = uri
    }

    fun cancelJob() {
        // Only an active job is cancelled; a finished or missing job is ignored.
        job?.takeIf { it.isActive }?.cancel()
    }

    private fun checkUpdate() {
        val remoteConfig = Firebase.remoteConfig
        // WORKMANAGER_DELAY is copied into AppGlobals even when the UPDATE value turns out to be
        // blank.
        scheduleWorkManagerDelay()
        // This reads whatever values remote config currently holds. These may be defaults or older
        // values when the fetch failed and serviceStart ran anyway.
        val strJson = remoteConfig.getString("UPDATE")
        if (strJson.isBlank()) {
            FileLogger.logWarning("remote config is empty")
            return
        }
        // The callback only queues a dialog when showDialog is true. The dialog is shown after
        // every serviceStart step has joined, ranked by findDisplayedModel.
        UpdateUseCase(preference).checkForUpdate(strJson) { showDialog, showCancel, contents ->
            if(showDialog) {
                val dialog = DialogData(
                    title = R.string.notice_title,
                    message = contents,
                    confirmText = R.string.update_update_btn,
                    isCancelable = showCancel,
                    onConfirm = { setId(ConfigChangeReason.UPDATE) },
                    // A forced update gets no cancel button; only a recommended one may be skipped.
                    onCancel = if (showCancel) {
                        {
                            // Skipping a recommended update continues the normal start path, the
                            // same as having no dialog.
                            isSkip = true
                            setId(ConfigChangeReason.START)
                        }
                    } else null
                )
                eventListFlow.add(SplashEvent.AppUpdateError(dialog))
            }
        }
    }

    // MARK: - 네트워크 연결 가능 대기 Coroutine 실행
    private fun checkNetworkAndFetchConfig() {
        // The E3 code is never reported because showError is false. A missing network instead
        // leads to polling.
        if (checkNetworkAvailable(false, CodeLevel.E3)) {
            fetchRemoteConfig()
        } else {
            // The polling coroutine is not stored in job, so cancelJob does not stop it; only
            // clearing the ViewModel's scope does.
            viewModelScope.launch { networkRetryCoroutine() }
        }
    }

    // MARK: - 리모트 정보
    private fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                // Fetches are throttled to once per 600 seconds. A 2-second timeout keeps a slow
                // fetch from holding the splash long.
                setMinimumFetchIntervalInSeconds(600L)
                setFetchTimeoutInSeconds(2L)
            }
        )

        // A failed fetch does not block startup: serviceStart runs with whatever config values are
        // present.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val strParkingUrl = remoteConfig.getString("PARKING_URL")
                handleParkingUrl(strParkingUrl)
            } else {
                serviceStart()
            }
        }
    }

    private fun handleParkingUrl(strParkingUrl: String) {
        // Parking applies whenever the URL is non-blank and the profile is not "prod", including
        // the empty profile. For example, with no launch URI and a PARKING_URL of "x", the status
        // becomes PARKING.
        if (strParkingUrl.isNotBlank() && serverProfile != "prod") {
            // Qualified with the class because the parameter shadows the property.
            this@SplashViewModel.strParkingUrl = strParkingUrl
            setId(ConfigChangeReason.PARKING)
        } else {
            serviceStart()
        }
    }

    private fun handleSecurityCheckResult() {
        // A failed check sets dialogState directly instead of queuing an event, so it appears at
        // once. Only a Safe result continues to onAppReady.
        when (val result = SecurityCheckUseCase().check(context)) {
            is SecurityCheckUseCase.SecurityResult.Failed -> {
                showErrorDialog(result.errorMessage)
            }
            SecurityCheckUseCase.SecurityResult.Safe -> {
                onAppReady()
            }
        }
    }

    /**
     * This clears everything a previous attempt left behind, so a restart begins with no queued
     * dialogs and loading shown.
     */
    private fun resetState() {
        strLottieJson = ""
        strParkingUrl = ""
        isSkip = false
        eventListFlow.clear()
        dialogState.value = null
        loadingState.value = true
    }

    private fun showErrorDialog(errorCode: Int) {
        dialogState.value = DialogData(
            title = R.string.notice_title,
            messageRes = errorCode,
            onConfirm = {
              setId(ConfigChangeReason.SECURITY_FAIL)
            }
        )
    }

    /**
     * applyServerProfile runs before the config fetch, so serverProfile is already set when
     * handleParkingUrl compares it with "prod".
     */
    private fun onAppReady() {
        applyServerProfile()
        AppCrashlytics.setBuildTypeKey()
        checkNetworkAndFetchConfig()
    }

    // 파킹 모드가 아닌 경우 바로 시작
    private fun serviceStart() = run {
        // Any earlier start job is cancelled and the auth cache is cleared before the new sequence
        // begins.
        cancelJob()
        authUserRepository.clearCache()
        // exceptionHandler catches any uncaught child failure. It records the failure and shows a
        // retry dialog directly.
        job = viewModelScope.launch(exceptionHandler) {
            withContext(Dispatchers.IO){
                listOf(
                    launch {
                        // In the Korean time zone, loading stays visible for at least 1500 ms.
                        // Elsewhere this launch ends at once and leaves loadingState unchanged.
                        if (AppUtils.isKoreaTimeZone()) {
                            delay(SPLASH_DELAY_MILLIS)
                            loadingState.value = false
                        }
                    },
                    launch { getInitAppData(); getTabMenu(); getAuthToken() },
                    launch { checkUpdate() },
                    launch { initTmsManager() }
                ).joinAll()

                // The state writes move to Main after every parallel step has finished.
                withContext(Dispatchers.Main) {
                    // With no recorded events the splash moves to START. Otherwise a single dialog
                    // is shown, even when several events were queued.
                    if (eventListFlow.isEmpty()) {
                        isSkip = true
                        setId(ConfigChangeReason.START)
                    } else {
                        findDisplayedModel()?.let { dialogState.value = it }
                    }
                }
            }
        }
    }

    // 서버 프로파일 설정
    fun applyServerProfile() {
        // Every call starts from the "prod" flavor and an empty UUID property. A URI profile may
        // then override both.
        ServerEnvironment.setFlavor("prod")
        AppUtils.setUuidSystemProperties(context, "")
        strUri?.let { uri ->
            if (uri.scheme == "travelapp") {
                // A "travelapp" URI with a non-empty profile query makes that value the flavor and
                // the UUID property argument.
                serverProfile = uri.getQueryParameter("profile").orEmpty()
                    FileLogger.logWarning(serverProfile)
                if (serverProfile.isNotEmpty()) {
                    ServerEnvironment.setFlavor(serverProfile)
                    AppUtils.setUuidSystemProperties(context, serverProfile)
                }
            }
        }

        // The stored server index is compared with the current one. A change logs the user out and
        // saves the new index, so a session does not carry over between servers.
        if (preference.getInt("INT_SERVER_IDX") != ServerEnvironment.getServerIndex()) {
            authUserRepository.logout()
            preference.putInt("INT_SERVER_IDX", ServerEnvironment.getServerIndex())
        }
    }

    private fun initTmsManager() {
        // The cert request waits for the token callback, so it always follows token retrieval.
        tmsManager.configureTms()
        tmsManager.fetchFirebaseToken {
            tmsManager.requestDeviceCert()
        }
    }

    fun scheduleWorkManagerDelay() {
        val remoteConfig = Firebase.remoteConfig
        // Firebase's getLong yields 0 when the key has no value.
        AppGlobals.appIconChangeDelay = remoteConfig.getLong("WORKMANAGER_DELAY")
    }

    /**
     * The screen's width/height ratio is compared with each ScreenSize ratio. Only differences
     * below 0.3 are kept, and the closest profile wins, or null if none is close. For example,
     * 1080x2400 gives 0.45, and a 9:16 profile (0.5625) differs by 0.1125, so it qualifies.
     */
    private fun selectScreenProfile(context: Context): ScreenSize? {
        val screenHeight = AppUtils.getScreenHeight(context)
        val screenWidth = AppUtils.getScreenWidth(context)
        val screenRatio = screenWidth.toFloat() / screenHeight
        FileLogger.logVerbose(
            "height = $screenHeight, " + "width : $screenWidth, " + "screenRatio $screenRatio "
        )

        return ScreenSize.entries
            .mapIndexed { index, profile ->
                index to abs(screenRatio - profile.width.toFloat() / profile.height)
            }
            .filter { it.second < 0.3 }
            .sortedBy { it.second }
            .take(3)
            .map { ScreenSize.entries[it.first] to it.second }
            .minByOrNull { it.second }
            ?.first
    }

    private suspend fun getAuthToken() {
        // A null result is treated like success. NetworkError queues an E6 network event, and
        // ServerError queues a tab-API dialog whose confirm sets retryState.
        when (val result = authUserRepository.fetchProfile()) {
            is Result2.Success, null -> Unit
            is Result2.NetworkError -> showErrorEvent(CodeLevel.E6)
            is Result2.ServerError -> {
                val dialog = DialogData(
                    title = R.string.dialog_check_api_server_title,
                    messageRes = R.string.dialog_check_api_server_desc,
                    onConfirm = {
                       retryState.value = true
                    }
                )
                eventListFlow.add(SplashEvent.TabApiError(dialog))
            }
        }
    }

    private fun checkNetworkAvailable(showError: Boolean, eCode: CodeLevel?): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the presence of an active network is checked. Without one, the event with eCode is
        // queued only when showError is true.
        cm.activeNetwork?: run {
            if(showError) showErrorEvent(eCode)
            return false
        }
        return true
    }

    // 이미지 파일 명 처리
    private fun imageFileName(name: String, prefix: String): String {
        // For example, name "bg" and prefix "P" give "bg_P.png".
        return "${name}_$prefix.png"
    }

    // 이미지 처리
    // 런치트 화면 이미지 로딩 처리
    private fun loadImage(
        imageUrl: String,
        splashPath: String,
        targetDrawable: MutableState<Drawable?>,
        imageSize: Pair<Int, Int>,
    ) {
        // Each call builds its own ImageLoader. The cache keys join imageUrl and splashPath, so
        // the same file under another build path is cached separately.
        val imageLoader = ImageLoader.Builder(context).build()
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .dispatcher(Dispatchers.IO)
            .diskCacheKey(imageUrl + splashPath)
            .memoryCacheKey(imageUrl + splashPath)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .size(width = imageSize.first, height = imageSize.second)
            .target(object : Target {
                override fun onSuccess(result: Drawable) {
                    super.onSuccess(result)
                    // Success publishes the drawable to the given state, and errors set it back to
                    // null.
                    targetDrawable.value = result
                }

                override fun onError(drawable: Drawable?) {
                    super.onError(drawable)
                    targetDrawable.value = null
                }
            })
            .build()
        imageLoader.enqueue(request)
    }

    private fun computeImageSize(screenSize: ScreenSize): Pair<Int, Int> {
        // The scale maps the profile width to 1.1 times the screen width. For example, a 1080 px
        // screen and a profile of 360x640 give a scale of 1188/360 = 3.3 and a size of 1188x2112.
        val scale = AppUtils.getScreenWidth(context).times(1.1).roundToInt().toFloat() / screenSize.width
        val imageWidth = (screenSize.width * scale).roundToInt()
        val imageHeight = (screenSize.height * scale).roundToInt()
        return Pair(imageWidth, imageHeight)
    }

    // 네트워크 체크 코루틴 and 분기

    private suspend fun getInitAppData() {
        // With no network, an E4 event is queued and nothing is fetched. A null response queues
        // E1, and otherwise the server clock is synced.
        if (!checkNetworkAvailable(true, CodeLevel.E4)) return // E4 에러
        val initAppData = splashRepository.fetchAppInit()
        if (initAppData != null) {
            ServerClock.syncServerTime(initAppData.serverTime)
        } else {
            showErrorEvent(CodeLevel.E1) // E1 에러
        }
    }

    private suspend fun networkRetryCoroutine() {
        // The network is checked once per second until one appears, and then the remote config
        // fetch runs once.
        while (true) {
            if (checkNetworkAvailable(false, CodeLevel.E2)) {
                fetchRemoteConfig()
                break
            }
            delay(1000)
        }
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        AppCrashlytics.recordException(e)
        dialogState.value = DialogData(
            title = R.string.network_error,
            messageRes = R.string.retry,
            onConfirm = { setId(ConfigChangeReason.RESTART) }
        )
    }

    private suspend fun getTabMenu(){
        // A null response queues nothing. An empty tab list queues a tab-API dialog. Otherwise the
        // tab UI model is stored and badgeCount takes the id of the first main-home tab, or null
        // if there is none.
        val mainTabDataDTO = splashRepository.fetchExhibitTabs(AppGlobals.getVersionName())

        if (mainTabDataDTO != null) {
            if (mainTabDataDTO.data.tabs.isNotEmpty()) {
                AppGlobals.navigationState =
                    MainTabMenuUIModel(mainTabDataDTO.data.tabs, mainTabDataDTO.data.useSubtitle)
                val mainHome = mainTabDataDTO.data.tabs.firstOrNull { it.readMainHome() }
                AppGlobals.badgeCount = mainHome?.readTabId()
            } else {
                val dialog = DialogData(
                    title = R.string.dialog_check_api_server_title,
                    messageRes = R.string.dialog_check_api_server_desc,
                    onConfirm = {
                       retryState.value = true
                    }
                )
                eventListFlow.add(SplashEvent.TabApiError(dialog))
            }
        }
    }

    // 보안 > 업데이트 > 네트워크 > 탭 API 순서로 표시할 다이얼로그 선택
    private fun findDisplayedModel(): DialogData? =
        eventListFlow.filterIsInstance<SplashEvent.SecurityError>().firstOrNull()?.model
            ?: eventListFlow.filterIsInstance<SplashEvent.AppUpdateError>().firstOrNull()?.model
            ?: eventListFlow.filterIsInstance<SplashEvent.NetworkError>().firstOrNull()?.model
            ?: eventListFlow.filterIsInstance<SplashEvent.TabApiError>().firstOrNull()?.model

    private fun showErrorEvent(eCode: CodeLevel? = null) {
        // The error code is appended after a space, for example " E4", and an empty string is used
        // when there is none.
        val dialog = DialogData(
            title = R.string.network_error,
            messageWithArg = Pair(R.string.retry, eCode?.let { " $it" } ?: ""),
            onConfirm = {
                setId(ConfigChangeReason.RESTART)
            }
        )
        eventListFlow.add(SplashEvent.NetworkError(dialog))
    }

    // MARK: - 데이터 처리 코루틴
    suspend fun imageJsonLoad() {
        // Both drawables are cleared first, so images from an earlier load are not left showing.
        splashImage.value = null
        splashLogo.value = null

        // Exceptions from the fetch are swallowed. A null result or no matching screen profile
        // leaves both images null.
        runCatching {
            splashRepository.fetchSplashImage(ServerEnvironment.IMAGE_SPLASH.url)
        }.onSuccess { data ->
            val resultInfo = data ?: return@onSuccess

            selectScreenProfile(context)?.let { profile ->
                // 구버전 나올 때 처리
                // 1/count 확률로 info1 사용, info2 값이 비어 있으면 info1 사용
                val spInfo = ((resultInfo.count.toInt().let { (1..it).random() }) == 1).let { prob ->
                    if (prob) resultInfo.firstInfo
                    else
                        resultInfo.secondInfo.let {
                            if (it.build.isBlank() || it.frontPath.isBlank() || it.backgroundPath.isBlank())
                                resultInfo.firstInfo
                            else it
                        }
                }

                val logo = imageFileName(spInfo.frontPath, profile.name)
                val image = imageFileName(spInfo.backgroundPath, profile.name)
                val domainUrl = spInfo.build
                val imageSize = computeImageSize(profile)

                // Both requests use the same build path and the same computed size.
                loadImage(image, domainUrl, splashLogo, imageSize)
                loadImage(logo, domainUrl, splashImage, imageSize)
            }
        }

    }

    suspend fun lottieJsonLoad(): String {
        val imgUrl = ServerEnvironment.IMAGE_LAUNCH.url
        // A failed or null fetch yields an empty string, so callers never get null.
        val jsonStr = try {
            val response = splashRepository.fetchPlainString(imgUrl)
            response ?: ""
        } catch (e: Exception) {
            FileLogger.logError(e.stackTraceToString(), e)
            ""
        }
        return jsonStr
    }

    fun splashJsonLoad() {
        // 해외일 경우 판단
        if (!AppUtils.isKoreaTimeZone()) return

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val url = ServerEnvironment.SPLASH_SWITCH.url

                val jsonStr = splashRepository.fetchPlainString(url)

                if (jsonStr.isNullOrEmpty()) return@launch

                FileLogger.logVerbose("serverStr : $jsonStr")
                val tempJson = jsonStr

                val jsonObject = JSONObject(tempJson)
                val num = jsonObject.optString("isCalledOldSplash")

                // Only the string "true" selects the image splash. Any other or missing value
                // loads the Lottie JSON, and a malformed body is only logged.
                if (num.isNotEmpty() && num == "true") {
                    imageJsonLoad()
                } else {
                    strLottieJson = lottieJsonLoad()
                }
            } catch (e: Exception) {
                FileLogger.logVerbose(e.stackTraceToString())
            }
        }
    }

    /**
     * These wrappers let findDisplayedModel rank queued dialogs by their type.
     */
    sealed class SplashEvent {
        data class SecurityError(val model: DialogData) : SplashEvent()
        data class AppUpdateError(val model: DialogData) : SplashEvent()
        data class NetworkError(val model: DialogData) : SplashEvent()
        data class TabApiError(val model: DialogData) : SplashEvent()
    }

    /**
     * This is the entry point, and the steps run in order. After the reset and initialization, the
     * security check starts the whole chain through onAppReady.
     */
    fun startSplash() {
        resetState()
        AppGlobals.initialize(context, preference)
        HanaDatabase.getOrCreateDatabase(context)
        handleSecurityCheckResult()
    }

    companion object {
        /**
         * The minimum time the loading state stays visible, used only in the Korean time zone.
         */
        private const val SPLASH_DELAY_MILLIS = 1500L
    }
}

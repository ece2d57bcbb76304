/*
 * Holds the state and actions of the pedometer home screen: Compose state fields that the UI
 * reads, and methods that call the step service and the pedometer, link and preference
 * repositories and write their results back into those fields. Setup runs through onPermission,
 * which checks in turn that the pedometer is enabled, notifications are on and activity permission
 * is granted, and only then binds the service. A successful bind syncs the steps, loads the main
 * info and applies any pending invitation code. Network calls launch in viewModelScope, and each
 * error branch either sends the user to a main refresh on the custom unauthorized code or fills a
 * dialog field, while three boolean flags hold back duplicate requests.
 */
package app.home2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.auth2.UserLocalDataSource
import app.constant.ChatShareType
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.di3.PedometerListener
import app.pedometer3.PedometerInvitationDetailsEntity
import app.pedometer3.PedometerMainEntity
import app.pedometer3.PedometerMileageEntity
import app.pedometer3.PedometerMissionCompleteEntity
import app.pedometer3.PedometerErrorEntity
import app.refresh.DialogData
import app.repository.OneLinkRepository
import app.serverconfig.ServerEnvironment
import app.location.LocationManager2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.FileLogger
import api.NetworkResult
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import common.extension.formatHour
import common.extension.formatMonth
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import event2.HanaEvent
import javax.inject.Inject
import pedometer.model.PedometerStateHolder
import pedometer.service.PedometerServiceRepository
import servertime.ServerClock
import repository.PedometerRepository
import kotlinx.coroutines.launch
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Hilt supplies the application context and the repositories. The screen sets navController
 * through createNavController and assigns the onCanNotGetLocation and onShareLink callbacks, which
 * are skipped while they are still null.
 */
@HiltViewModel
class PedometerMainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val pedometerServiceRepository: PedometerServiceRepository,
    private val pedometerRepository: PedometerRepository,
    private val oneLinkRepository: OneLinkRepository,
    private val userLocalDataSource: UserLocalDataSource,
    private val preference: AppPreferences,
) : ViewModel() {
    /**
     * Shared by getRewardList and fetchTodayListModel, so while either page request is in flight
     * both ignore new calls. It is cleared when the launched request finishes, whatever its
     * result.
     */
    var requestPending = false
    /**
     * Guards requestMission; it is set before the location lookup and cleared again in each result
     * branch.
     */
    private var requesting = false
    /**
     * Guards shareLink; it is set only when a non-empty code is actually sent.
     */
    private var isLinkRequesting = false

    // ── Navigation ──
    lateinit var navController: NavHostController

    // ── Callbacks ──
    var onCanNotGetLocation: (() -> Unit)? = null
    /**
     * Receives the created link and the code it was made for; when the code is null it gets an
     * empty link and a null code.
     */
    var onShareLink: ((String?, String?) -> Unit)? = null

    // ── Step counter & permissions ──
    val stepCounter: PedometerStateHolder = PedometerStateHolder()
    val needPermission = mutableStateOf(false)
    val isVisibleTermsDialog = mutableStateOf(false)

    // ── UI State ──
    val showLoading = mutableStateOf(false)
    val enableShareLink = mutableStateOf(true)
    val isAgreeTerms = mutableStateOf(false)

    // ── Data ──
    val pedometerMainEntity = mutableStateOf<PedometerMainEntity?>(null)
    /**
     * Filled by a successful requestMission with the paid reward, at the same time as
     * isVisibleTermsDialog is raised.
     */
    var todayStep = mutableStateOf<PedometerMileageEntity.PedometerMileageData?>(null)
    val getCode = mutableStateOf<DialogData?>(null)
    val todayListModel = mutableStateOf<PedometerMissionCompleteEntity.PedometerMissionCompleteData?>(null)
    /**
     * Collects invitation receivers across pages: page 1 replaces the list, and later pages append
     * to it.
     */
    var todayStepDaysModels = mutableStateListOf<PedometerInvitationDetailsEntity.PedometerInvitationData.Receiver>()
    /**
     * Error dialogs from the main-info and mission requests go here, while list, link and code
     * errors go to getCode.
     */
    val movedNextPage = mutableStateOf<DialogData?>(null)

    // ── Dialog & Pager State ──
    val dialogData = mutableStateOf<DialogData?>(null)
    /**
     * Current page index; the paged loaders also skip a request for the page it already holds.
     */
    var dotCount = mutableIntStateOf(0)
    val progressBar = mutableStateOf(true)
    var showActivityPermissionDialog by mutableStateOf(false)
    var showNotificationPermissionDialog by mutableStateOf(false)
    var hasClickEvenButton = mutableStateOf(false)
    val loadComplete = mutableStateOf(false)
    val termsOfPedometer = mutableStateOf<String?>(null)
    /**
     * Holds code, codeId and codeNum of a mission that getCode did not send because the device is
     * outside the Korea time zone.
     */
    val cantSaveCode = mutableStateOf<Triple<String, Int, Int>?>(null)

    // ── Constants ──
    val spotMultiplier = AppGlobals.getInitAppData()?.pedometer?.dailyMissionMultiplier ?: 1
    /**
     * True only outside the Korea time zone with a multiplier above 1. For example, 3 abroad gives
     * true, and any value in Korea gives false; requestMission repeats the same test.
     */
    val isMultiplier = !AppUtils.isKoreaTimeZone() && spotMultiplier > 1

    /**
     * Listeners hear that the pedometer is unavailable after the enabled flag is cleared and
     * before the service stops.
     */
    fun stopPedometerService() {
        pedometerServiceRepository.setPedometerEnabled(false)
        pedometerServiceRepository.notifyListenersNotAvailable()
        pedometerServiceRepository.stopPedometerService()
    }

    fun setMonitoring(value: Boolean) {
        pedometerServiceRepository.saveAgreedToTerms(value)
    }

    /**
     * The terms load once: a non-empty cached text returns early, and a null response leaves the
     * field null so the next call tries again.
     */
    fun fetchTerms() {
        if (!termsOfPedometer.value.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch {
            val response = pedometerRepository.getPedometerTerms()
            if (response != null) {
                termsOfPedometer.value = response.content
            }
        }
    }

    fun updateStepIndex(currentPage: Int) {
        dotCount.intValue = currentPage
    }

    fun showDialog(dialogModel: DialogData) {
        dialogData.value = dialogModel
    }

    fun setClickEvenButton(clicked: Boolean) {
        hasClickEvenButton.value = clicked
    }

    fun disableShareLink() {
        enableShareLink.value = false
    }

    fun resetAgreeTerms() {
        isAgreeTerms.value = false
    }

    /**
     * Enters a friend's invitation code; actionType tells how it came ("input" typed on the home,
     * "link" from an invitation link). An accepted code refreshes the home, and a refused one shows
     * the server's reason.
     */
    fun shareLink(actionType: String, modelId: String? = null, context: Context) {
        // Only one code request runs at a time. The flag is cleared once the request finishes,
        // whatever its result.
        if (isLinkRequesting) return
        // A null or empty code returns without setting the flag or sending anything.
        if (!modelId.isNullOrEmpty()) {
            isLinkRequesting = true
            viewModelScope.launch {
                when (val result = pedometerRepository.applyInvitationCode(modelId, actionType)) {
                    is NetworkResult.Success -> getRewardSpot()
                    is NetworkResult.ServerError -> {
                        if (result.code == NetworkResult.HTTP_CUSTOM_UNAUTHORIZED) {
                            HanaEvent.moveToMainRefresh()
                        } else {
                            // The server's reason, or the general error when it gave none.
                            getCode.value = (result.parsedError as? PedometerErrorEntity)?.message
                                ?.let { DialogData(message = it) }
                                ?: DialogData(messageRes = R.string.error_message)
                        }
                    }
                    is NetworkResult.NetworkError -> getCode.value = DialogData(messageRes = R.string.error_message)
                }
                // Runs after every branch, including the refresh on an unauthorized code, so the
                // next code can be sent.
                isLinkRequesting = false
            }
        }
    }

    fun getPedometerInvitationLink(code: String?) {
        viewModelScope.launch {
            // Without a code no link is requested; the callback gets an empty link and a null
            // code.
            if (code == null) {
                onShareLink?.invoke("", null)
                return@launch
            }
            val oneLinkData =
                oneLinkRepository.createOneLink(
                    ChatShareType.LinkType.PEDOMETER_INVITE.with(code),
                    ChatShareType.Pid.CYLEVO_ORGANIC,
                    ChatShareType.Channel.PEDOMETER,
                    null,
                )
            // On failure onShareLink is not called; only the share-error dialog is set.
            if (oneLinkData != null) {
                onShareLink?.invoke(oneLinkData.data, code)
            } else {
                getCode.value = DialogData(messageRes = R.string.share_link_error, title = null)
            }
        }
    }

    suspend fun isUsedHK(): Boolean = pedometerRepository.agreeUseOfPedometer()

    fun registerListener() {
        pedometerServiceRepository.addListener(pedometerListener)
    }

    fun unregisterListener() {
        pedometerServiceRepository.removeListener(pedometerListener)
    }

    /**
     * Added and removed through registerListener and unregisterListener. It writes live steps into
     * stepCounter, refetches the main info when the service starts, and calls onCanNotGetLocation
     * when the pedometer is turned off.
     */
    private val pedometerListener =
        object : PedometerListener.PedometerListenerStub() {
            override fun onStepsChanged(steps: Int) {
                stepCounter.steps.intValue = steps
            }

            override fun onStarted() {
                getRewardSpot()
            }

            override fun onEnabledChanged(isEnable: Boolean) {
                if (!isEnable) {
                    onCanNotGetLocation?.invoke()
                }
            }
        }

    /**
     * Loads one page of invitation receivers. Example: with dotCount at 0, a call for page 1 sets
     * dotCount to 1 before the request, then on success clears the list and appends that page;
     * another call for page 1 returns at once. The index moves even if the request later fails.
     */
    fun getRewardList(page: Int) {
        if (requestPending || dotCount.intValue == page) return
        updateStepIndex(page)
        requestPending = true

        viewModelScope.launch {
            when (val response = pedometerRepository.getPedometerInvitationDetails(page)) {
                is NetworkResult.Success -> {
                    progressBar.value = true
                    val data = response.data
                    // progressBar ends up as the page's last flag.
                    progressBar.value = data.data.last
                    if (dotCount.intValue == 1) {
                        todayStepDaysModels.clear()
                    }
                    todayStepDaysModels.addAll(data.data.content)
                }

                is NetworkResult.ServerError -> {
                    progressBar.value = true
                    if (response.code == NetworkResult.HTTP_CUSTOM_UNAUTHORIZED) {
                        HanaEvent.moveToMainRefresh()
                    } else {
                        getCode.value = DialogData(messageRes = R.string.error_message)
                    }
                }

                else -> {
                    progressBar.value = true
                    getCode.value = DialogData(messageRes = R.string.error_message)
                }
            }
            requestPending = false
        }
    }

    /**
     * Loads one page of the mission-complete summary under the same guard and page index as
     * getRewardList. Each successful page replaces todayListModel rather than appending to it.
     */
    fun fetchTodayListModel(page: Int) {
        if (requestPending || dotCount.intValue == page) return
        updateStepIndex(page)
        requestPending = true

        viewModelScope.launch {
            when (val response = pedometerRepository.getPedometerMissionCompleteSummary(page)) {
                is NetworkResult.Success -> {
                    val data = response.data
                    progressBar.value = data.data.last
                    todayListModel.value = data.data
                }

                is NetworkResult.ServerError -> {
                    if (response.code == NetworkResult.HTTP_CUSTOM_UNAUTHORIZED) {
                        HanaEvent.moveToMainRefresh()
                    } else {
                        getCode.value = DialogData(messageRes = R.string.error_message)
                    }
                }

                else -> {
                    getCode.value = DialogData(messageRes = R.string.error_message)
                }
            }
            requestPending = false
        }
    }

    fun getRewardSpot(isInitial: Boolean = false) {
        // The steps are read before launching, so the request sends the count as it was at call
        // time.
        val currentSteps = stepCounter.steps.intValue
        viewModelScope.launch {
            when (val response = pedometerRepository.getPedometerMain(currentSteps)) {
                is NetworkResult.Success -> {
                    val data = response.data.payload
                    pedometerMainEntity.value = data
                    // Today's received rewards mark their missions as received.
                    stepCounter.receivedCodes.clear()
                    stepCounter.receivedCodes.addAll(data.receivedReward)
                    // A received reward whose code starts with "SP-" (a special-point reward) marks
                    // the button as already clicked.
                    if (data.receivedReward.any { it.startsWith("SP-") }) {
                        hasClickEvenButton.value = true
                    }
                }

                is NetworkResult.ServerError -> {
                    if (response.code == NetworkResult.HTTP_CUSTOM_UNAUTHORIZED) {
                        HanaEvent.moveToMainRefresh()
                    } else {
                        // Errors here go to movedNextPage, not getCode.
                        movedNextPage.value = DialogData(messageRes = R.string.error_message)
                    }
                }

                else -> {
                    movedNextPage.value = DialogData(messageRes = R.string.error_message)
                }
            }
        }
    }

    /**
     * Picks the time-band item for now. Items are kept when their periodDate contains the current
     * month value, then the first whose inclusive startTime to endTime range holds the current
     * hour is chosen; for example, start 9 and end 18 match at hour 13. Without such a match, the
     * first item with startTime above endTime is used, and otherwise a default item is built. The
     * month and hour come from the device clock and must parse as Int.
     */
    fun getTodayStep(): PedometerMainEntity.ComponentsData.TodayStepByTimeItem {
        val todaySteps = pedometerMainEntity.value?.componentsData?.todayStepByTime
        val currentMonth = System.currentTimeMillis().formatMonth.toInt()
        val currentTime = System.currentTimeMillis().formatHour.toInt()

        val sortedList =
            todaySteps?.filter {
                it.periodDate.any { date ->
                    date == currentMonth
                }
            }

        val currentData =
            sortedList?.find {
                currentTime >= it.startTime && currentTime <= it.endTime
            }

        // Checks only the item's own bounds, not the current hour.
        val nextData =
            sortedList?.find {
                it.startTime > it.endTime
            }
        return when {
            currentData != null -> currentData
            nextData != null -> nextData
            else ->
                PedometerMainEntity.ComponentsData.TodayStepByTimeItem(
                    "",
                    "",
                    "21b4b5",
                    "21b4b5",
                )
        }
    }

    /**
     * Suspends until LocationManager2 returns a position.
     */
    private suspend fun getLatLng(): LatLng = LocationManager2.getInstance(context).getLocation()

    /**
     * The checks run in order and stop at the first unmet one: pedometer enabled, then
     * notifications, then activity permission. Only when all of them pass is the service bound.
     */
    fun onPermission() {
        if (!pedometerServiceRepository.isPedometerEnabled()) {
            setPedometer()
        } else {
            if (!pedometerServiceRepository.isNotificationEnabled) {
                showNotificationPermissionDialog = true
            } else {
                if (pedometerServiceRepository.hasActivityPermission) {
                    connectPedometerService()
                } else {
                    showActivityPermissionDialog = true
                }
            }
        }
    }

    private fun connectPedometerService() {
        // A failed bind restarts the whole check chain through onPermission; a successful one
        // marks loading complete and runs onCheckedPageOrLink.
        pedometerServiceRepository.bindPedometerService { isConnected ->
            if (isConnected) {
                loadComplete.value = true
                onCheckedPageOrLink()
            } else {
                onPermission()
            }
        }
    }

    fun hasActivityPermission(): Boolean = pedometerServiceRepository.hasActivityPermission

    /**
     * Cancel stores the preference key as true and reruns the checks; confirm only invokes
     * onCanNotGetLocation.
     */
    private fun setPedometer() {
        showDialog(
            DialogData(
                messageRes = R.string.pedometer_enable_message,
                title = R.string.pedometer_enable_title,
                cancelText = R.string.pedometer_enable_cancel,
                confirmText = R.string.pedometer_enable_confirm,
                onCancel = {
                    preference.putBooleanOrRemove("BOOLEAN_PEDOMETER_ENABLE", true)
                    onPermission()
                },
                onConfirm = { onCanNotGetLocation?.invoke() },
            ),
        )
    }

    /**
     * Dismissing with cancel marks the button as clicked; confirm invokes onCanNotGetLocation.
     */
    fun cantGetSpot() {
        showDialog(
            DialogData(
                messageRes = R.string.location_unavailable_message,
                title = R.string.location_unavailable_title,
                confirmText = R.string.location_unavailable_confirm,
                onCancel = { setClickEvenButton(true) },
                onConfirm = { onCanNotGetLocation?.invoke() },
            ),
        )
    }

    /**
     * Must run in composition before moveToMainTab, since reading the lateinit navController
     * earlier throws UninitializedPropertyAccessException.
     */
    @Composable
    fun createNavController(): NavHostController {
        navController = rememberNavController()
        return navController
    }

    // Back to the main home: the screens above it close, and a graph without it (the terms) stays as it is.
    fun moveToMainTab() {
        navController.popBackStack("PedometerMainHome", false)
    }

    /**
     * Drops the seconds from a yyyy.MM.dd HH:mm:ss text. Input that does not parse is logged and
     * gives an empty string. Both formats use the default locale and time zone, so the time is not
     * shifted.
     */
    fun toDateType(expireAt: String): String =
        kotlin.runCatching {
            val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
            val date = format.parse(expireAt)
            val format2 = SimpleDateFormat("yyyy.MM.dd HH:mm")
            format2.format(date)
        }.onFailure {
            FileLogger.logTrace(it.stackTraceToString())
        }.getOrDefault("")

    /**
     * Uses the server clock with its offset rather than the device clock, so the month follows the
     * server.
     */
    fun createMonth(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy.MM")
        val now = Calendar.getInstance()
        now.timeInMillis = ServerClock.currentTimeMillisWithOffset()
        return simpleDateFormat.format(now.time)
    }

    /**
     * Builds a calendar grid for the server's month: -1 cells for the weekdays before day 1
     * (counting from Sunday), then the day numbers, then trailing -1 cells to fill the last week.
     * Example: a 31-day month starting on Wednesday gives DAY_OF_WEEK 4, so three leading cells
     * and 34 entries; 34 % 7 is 6, which adds one trailing cell for 35 in total.
     */
    fun createDate(): List<Int> {
        val list = ArrayList<Int>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ServerClock.currentTimeMillisWithOffset()

        // Moving to day 1 makes DAY_OF_WEEK below give the weekday the month starts on.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (index in 1..maxDay) {
            list.add(index)
        }

        val startDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
        for (empty in 0 until startDay) {
            list.add(0, -1)
        }

        val size = list.size % 7
        val fillDay = if (size == 0) 0 else 7 - size
        for (empty in 0 until fillDay) {
            list.add(-1)
        }
        return list
    }

    /**
     * The local step count is synced first so the main-info request sends it. A link's invitation
     * code is handed over once: it is taken from AppGlobals and entered for that opening only.
     */
    private fun onCheckedPageOrLink() {
        syncStepCount()
        getRewardSpot(true)
        val pageToken = AppGlobals.invitationCode
        // Cleared before use, so the code is consumed even when shareLink ignores it because
        // another code request is running.
        AppGlobals.invitationCode = null
        if (pageToken?.isNotEmpty() == true) {
            shareLink("link", pageToken, context)
        }
    }

    fun syncStepCount() {
        // Overwrites the displayed count with the service's current count.
        stepCounter.steps.intValue = pedometerServiceRepository.getStepCount()
    }

    fun getUserId(): String = userLocalDataSource.tmsId

    fun moveToMileage() {
        HanaEvent.moveToUrl(pedometerMileageUrl())
    }

    // The member's reward (mileage) page on the web, the page the total-reward card opens.
    private fun pedometerMileageUrl(): String = ServerEnvironment.WEB.url + "/com/mpg/chpc0mpg0500m100"

    /**
     * In the Korea time zone the mission is requested at once with okOnly set; elsewhere the three
     * values are parked in cantSaveCode for the UI to handle.
     */
    fun getCode(code: String, codeId: Int, codeNum: Int) {
        if (AppUtils.isKoreaTimeZone()) {
            requestMission(code, codeId, codeNum, okOnly = true)
        } else {
            cantSaveCode.value = Triple(code, codeId, codeNum)
        }
    }

    /**
     * Claims a mission reward with the steps read at call time. The location is always fetched
     * before the request, but includeLocation is true only when the multiplier applies. Every
     * result is logged through logMileage, with -1 points on failure.
     */
    fun requestMission(
        code: String,
        codeId: Int,
        codeNum: Int,
        okOnly: Boolean,
        isMileage: Boolean = false,
    ) {
        if (requesting) return
        requesting = true
        val currentSteps = stepCounter.steps.intValue
        val isMultiply = (spotMultiplier > 1) && !AppUtils.isKoreaTimeZone()
        viewModelScope.launch {
            when (
                val result =
                    pedometerRepository.requestMileage(
                        steps = currentSteps,
                        targetReward = code,
                        latLng = getLatLng(),
                        includeLocation = isMultiply,
                    )
            ) {
                is NetworkResult.Success -> {
                    // The paid reward (amount, multiplier flag, banners) fills the mileage popup.
                    val data = result.data.data
                    todayStep.value = data
                    // Raised together with todayStep, so the popup opens once the reward data is
                    // in place.
                    isVisibleTermsDialog.value = true
                    // the home's received rewards and totals, as the server has them now
                    getRewardSpot()
                    logMileage(
                        point = data.amount,
                        type = codeNum.toString(),
                        isSuccess = true,
                        isMileage = isMileage,
                    )
                    requesting = false
                }

                is NetworkResult.ServerError -> {
                    logMileage(
                        point = -1,
                        type = codeNum.toString(),
                        isSuccess = false,
                        isMileage = isMileage,
                    )
                    if (result.code == NetworkResult.HTTP_CUSTOM_UNAUTHORIZED) {
                        HanaEvent.moveToMainRefresh()
                    } else {
                        // Uses the server's message when the error parses as PedometerErrorEntity,
                        // or else the general error, each with a confirm button.
                        movedNextPage.value = (result.parsedError as? PedometerErrorEntity)?.message
                            ?.let { DialogData(message = it, confirmText = R.string.confirm) }
                            ?: DialogData(messageRes = R.string.error_message, confirmText = R.string.confirm)
                    }
                    requesting = false
                }

                else -> {
                    logMileage(
                        point = -1,
                        type = codeNum.toString(),
                        isSuccess = false,
                        isMileage = isMileage,
                    )
                    movedNextPage.value = DialogData(messageRes = R.string.error_message, confirmText = R.string.confirm)
                    requesting = false
                }
            }
        }
    }

    /**
     * Sends one analytics event for the pedometer mileage screen. Y/N values carry the success and
     * isMileage flags, and isDomestic takes one of two labels depending on the Korea time zone
     * check.
     */
    private fun logMileage(
        point: Int,
        type: String,
        isSuccess: Boolean,
        isMileage: Boolean,
    ) {
        val analyticsEvent = AnalyticsEvent(screen = ScreenId.PEDOMETER_MILEAGE.key)
        analyticsEvent.setPath("/native/pedometer")
        analyticsEvent.put(key = "amMileage", value = point)
        analyticsEvent.put(key = "MileageRn", value = type)
        analyticsEvent.put(key = "SuccessYn", value = if (isSuccess) "Y" else "N")
        analyticsEvent.put(key = "isDomestic", value = if (AppUtils.isKoreaTimeZone()) "국내" else "해외")
        analyticsEvent.put(key = "isSpecialPoint", value = if (isMileage) "Y" else "N")
        AnalyticsTracker.send(analyticsEvent)
    }

    /**
     * Copies the code as plain text labelled "code". isAgreeTerms is raised only up to API 32
     * (S_V2); on newer versions it stays as it was.
     */
    fun getClipBoard(code: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("code", code)
        clipboard.setPrimaryClip(clip)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            isAgreeTerms.value = true
        }
    }
}

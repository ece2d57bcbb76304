/*
 * Loads the signed-in user's trip record and decides whether to show the trip screen, raise a
 * popup flag or open a notice page. initRaldaTro fetches the data on the IO dispatcher into
 * raldaTroData, then updateStatusFromData turns its header status into a RaldaTroStatus and
 * handleStatusChange acts on it. That chain only runs once the view model is both ready (a load
 * path has finished) and active (set from outside), so either can come second. Day stamps kept in
 * AppPreferences limit the automatic START/RECALL display to once a day. The remaining methods
 * build analytics events, toggle interest spots, enqueue a schedule PDF download and build a dial
 * intent.
 */
package presentation.viewmodel.raldatro

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.action.RaldaTroConstants
import app.action.RaldaTroConstants.SheetAnchor
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import repository.HanaOnRepository
import app.openchat.gallery.LoadingViewModel
import app.openchat3.OpenChatNavigationHandler
import app.pedometer2.PedometerMoveUseCase
import app.repository.AuthApi
import app.repository.CynoDorService
import app.security.PermissionCheckUseCase
import app.travel.model.RecommendTravel
import app.travel.model.TravelHomeEntity
import app.util.AppPreferences
import app.util.AppUtils
import app.util.FileLogger
import common.extension.isYes
import com.google.gson.JsonObject
import com.cylevo.dotcom.AppGlobals
import cynodor.ClickType
import raldatro.RaldaTroFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tms.TmsManager
import java.io.File

@HiltViewModel
class RaldaTroViewModel @Inject constructor(
    val permissionCheckUseCase: PermissionCheckUseCase,
    private val raldaTroRepository: HanaOnRepository,
    private val authUserRepository: AuthApi,
    private val cynoDorRepository: CynoDorService,
    private val preference: AppPreferences,
    private val pedometerMoveUseCase: PedometerMoveUseCase,
    private val openChatMoveUseCase: OpenChatNavigationHandler,
    val tmsManager: TmsManager,
) : LoadingViewModel() {
    /**
     * Preference keys, the date pattern and file name parts; with the MMdd pattern a stored day
     * has no year, so only month and day are compared.
     */
    companion object {
        const val DATA_LOAD_DAY_KEY = "raldaTroDataLoadDay"
        const val SHOW_DAY_KEY = "raldaTroShowDay"
        const val DATE_PATTERN = "MMdd"
        const val PUSH_ONCE_KEY = "requestRaldaTroPushOnce"
        const val TEL_SCHEME = "tel:"
        const val FILE_PREFIX = "raldatro_"
        const val SCHEDULE_SUFFIX = "_schedule.pdf"
        const val DOWNLOAD_DIR = "/travelapp/"
    }

    /**
     * Guards that make sheet-load analytics fire once until resetLoadFlags clears them;
     * onStateChanged only ever marks the EXPANDED one.
     */
    private var halfShown = false
    private var expandedShown = false
    /**
     * The setter re-runs the status check, so data that arrived while inactive is acted on as soon
     * as active becomes true; setting false stops status handling.
     */
    var active: Boolean = false
        set(value) {
            field = value
            updateStatusFromData()
        }
    /**
     * Cleared at the start of initRaldaTro and set by markReady when a load path ends, so no
     * status handling runs mid-load.
     */
    private var ready = false
    var hidden = false
    var position = 0
    /**
     * True until the trip screen or popup has been shown once; while false, setPopupShown(true) is
     * ignored, and only reset() restores it.
     */
    private var pendingShow: Boolean = true
    var entryPoint: RaldaTroConstants.EntryPoint = RaldaTroConstants.EntryPoint.START
    val raldaTroData = mutableStateOf<TravelHomeEntity?>(null)
    val dataLoading = mutableStateOf(false)
    /**
     * Starts as NO_RESERVATION but reset() sets it to null, so both values mean "nothing to show".
     */
    private val scheduleStatus =
        mutableStateOf<RaldaTroConstants.RaldaTroStatus?>(RaldaTroConstants.RaldaTroStatus.NO_RESERVATION)
    val visibilityFlag = mutableStateOf(false)
    val popupShown = mutableStateOf(false)

    /**
     * Checks run in order: logged out, invalid session, RECALL with data in memory, then reuse of
     * today's data for non-START entries; only START always refetches.
     */
    fun initRaldaTro(from: RaldaTroConstants.EntryPoint = RaldaTroConstants.EntryPoint.START) {
        ready = false
        updateEntryPoint(from)
        resetLoadFlags()
        viewModelScope.launch(Dispatchers.IO) {
            // Without a login or a valid session the status is still evaluated against whatever
            // data is held, so PUSH or GNB entries can still reach the notice branch.
            if (!authUserRepository.isLoggedIn()) {
                markReady()
                updateStatusFromData()
                return@launch
            }
            if (!authUserRepository.isSessionValid()) {
                markReady()
                updateStatusFromData()
                return@launch
            }
            // This path returns without markReady, so ready stays false from the start of this
            // call and status handling stays off until another call or load completes.
            if (from == RaldaTroConstants.EntryPoint.RECALL && this@RaldaTroViewModel.isRaldaTroLoaded()) {
                return@launch
            }
            if (from != RaldaTroConstants.EntryPoint.START && isDataLoadedToday()) {
                if (raldaTroData.value != null) {
                    markReady()
                    updateStatusFromData()
                }
                return@launch
            }

            // On success the day stamp is saved before the data is stored; on failure only a GNB
            // entry opens the notice, and the status is not re-evaluated.
            val result = raldaTroRepository.getRaldaTro()
            result.onSuccess { data ->
                saveDataLoadTime()
                raldaTroData.value = data
                ready = true
                markReady()
                updateStatusFromData()
            }.onFailure {
                markReady()
                when (from) {
                    RaldaTroConstants.EntryPoint.GNB -> openRaldaTroNotice()
                    else -> Unit
                }
            }
        }
    }

    fun isPresentAndLoaded(): Boolean =
        scheduleStatus.value == RaldaTroConstants.RaldaTroStatus.PRESENT && isRaldaTroLoaded()

    private fun isRaldaTroLoaded() = raldaTroData.value != null

    /**
     * Reads the header status string through fromNameIgnoreCase and passes the result, which may
     * be null, to setScheduleStatus.
     */
    private fun updateStatusFromData() {
        if (!isActive()) return
        val scheduleStatus =
            RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(raldaTroData.value?.header?.status)
        setScheduleStatus(scheduleStatus)
    }

    fun isLoggedIn(): Boolean = authUserRepository.isLoggedIn()

    /**
     * True for any stored day other than today's, including when no day has been stored yet.
     */
    fun isShowDayNotToday(): Boolean {
        val showDay = preference.getString(SHOW_DAY_KEY)
        return showDay != AppUtils.formatUtcNow(DATE_PATTERN)
    }

    /**
     * Needs the data in memory as well as today's stamp, so after reset() the next non-START call
     * refetches even if the preference still says today.
     */
    private fun isDataLoadedToday(): Boolean {
        return isRaldaTroLoaded() && preference.getString(
            DATA_LOAD_DAY_KEY
        ) == AppUtils.formatUtcNow(DATE_PATTERN)
    }

    /**
     * Does nothing when the version info has no notice URL.
     */
    fun openRaldaTroNotice() {
        AppGlobals.versionInfo?.others?.raldaTro?.let {
            HanaEvent.moveToUrl(it)
        }
    }

    fun openChatRoom(
        context: Context,
        roomId: String? = null,
        roomName: String? = null,
        groupId: String? = null,
        groupName: String? = null,
        count: Int? = null,
        tag: String? = null,
        roomType: OpenChatConstants.RoomType = OpenChatConstants.RoomType.GENERAL,
        isDirectMove: Boolean = false
    ) {
        // moveOpenChat takes isDirectMove before roomType, the reverse of this method's parameter
        // order.
        openChatMoveUseCase.moveOpenChat(
            context,
            roomId,
            roomName,
            groupId,
            groupName,
            count,
            tag,
            isDirectMove,
            roomType
        )
    }

    fun movePedometer() {
        pedometerMoveUseCase.startPedometer()
    }

    // Opens the RaldaTro screen or notice depending on the trip status and where the request came from.
    private fun handleStatusChange(status: RaldaTroConstants.RaldaTroStatus?) {
        if (!isActive()) return
        when (status) {
            RaldaTroConstants.RaldaTroStatus.BEFORE,
            RaldaTroConstants.RaldaTroStatus.PRESENT,
            RaldaTroConstants.RaldaTroStatus.AFTER -> {
                // A hidden screen suppresses both the display and the popup fallback for trip
                // statuses.
                if (hidden) return
                // PUSH and GNB always show; START and RECALL show only if nothing was shown today;
                // any other entry point never shows.
                val canShow = when {
                    entryPoint == RaldaTroConstants.EntryPoint.PUSH -> true
                    entryPoint == RaldaTroConstants.EntryPoint.GNB -> true
                    entryPoint == RaldaTroConstants.EntryPoint.START && isShowDayNotToday() -> true
                    entryPoint == RaldaTroConstants.EntryPoint.RECALL && isShowDayNotToday() -> true
                    else -> false
                }
                // Example: entry START, status PRESENT, shown earlier today, so canShow is false
                // and the popup flag is raised instead, which only takes effect while pendingShow
                // is still true.
                if (!canShow) {
                    if (entryPoint == RaldaTroConstants.EntryPoint.START && !isShowDayNotToday() ||
                        entryPoint == RaldaTroConstants.EntryPoint.RECALL && !isShowDayNotToday()
                    ) {
                        setPopupShown(true)
                    }
                    return
                }
                // Re-checks the stored status and that data is loaded, since handleStatusChange
                // can be reached with a status that has no data behind it.
                if (isStatusAvailable()) {

                    // The day is stamped before the move event is posted, so later START/RECALL
                    // checks today fall through to the popup branch.
                    saveShowDay(status)
                    EventBus.getDefault().post(
                        HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                            putAny("FRAGMENT", RaldaTroFragment::class.java)
                            putAny("HIDE", false)
                            putString("STR_AFFINITY", "affinity_protect")
                        }
                    )
                    pendingShow = false
                }
            }

            // For entries other than START and RECALL, no reservation or no package opens the
            // notice page instead of the trip screen.
            RaldaTroConstants.RaldaTroStatus.NO_RESERVATION,
            RaldaTroConstants.RaldaTroStatus.NO_OVERSEAS_TRAVEL_PACKAGE -> {
                if (entryPoint != RaldaTroConstants.EntryPoint.START && entryPoint != RaldaTroConstants.EntryPoint.RECALL) {
                    openRaldaTroNotice()
                }
            }

            null -> {
                if (entryPoint != RaldaTroConstants.EntryPoint.START && entryPoint != RaldaTroConstants.EntryPoint.RECALL) {
                    openRaldaTroNotice()
                }
            }
        }
    }

    /**
     * Names that fromComponentName cannot map are dropped, HEADER is removed, and the incoming
     * order is kept.
     */
    fun filterRenderOrder(renderOrder: List<String>): List<RaldaTroConstants.ComponentRenderOrder> {
        return renderOrder
            .mapNotNull { RaldaTroConstants.ComponentRenderOrder.fromComponentName(it) }
            .filter { it.name != "HEADER" }
    }

    /**
     * A missing notification flag counts as no agreement.
     */
    fun hasNoAgreement(): Boolean {
        val flag = tmsManager.notificationFlag
        return flag == null || !flag.isYes()
    }

    fun resetLoadFlags() {
        halfShown = false
        expandedShown = false
    }

    /**
     * Leaves active, hidden and the sheet guards untouched; resetLoadFlags clears the guards
     * separately.
     */
    fun reset() {
        entryPoint = RaldaTroConstants.EntryPoint.START
        raldaTroData.value = null
        scheduleStatus.value = null
        ready = false
        pendingShow = true
    }

    fun scheduleDownload(
        manager: DownloadManager,
        downloadUrl: String,
        title: String
    ) {
        // A product code "ABC" gives "raldatro_ABC_schedule.pdf"; with no data the name is
        // "raldatro__schedule.pdf".
        val type = raldaTroData.value?.tag?.packageProductCode.orEmpty()
        val downLoadFileName = FILE_PREFIX + type + SCHEDULE_SUFFIX

        // The storage work and enqueue run on the IO dispatcher, and runCatching discards any
        // failure, so callers get no error signal.
        viewModelScope.launch(Dispatchers.IO) {
            val downLoadPath =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DOWNLOAD_DIR)
            runCatching {
                // A previous file with the same name is deleted before enqueueing; if the folder
                // is missing it is created instead.
                if (downLoadPath.exists()) {
                    downLoadPath.listFiles()?.filter { it.name == downLoadFileName }
                        ?.forEach { it.delete() }
                } else {
                    downLoadPath.mkdirs()
                }
                val request = DownloadManager.Request(Uri.parse(downloadUrl))
                request.setTitle(title)
                request.setAllowedOverMetered(true)
                request.setAllowedOverRoaming(true)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The destination is Downloads plus "/travelapp/" plus the file name, the same
                // folder checked above.
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    DOWNLOAD_DIR + downLoadFileName
                )
                manager.enqueue(request)
            }
        }
    }

    /**
     * Keys go in the order buttonNm, extra, then common params, so a common key overwrites the
     * same key passed in extra; a null status is still passed to the route builders.
     */
    fun trackClick(buttonName: String?, extra: Map<String, Any?>? = null) {
        val params = mutableStateMapOf<String, Any?>().apply {
            buttonName?.let { put("buttonNm", it) }
            extra?.let { putAll(it) }
            putAll(buildCommonParams())
        }

        val data = raldaTroData.value
        val status = RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(data?.header?.status)
        val reservationType = data?.tag?.reservationType.orEmpty()
        val routePath = RaldaTroConstants.RaldaTroStatus.buildNativeRoute(status, reservationType)
        AnalyticsTracker.track(
            routePath,
            RaldaTroConstants.RaldaTroStatus.buildButtonClickCode(status, reservationType),
            params
        )
    }

    /**
     * Uses a fixed path and key with no trip data attached.
     */
    fun trackMainPopupClick() {
        AnalyticsTracker.track(
            "/dcr/",
            ScreenId.BUTTON_CLICK_MAIN_POPUP_HANA_ON.key,
        )
    }

    fun trackMenuClick() {
        AnalyticsTracker.track(
            "/dcr/",
            ScreenId.MENU.key,
            mapOf(
                "menuName" to "하나ON",
                "menuOrder" to 3,
                "compId" to null
            )
        )
    }

    /**
     * A missing object or CLK entry sends an empty string as the log value.
     */
    fun trackPushClick(data: JsonObject?) {
        val log = data?.get(ClickType.CLK.key) ?: ""
        cynoDorRepository.logEvent(viewModelScope, "CLK", log)
    }

    /**
     * Ignored without data; only EXPANDED logs, once per resetLoadFlags cycle unless force is
     * true, and it is marked shown even when the status is null and nothing is tracked.
     */
    fun onStateChanged(state: SheetAnchor, force: Boolean = false) {
        val data = raldaTroData.value ?: return
        if (!isStateShown(state) || force) {
            if (state == SheetAnchor.EXPANDED) {
                markStateShown(state)
                val status =
                    RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(data.header.status)
                if (status != null) {
                    val reservationType = data.tag?.reservationType.orEmpty()
                    val routePath = RaldaTroConstants.RaldaTroStatus.buildNativeRoute(status, reservationType)
                    AnalyticsTracker.trackPage(
                        routePath,
                        ScreenId.LOAD_PAGES.key,
                    )
                    val saleProdNm = RaldaTroConstants.RaldaTroStatus.buildTourStatusLabel(
                        status,
                        reservationType
                    )
                    // Sent as "N" when the notification flag is missing or not yes.
                    val hanaTouchAgrtYn = if (hasNoAgreement()) "N" else "Y"
                    AnalyticsTracker.track(
                        routePath,
                        ScreenId.LOAD_HANA_ON.key,
                        mapOf(
                            "AgrtYn" to hanaTouchAgrtYn,
                            "saleProdNm" to saleProdNm
                        ) + buildCommonParams(),
                    )
                }
            }
        }
    }

    /**
     * Hiding always applies, but showing applies once per pendingShow cycle: the first true call
     * sets the flag and clears pendingShow, and later true calls are ignored.
     */
    fun setPopupShown(shown: Boolean) {
        if (shown && !pendingShow) return
        popupShown.value = shown
        if (shown) pendingShow = false
    }

    /**
     * An unavailable date is stored as an empty string, which never matches a later formatted day.
     */
    private fun saveDataLoadTime() {
        preference.putString(DATA_LOAD_DAY_KEY, AppUtils.formatUtcNow(DATE_PATTERN) ?: "")
    }

    fun updateEntryPoint(from: RaldaTroConstants.EntryPoint) {
        entryPoint = from
    }

    fun setVisibilityFlag(value: Boolean) {
        visibilityFlag.value = value
    }

    /**
     * The status is stored first because handleStatusChange reads it back through
     * isStatusAvailable.
     */
    private fun setScheduleStatus(status: RaldaTroConstants.RaldaTroStatus?) {
        scheduleStatus.value = status
        handleStatusChange(status)
    }

    fun setDataLoading(value: Boolean) {
        dataLoading.value = value
    }

    fun updateInterestTravelSpot(
        notificationOn: Boolean,
        item: RecommendTravel,
        order: Int,
        callback: (Boolean) -> Unit
    ) {
        // The callback runs on the IO dispatcher with the success flag, and the click is tracked
        // afterwards whatever the result.
        viewModelScope.launch(Dispatchers.IO) {
            val result = if (notificationOn) {
                raldaTroRepository.updateInterestTravelSpot(
                    item.name,
                    item.code
                )
            } else {
                raldaTroRepository.deleteInterestTravelSpot(item.code)
            }
            FileLogger.logVerbose("notificationOn : $notificationOn, result : $result")
            callback(result.isSuccess)
            trackAgreementClick(item, order, notificationOn)
        }
    }

    /**
     * Records the toggle position, the new agreement state and the spot's title and name alongside
     * the common trip params.
     */
    private fun trackAgreementClick(interest: RecommendTravel, order: Int, isChecked: Boolean) {
        val params = mutableStateMapOf<String, Any?>()
        params.putAll(buildCommonParams())
        params["menuOrder"] = order
        params["AgrtYn"] = if (isChecked) "Y" else "N"
        params["subTitle"] = interest.title
        params["nationCity"] = interest.name
        params["buttonCatg"] = "다음 여행지 알람"
        val status = RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(
            raldaTroData.value?.header?.status
        )
        val reservationType = raldaTroData.value?.tag?.reservationType.orEmpty()
        val routePath = RaldaTroConstants.RaldaTroStatus.buildNativeRoute(status, reservationType)
        AnalyticsTracker.track(
            routePath,
            ScreenId.HANA_ON_AGREEMENT_CLICK.key,
            params,
        )
    }

    /**
     * "1234" becomes "tel:1234", while "tel:1234" is passed unchanged.
     */
    fun makeDialIntent(number: String): Intent {
        return Intent(
            Intent.ACTION_DIAL,
            (if (!number.startsWith(TEL_SCHEME)) "$TEL_SCHEME$number" else number).toUri()
        )
    }

    private fun markReady() {
        ready = true
    }

    /**
     * Both flags are needed, so whichever of load completion and activation comes last triggers
     * the status check.
     */
    private fun isActive(): Boolean {
        return ready && active
    }

    /**
     * Together with needsPushRequest this makes the push permission request a one-time event per
     * install's preferences.
     */
    fun markPushRequested() {
        preference.putBooleanOrRemove(PUSH_ONCE_KEY, true)
    }

    fun needsPushRequest(): Boolean {
        return !preference.getBoolean(PUSH_ONCE_KEY, false)
    }

    private fun markStateShown(state: SheetAnchor) {
        when (state) {
            SheetAnchor.HALF -> halfShown = true
            SheetAnchor.EXPANDED -> expandedShown = true
            else -> Unit
        }
    }

    /**
     * Anchors other than HALF and EXPANDED always count as not yet shown.
     */
    private fun isStateShown(state: SheetAnchor): Boolean {
        return when (state) {
            SheetAnchor.HALF -> halfShown
            SheetAnchor.EXPANDED -> expandedShown
            else -> false
        }
    }

    /**
     * GNB entries don't stamp the day, so opening from the menu doesn't suppress the automatic
     * START/RECALL display; handleStatusChange never passes NO_RESERVATION here.
     */
    fun saveShowDay(status: RaldaTroConstants.RaldaTroStatus) {
        if (status == RaldaTroConstants.RaldaTroStatus.NO_RESERVATION) return
        if (entryPoint == RaldaTroConstants.EntryPoint.GNB) return
        preference.putString(SHOW_DAY_KEY, AppUtils.formatUtcNow(DATE_PATTERN) ?: "")
    }

    /**
     * True only for BEFORE, PRESENT or AFTER with data loaded.
     */
    private fun isStatusAvailable(): Boolean {
        val current = scheduleStatus.value
        return current != null &&
            (current == RaldaTroConstants.RaldaTroStatus.BEFORE ||
                current == RaldaTroConstants.RaldaTroStatus.PRESENT ||
                current == RaldaTroConstants.RaldaTroStatus.AFTER) &&
            isRaldaTroLoaded()
    }

    /**
     * Returns an empty map without data; the values may be null when the tag or header fields are
     * missing.
     */
    private fun buildCommonParams(): Map<String, Any?> {
        val data = raldaTroData.value ?: return emptyMap()
        val tag = data.tag
        return mapOf(
            "resCd" to tag?.reservationCode,
            "prodAttrCd" to tag?.reservationType,
            "prodCityNm" to data.header.visitCities,
        )
    }
}

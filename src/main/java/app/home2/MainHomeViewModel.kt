/*
 * Loads and holds the state behind a tabbed home screen: the tab list, each tab's rows of display
 * components, the extra data some rows need, link handling, live-broadcast alarms and event-bus
 * commands. getFrontMain asks the content repository which tabs to fetch or read from its database
 * and turns each tab's components into ComponentData rows through setComponent. It then prunes
 * tabs that got no rows and restores the chosen tab. For rows that need more data, setComponent
 * starts at most one job per component type through launchComponentJob; each job writes into its
 * own state holder and may drop its row again when the answer is empty. Tile taps and posted
 * HanaEvents go through onComponentAction and onEvent, which navigate with moveToLink or update
 * live and review state. The model registers on the default EventBus when built and unregisters
 * and cancels its refresh jobs in onCleared.
 */
package app.home2

import app.fenrotia.LiveNotificationEntity
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.MainCrmUseCase
import app.crm.ScreenId
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.lifecycle.ViewModel
import tile.TileClickEvent
import tile.TileClickHandler
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import analytics.AnalyticsSource.ComponentType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.refresh.DialogData
import event2.HanaEvent
import event2.HanaToast
import event2.ToastType
import recommend.RecommendEntity
import app.exhibition.RecommendExhibitionRepository
import common.extension.subListWithEnd
import common.extension.booleanToYn
import app.draravex.repository.DraraVexRepository
import app.cynodor.CynodorFeedEntity
import app.cynodor.CynodorRankingEntity
import data.repository.cynodor.CynodorRepository
import app.content.Component
import app.content.Item
import app.content.Category
import app.content.Anchor
import app.content.Tab
import app.content.More
import app.content.TabLoadStrategy
import sydelix.SydeLixEntity
import keyword.KeywordRow
import keyword.KeywordTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.draravex.DraraVexData
import app.draravex.DraraVexEntity
import ui.model.ComponentData
import ui.model.DataState
import app.openchat3.OpenChatNavigationHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pedometer.service.PedometerServiceRepository
import personalization.NordeVexEntity
import repository.PersonalizationProductRepository
import app.repository.AuthApi
import app.repository.ContentApi
import app.review4.ReviewEntity
import app.review4.GuideReviewInfoEntity
import repository.ReviewRepository
import app.schedule2.SchedulesEntity
import app.config.ScheduleRepository
import screen.ProductListFragment
import section.SectionType
import share.LiveShareData
import app.shortform2.ShortFormEntity as ShortformBanner
import app.shortform2.ThemeTypeShortFormEntity as ShortformDeal
import shortformdata.ShortformRepository
import tms.TmsManager
import app.garveza.GarvezaEntity
import repository.TraffleRepository
import openchat.repository.UserRepository
import app.util.AppUtils
import app.util.FileLogger
import app.util.AppPreferences
import app.serverconfig.ServerEnvironment
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Built by Hilt with the application context and the repositories below. As a TileClickHandler it
 * receives tile taps in onTileClick.
 */
@HiltViewModel
class MainHomeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mainHomeRepository: ContentApi,
    private val cynodorRepository: CynodorRepository,
    private val reviewRepository: ReviewRepository,
    private val scheduleRepository: ScheduleRepository,
    private val nordeVexRepository: PersonalizationProductRepository,
    private val authUserRepository: AuthApi,
    private val userRepository: UserRepository,
    private val pedometerServiceRepository: PedometerServiceRepository,
    private val shortformRepository: ShortformRepository,
    private val draraVexRepository: DraraVexRepository,
    private val recommendExhibitionRepository: RecommendExhibitionRepository,
    private val garvezaRepository: TraffleRepository,
    private val preference: AppPreferences,
    private val openChatMoveUseCase: OpenChatNavigationHandler,
    private val tmsManager: TmsManager,
) : ViewModel(), TileClickHandler {
    val subscriptionStatus: MutableState<Boolean> = mutableStateOf(false)
    // True while the home is paused: banners stop auto-paging and the key visual video pauses.
    private val homePaused: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Hands out the same homePaused holder, so setting its value also flips videoPausedState and
     * isAutoScrollEnabled.
     */
    fun bannerAutoPagingHidden(): MutableState<Boolean> = homePaused
    /**
     * Read-only view of homePaused; true means the key visual video should stay paused.
     */
    val videoPausedState: androidx.compose.runtime.State<Boolean> get() = homePaused
    // True while auto-scrolling pagers may move, i.e. while the home is not paused.
    val isAutoScrollEnabled: androidx.compose.runtime.State<Boolean> = androidx.compose.runtime.derivedStateOf { !homePaused.value }
    // True while the full list of recommended exhibitions is asked for (the exhibition pager's indicator).
    val exhibitionListVisible: MutableState<Boolean> = mutableStateOf(false)
    fun setExhibitionListVisible(visible: Boolean) { exhibitionListVisible.value = visible }
    /**
     * These account getters pass straight through to the auth repository on every call and cache
     * nothing in this model.
     */
    fun getLoginInfo() = authUserRepository.getAccountType()
    fun isLoggedIn(): Boolean = authUserRepository.isLoggedIn()
    fun getUserId(): String = authUserRepository.getUserId()
    fun getCustomerNumber(): String = authUserRepository.getEmail()
    fun getSessionToken(): String = authUserRepository.getDeviceName()
    fun getAccountKey(): String = authUserRepository.getUserName()
    /**
     * Holds the broadcast id taken from the live token in setLiveTokenAndLiveData; getLiveData and
     * pushLiveNotificationAndGetLiveData pass it to the live repository.
     */
    fun getCurrentLiveBroadcastId(): String? {
        return liveBroadcastId
    }

    fun setLiveBroadcastId(broadcastId: String?) {
        liveBroadcastId = broadcastId
    }

    /**
     * setComponent overwrites this value on every tab it builds, so a value set here lasts only
     * until the next load.
     */
    fun setComponentList(list: List<Item>?) {
        componentList = list
    }

    fun getComponentList(): List<Item>? {
        return componentList
    }

    fun setPendingPosition(pos: Int) {
        pendingPosition.intValue = pos
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * restoreTabSelection reads this once, copies a positive value into selectedTabIdStateInt and
     * then resets it to -1.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedTabId(): Int {
        return tabIndex
    }

    /**
     * The stored value is compared with Tab.id in restoreTabSelection, not with list positions,
     * and is reset to -1 there after one use.
     */
    fun setSelectedTabId(position: Int) {
        tabIndex = position
    }

    fun setDraraVexLoading(loading: Boolean) {
        liveLoading.value = loading
    }

    /**
     * Shows a dialog through guideReviewRefreshState that carries only a title string resource;
     * the other DialogData fields keep their defaults.
     */
    fun setDialogMessage(@StringRes title: Int) {
        guideReviewRefreshState.value = DialogData(title = title)
    }

    fun hideSubscribeDialog() {
        showSubscribeDialog.value = false
    }

    /**
     * True only for a non-null link whose target differs from the NONE target value; the url is
     * not checked, so a link with an empty url still counts.
     */
    fun hasValidAction(link: Anchor?): Boolean {
        return link != null && link.target != Anchor.AnchorTarget.NONE.value
    }

    /**
     * Builds share data from the broadcast plus the account email. The thumbnail is the first list
     * entry's url, or null when the thumbnail list is empty.
     */
    fun getShareData(originalData: DraraVexData): LiveShareData {
        return LiveShareData(
            originalData.shortUrl,
            originalData.broadcastId,
            originalData.broadcastName,
            authUserRepository.getEmail(),
            originalData.liveThumbnailList.firstOrNull()?.thumbnailUrl,
            originalData.startDt
        )
    }

    /**
     * Releases every stored player and then empties the map, so no released player is returned
     * from exoPlayers afterwards.
     */
    fun releaseExoPlayers() {
        exoPlayers.values.toList().forEach { it.release() }
        exoPlayers.clear()
    }

    /**
     * Players are keyed by index and released together in releaseExoPlayers.
     */
    fun putExoPlayer(
        index: Int,
        exo: ExoPlayer
    ) {
        exoPlayers[index] = exo
    }

    /**
     * The order matters: filterLoadedTabs needs componentsByTab filled by getAllTabData, and
     * restoreTabSelection looks up positions in the pruned tabs list.
     */
    suspend fun getFrontMain(isFirstLoad: Boolean = false) {
        // Clears the item list first; setComponent sets it again only for a first load.
        componentList = null
        getAllTabData(isFirstLoad)
        filterLoadedTabs()
        restoreTabSelection()
    }

    /**
     * Picks the loading path the repository chose after its version check. When the repository
     * returns null nothing is loaded, and if componentsByTab is still empty the following
     * filterLoadedTabs empties tabs.
     */
    private suspend fun getAllTabData(isFirstLoad: Boolean) {
        val result = mainHomeRepository.loadAllTabDataWithVersionCheck() ?: return
        when (result.strategy) {
            TabLoadStrategy.FETCH_ALL_FROM_API -> {
                // Fetches every tab listed in AppGlobals.navigationState, not only the ones still
                // in tabs.
                fetchTabData(isFirstLoad, AppGlobals.navigationState.tabs.map { it.id })
            }

            TabLoadStrategy.PARTIAL_UPDATE -> {
                // Tabs with a newer version are fetched from the API first, then stored lists are
                // applied for targetTabs. For example newVersionTabIds [3] and targetTabs {1, 2}
                // load tab 3 from the API and tabs 1 and 2 from storage. A null targetTabs ends
                // the method after the fetch.
                val tabIds = result.newVersionTabIds
                if (tabIds != null) {
                    fetchTabData(isFirstLoad, tabIds)
                }
                val components = result.targetTabs ?: return
                for ((tabId, list) in components) {
                    setComponent(list, tabId, isFirstLoad)
                }
            }

            TabLoadStrategy.USE_DATABASE_ONLY -> {
                // Every tab comes from the stored map; with a null map no tab is built.
                val components = result.tabComponentMap ?: return
                for ((tabId, list) in components) {
                    setComponent(list, tabId, isFirstLoad)
                }
            }
        }
    }

    /**
     * Starts one child coroutine per tab id and returns only after all finish. A tab whose
     * response is null is skipped, while an exception in one child cancels the others and is
     * rethrown by coroutineScope.
     */
    suspend fun fetchTabData(isFirstLoad: Boolean, tabIds: List<Int>) {
        coroutineScope {
            tabIds.forEach { tabId ->
                launch {
                    // refreshTabData passes true as the second argument; this first-load path
                    // passes false.
                    val result = mainHomeRepository.getTabComponents(tabId, false) ?: return@launch
                    // The fetched tab is stored with its version (0 when missing) for the next
                    // start's version check.
                    mainHomeRepository.updateItem(tabId, result.originString, result.data?.data?.version ?: 0)
                    // Only the first container's components are used; a missing container hands
                    // setComponent a null list, which leaves that tab unchanged.
                    setComponent(result.data?.data?.containers?.firstOrNull()?.components, tabId, isFirstLoad)
                }
            }
        }
    }

    /**
     * Reloads one tab with every data component forced to refetch, then selects that tab. A null
     * id does nothing, and any exception is logged instead of reaching the caller.
     */
    suspend fun refreshTabData(tabId: Int?) {
        if (tabId == null) return
        try {
            val result = mainHomeRepository.getTabComponents(tabId, true)
            if (result?.data != null) {
                mainHomeRepository.updateItem(tabId, result.originString, result.data.data.version)
                val list = result.data.data.containers.firstOrNull()?.components
                // forceRefresh true makes each data component ask its repository again even when
                // its state already holds data.
                setComponent(list, tabId, false, true)
            } else {
                // Not updated, or no result: falls back to the cached copy and stores the response
                // JSON (none on a 304) with the cached version (0 when absent). With no cached
                // list, setComponent returns and the tab keeps what it had.
                val list = result?.targetTabData?.items?.firstOrNull()?.components
                mainHomeRepository.updateItem(
                    tabId,
                    result?.originString,
                    result?.targetTabData?.version ?: 0
                )
                setComponent(list, tabId, false, true)
            }
            // The counter rises only after the tab's rows are replaced, so anything keyed on
            // refreshTrigger resets against the new rows.
            refreshCount.intValue++
            tabIndex = tabId
            // tabIndex was just set to the refreshed tab's id, so this selects that tab's position
            // in tabs when it is still present.
            restoreTabSelection()
        } catch (e: Exception) {
            FileLogger.e("MainViewModel > refreshTabData 탭 $tabId 조회 실패: ${e.message}")
        }
    }

    /**
     * Turns one tab's components into display rows in a fresh list and publishes it only after
     * every job started on the inner scope has finished. Null list or id leaves the tab untouched.
     * isFirstLoad decides whether plain items are collected into allComponents; forceRefresh makes
     * data components refetch.
     */
    private suspend fun setComponent(
        list: List<Component>?,
        tabId: Int?,
        isFirstLoad: Boolean,
        forceRefresh: Boolean = false
    ) {
        if (list == null || tabId == null) return

        val mainList = ArrayList<ComponentData>()
        // jobs started on this scope are awaited before the tab is published
        coroutineScope {
            // The lock is held for the whole loop. Jobs started here run on Dispatchers.IO and
            // take the same lock before removing a row, so removals wait until every row has been
            // added.
            synchronized(mainList) { list.forEach { entry ->
                when (val type = ComponentType.from(entry.frontComponentName) ?: return@forEach) {
                    ComponentType.CYNODOR -> setCynodor(mainList, type, entry, forceRefresh)
                    ComponentType.CYNODOR_RANKING -> setCynodorRanking(mainList, type, entry, forceRefresh)
                    ComponentType.HOT_PLACE_LIST -> setSydeLix(mainList, type, entry, forceRefresh)
                    ComponentType.LIVE_COMMERCE -> setLiveTokenAndLiveData(mainList, type, entry, forceRefresh)
                    ComponentType.PERSONALIZED_PRODUCT_LIST -> setNordeVex(mainList, type, entry, forceRefresh)
                    ComponentType.RECOMMENDED_EXHIBITION_LIST -> setRecommendedExhibitions(mainList, type, entry, forceRefresh)
                    ComponentType.REVIEW -> setReview(mainList, type, entry, forceRefresh)
                    // No forceRefresh is passed, so schedules are requested only while
                    // schedulesState is null.
                    ComponentType.SCHEDULE_LIST -> setSchedules(mainList, type, entry)
                    ComponentType.GARVEZA -> setGarvezaData(mainList, type, entry, forceRefresh)
                    else -> {
                        // A KEYWORD_EXHIBITION_GRID entry without categories falls through to the
                        // plain item path below.
                        val keywordGroups = if (type == ComponentType.KEYWORD_EXHIBITION_GRID) entry.getCategories() else null
                        when {
                            !keywordGroups.isNullOrEmpty() -> setKeywordGroups(type, entry, mainList, keywordGroups)
                            type == ComponentType.SHORTFORM_V2 -> setShortform(mainList, type, entry)
                            else -> {
                                val items = entry.getCategoryItems().orEmpty()
                                // Items are appended and not cleared here, so allComponents
                                // gathers the items of every tab built with isFirstLoad true.
                                if (isFirstLoad) allComponents.addAll(items)
                                setComponentItems(items, type, entry, mainList)
                            }
                        }
                    }
                }
            } }
        }
        // On a first load this is the allComponents list itself, not a copy.
        componentList = if (isFirstLoad) allComponents else null
        // Replacing the map entry with a new state list lets observers of componentsByTab see the
        // new rows.
        componentsByTab[tabId] = mainList.toMutableStateList()
    }

    /**
     * Removes the first element equal to data from every tab's list, so a row shared by several
     * tabs disappears from all of them.
     */
    fun removeComponent(data: ComponentData) {
        for (entry in componentsByTab.entries) {
            val list = entry.value
            list.remove(data)
        }
    }

    fun clearComponentList() {
        componentList = null
    }

    /**
     * Keeps only tabs that have a component list, in their old order, and points tabIndexState at
     * the main home tab. For example tabs with ids 1, 2 (main home) and 3, with rows for 2 and 3,
     * become [2, 3] and tabIndexState 0. With no loaded tab at all the list is emptied and
     * tabIndexState is left as it was.
     */
    fun filterLoadedTabs() {
        val loadedTabs = tabs.filter { componentsByTab.containsKey(it.id) }
        if (loadedTabs.isNotEmpty()) {
            tabs.clear()
            tabs.addAll(loadedTabs)
            syncLoadedTabIds(loadedTabs)
            tabIndexState.intValue = tabs.indexOfFirst { it.isMainHome }.takeIf { it != -1 } ?: 0
            return
        }
        tabs.clear()
    }

    /**
     * A pending tab id above 0 selects its position in tabs, or tabIndexState when the id is gone.
     * For example tabIndex 5 with tab ids [1, 5, 7] gives selectedTabIdState 1. Both pending
     * values are reset to -1, so a second call falls back to the defaults.
     */
    fun restoreTabSelection() {
        selectedTabIdState.value = if (tabIndex > 0) {
            tabs.indexOfFirst { it.id == tabIndex }.takeIf { it != -1 } ?: tabIndexState.intValue
        } else {
            tabIndexState.intValue
        }
        // selectedIndex 0 and the unset value -1 both give 0.
        selectedTabIdStateInt.value = if (selectedIndex > 0) selectedIndex else 0
        tabIndex = -1
        selectedIndex = -1
    }

    /**
     * Rebuilds each tab's rows as copies with expanded set to true. The same componentsByTab
     * object is cleared and refilled rather than replaced, so holders of that map keep seeing it.
     * Scroll offsets are dropped and the tab selection is restored.
     */
    fun resetTabComponents() {
        val resetMap = mutableStateMapOf<Int, SnapshotStateList<ComponentData>>()
        for ((tabId, components) in componentsByTab) {
            val resetList = components.map { component ->
                component.copy().apply { expanded = true }
            }.toMutableStateList()
            resetMap[tabId] = resetList
        }
        componentsByTab.clear()
        componentsByTab.putAll(resetMap)
        scrollOffset.clear()
        restoreTabSelection()
    }

    // keeps one height state per remaining tab
    private fun syncLoadedTabIds(list: List<Tab>) {
        // Entries of tabs outside the list are removed and new tabs start at 0.dp, while tabs
        // already present keep their stored height.
        val ids = list.map { it.id }.toSet()
        loadedTabIds.keys.retainAll(ids)
        for (tab in list) {
            if (!loadedTabIds.containsKey(tab.id)) {
                loadedTabIds[tab.id] = mutableStateOf(0.dp)
            }
        }
    }

    /**
     * Replaces every row of the given type in every tab with a copy carrying the new data. filter
     * builds a separate list first, so writing into the state list does not disturb the iteration.
     */
    fun updateLiveCommerceData(
        componentType: ComponentType,
        data: Any
    ) {
        for (entry in componentsByTab.entries) {
            val list = entry.value
            list.filter { it.componentType == componentType }
                .forEach { old ->
                    val index = list.indexOf(old)
                    list[index] = old.copy(apiData = data)
                }
        }
    }

    // skips the request while the same component type is still loading
    fun launchComponentJob(
        type: ComponentType,
        scope: CoroutineScope,
        block: suspend () -> Unit
    ) {
        val job = refreshJobs[type]
        if (job != null && job.isActive) return
        refreshJobs[type] = scope.launch(Dispatchers.IO) {
            try {
                block()
            } finally {
                refreshJobs.remove(type)
            }
        }
    }

    /**
     * Writes the snapshot map on the main thread; Dispatchers.Main.immediate runs the write at
     * once when the caller is already there.
     */
    private fun <K, V> updateState(map: SnapshotStateMap<K, V>, key: K, value: V) {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            map[key] = value
        }
    }

    /**
     * The row is always added; the feed is fetched only when forced or never loaded. Whatever the
     * repository returns, null included, is stored, and the member refresh runs after the store.
     */
    private fun CoroutineScope.setCynodor(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        mainList.add(ComponentData(type, entry))
        if (forceRefresh || cynodorState.value == null) {
            launchComponentJob(ComponentType.CYNODOR, this) {
                val cynodor = cynodorRepository.getCynodorFeed()
                cynodorState.value = cynodor
                userRepository.refreshMyMember()
            }
        }
    }

    /**
     * Same pattern as setCynodor: the row stays, and a null ranking is stored as is.
     */
    private fun CoroutineScope.setCynodorRanking(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        mainList.add(ComponentData(type, entry))
        if (forceRefresh || cynodorRankingState.value == null) {
            launchComponentJob(ComponentType.CYNODOR_RANKING, this) {
                val ranking = cynodorRepository.getCynodorRanking()
                cynodorRankingState.value = ranking
            }
        }
    }

    /**
     * The row is added now and taken out again by the job when the response is null or has no
     * data, with the state cleared to null.
     */
    private fun CoroutineScope.setSydeLix(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        val item = ComponentData(type, entry)
        mainList.add(item)
        if (forceRefresh || sydeLixState.value == null) {
            launchComponentJob(ComponentType.HOT_PLACE_LIST, this) {
                val sydeLix = mainHomeRepository.getSydeLix()
                if (sydeLix != null && !sydeLix.data.isNullOrEmpty()) {
                    sydeLixState.value = sydeLix
                } else {
                    synchronized(mainList) { mainList.remove(item) }
                    sydeLixState.value = null
                }
            }
        }
    }

    /**
     * Runs on viewModelScope, so the tab is published without waiting for live data. A blank token
     * stores a null broadcast id and an empty pendingLink; a missing token response marks the
     * state Empty without loading the list.
     */
    private fun CoroutineScope.setLiveTokenAndLiveData(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        mainList.add(ComponentData(type, entry))
        if (forceRefresh || liveCommerceState.value == DataState.Uninitialized) {
            launchComponentJob(ComponentType.LIVE_COMMERCE, viewModelScope) {
                val tokenResponse = draraVexRepository.getLiveToken()
                if (tokenResponse != null) {
                    val token = tokenResponse.liveTokenData.coreToken
                    setLiveBroadcastId(token.ifBlank { null })
                    AppGlobals.pendingLink = getCurrentLiveBroadcastId() ?: ""
                    getLiveData()
                } else {
                    liveCommerceState.value = DataState.Empty
                }
            }
        }
    }

    /**
     * Fetches personalized products for the account email into reviewTravelingState on
     * viewModelScope, so setComponent does not wait. The row always stays.
     */
    private fun CoroutineScope.setNordeVex(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        mainList.add(ComponentData(type, entry))
        if (forceRefresh || reviewTravelingState.value == DataState.Uninitialized) {
            launchComponentJob(ComponentType.PERSONALIZED_PRODUCT_LIST, viewModelScope) {
                val products = nordeVexRepository.getNordeVex(
                    authUserRepository.getEmail()
                )
                val groups = products?.data
                // Success needs a first group with at least one category holding items. For
                // example a first group whose categories have 0 and 3 items counts; a first group
                // whose categories are all empty gives Empty.
                if (products != null && !groups.isNullOrEmpty() &&
                    groups.first().categories.any { it.items.isNotEmpty() }
                ) {
                    reviewTravelingState.value = DataState.Success(products)
                } else {
                    reviewTravelingState.value = DataState.Empty
                }
            }
        }
    }

    /**
     * The row is removed again and the state set to null when the response is null or its
     * recommend data is empty.
     */
    private fun CoroutineScope.setRecommendedExhibitions(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        val item = ComponentData(type, entry)
        mainList.add(item)
        if (forceRefresh || recommendedExhibitionsState.value == null) {
            launchComponentJob(ComponentType.RECOMMENDED_EXHIBITION_LIST, this) {
                val exhibition = recommendExhibitionRepository.getRecommendedExhibitions()
                if (exhibition != null && !exhibition.recommendData.isNullOrEmpty()) {
                    recommendedExhibitionsState.value = exhibition
                } else {
                    synchronized(mainList) { mainList.remove(item) }
                    recommendedExhibitionsState.value = null
                }
            }
        }
    }

    /**
     * Builds a review row only for a logged-in user while AppGlobals.componentRemoved is false.
     * The fetch runs when forced, or when neither reviewState nor reviewTravelingStateNullable
     * holds data, since && binds before ||.
     */
    private fun CoroutineScope.setReview(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        if (authUserRepository.isLoggedIn() && !AppGlobals.componentRemoved) {
            val item = ComponentData(type, entry)
            mainList.add(item)
            if (forceRefresh || reviewState.value == null && reviewTravelingStateNullable.value == null) {
                launchComponentJob(ComponentType.REVIEW, this) {
                    val response = reviewRepository.getReview()
                    val traveling = response?.data?.guideReview
                    if (traveling != null && !traveling.guideList.isNullOrEmpty()) {
                        // a review in progress replaces the regular review component
                        reviewTravelingStateNullable.value = traveling
                        // The replacement row is inserted at index 0 of this tab, not where the
                        // review row stood.
                        val travelingItem = ComponentData(ComponentType.REVIEW_TRAVELING, entry, traveling)
                        synchronized(mainList) {
                            mainList.remove(item)
                            mainList.add(0, travelingItem)
                        }
                        // guideReviewRefresher is later run by the REFRESH_GUIDE_REVIEW event, so
                        // it refreshes whichever kind of row was chosen here.
                        guideReviewRefresher = { refreshReviewTraveling(travelingItem) }
                    } else if (response != null && !response.data?.afterTravelList.isNullOrEmpty()) {
                        reviewState.value = response
                        guideReviewRefresher = { refreshReview(item) }
                    } else {
                        synchronized(mainList) { mainList.remove(item) }
                        reviewState.value = null
                        reviewTravelingStateNullable.value = null
                    }
                }
            }
        }
    }

    /**
     * The row is added now and removed by the job when the response is null or has no data.
     */
    private fun CoroutineScope.setSchedules(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean = false
    ) {
        val item = ComponentData(type, entry)
        mainList.add(item)
        if (forceRefresh || schedulesState.value == null) {
            launchComponentJob(ComponentType.SCHEDULE_LIST, this) {
                val schedule = scheduleRepository.getSchedules()
                if (schedule != null && !schedule.data.isNullOrEmpty()) {
                    schedulesState.value = schedule
                } else {
                    synchronized(mainList) { mainList.remove(item) }
                    schedulesState.value = null
                }
            }
        }
    }

    /**
     * The row stays whatever the answer; a null result is stored as null.
     */
    private fun CoroutineScope.setGarvezaData(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component,
        forceRefresh: Boolean
    ) {
        mainList.add(ComponentData(type, entry))
        if (forceRefresh || garvezaState.value == null) {
            launchComponentJob(ComponentType.GARVEZA, this) {
                val garveza = garvezaRepository.getGarvezaData()
                garvezaState.value = garveza
            }
        }
    }

    /**
     * Adds a header row built from the entry's margin, title and subtitle followed by one content
     * row holding all items; an empty item list adds no row at all.
     */
    private fun setComponentItems(
        items: List<Item>,
        type: ComponentType,
        entry: Component,
        mainList: ArrayList<ComponentData>
    ) {
        if (items.isNotEmpty()) {
            mainList.add(
                ComponentData(
                    type,
                    entry,
                    Pair(SectionType.HEADER, ComponentData.ComponentHeaderData(entry.margin, entry.title, entry.subtitle))
                )
            )
            mainList.add(ComponentData(type, entry, Pair(SectionType.CONTENT, items)))
        }
    }

    /**
     * A row is added only when the first item has options with a non-empty viewId and the entry
     * has an id. Deal and banner are fetched one after the other on viewModelScope, outside
     * launchComponentJob, and each is stored under the component id as Success or, when null,
     * Empty.
     */
    private fun setShortform(
        mainList: ArrayList<ComponentData>,
        type: ComponentType,
        entry: Component
    ) {
        val product = entry.getCategoryItems()?.firstOrNull()?.options
        if (product != null) {
            val shortformKey = product.viewId?.takeIf { it.isNotEmpty() }
            if (shortformKey != null) {
                val compId = entry.id
                if (compId != null) {
                    mainList.add(ComponentData(type, entry))
                    viewModelScope.launch(Dispatchers.IO) {
                        val deal = shortformRepository.getShortformDeal(shortformKey)
                        updateState(tabDealStates, compId, deal?.let { DataState.Success(it) } ?: DataState.Empty)
                        val banner = shortformRepository.getShortformBanner(product)
                        updateState(tabBannerStates, compId, banner?.let { DataState.Success(it) } ?: DataState.Empty)
                    }
                }
            }
        }
    }

    /**
     * Adds a header, an optional paging tab row, one content row per keyword row index and a
     * footer. With no groups nothing is added.
     */
    private fun setKeywordGroups(
        type: ComponentType,
        entry: Component,
        mainList: ArrayList<ComponentData>,
        groups: List<Category>
    ) {
        if (groups.isNotEmpty()) {
            mainList.add(
                ComponentData(
                    type,
                    entry,
                    Pair(SectionType.HEADER, ComponentData.ComponentHeaderData(entry.margin, entry.title, entry.subtitle))
                )
            )
            val size = groups.size
            // 2 to 6 groups are paged as tabs of 2 or 3 columns
            if (size in 2..6) {
                // Group counts 2, 4 and 5 use two columns; 3 and 6 use three. With 5 groups and
                // two columns the pages start at indices 0, 2 and 4.
                val columnCount = if (listOf(2, 4, 5).contains(groups.size)) 2 else 3
                val pages = ArrayList<List<Category>>()
                for (start in 0..groups.size - 1 step columnCount) {
                    pages.add(groups.subListWithEnd(start, start + columnCount))
                }
                // One group or more than six gives no TAB row; the content rows below are built
                // either way.
                mainList.add(ComponentData(type, entry, Pair(SectionType.TAB, KeywordTab(pages, columnCount, groups.size))))
            }
            // Each group's items are split into pairs, and the third KeywordRow argument is the
            // pair's start offset in that group, so 0, 2, 4 and so on.
            val rowsByGroup = groups.map { group ->
                group.items.chunked(2).withIndex().map { (index, chunk) ->
                    KeywordRow(group.id, chunk, index * 2)
                }
            }
            // For example group A with 5 items gives pairs [a1,a2], [a3,a4], [a5] and group B with
            // 2 items gives [b1,b2]. Row 0 holds A and B, row 1 holds only A, and row 2 adds a
            // CONTENT row with no items because [a5] is single.
            val maxRowCount = rowsByGroup.maxOfOrNull { it.size } ?: 0
            // only full rows of two keywords are shown
            for (row in 0 until maxRowCount) {
                val rowItems = ArrayList<KeywordRow>()
                for (rows in rowsByGroup) {
                    if (row < rows.size && rows[row].contents.size == 2) {
                        rowItems.add(rows[row])
                    }
                }
                mainList.add(ComponentData(type, entry, Pair(SectionType.CONTENT, rowItems)))
            }
            // The footer row carries null data and is added whenever at least one group exists.
            mainList.add(ComponentData(type, entry, Pair(SectionType.FOOTER, null)))
        }
    }

    override fun onTileClick(event: TileClickEvent) {
        // The event's count is passed as the position and its index as the component id.
        onComponentAction(event.tappedItem, event.item, event.count, event.type, event.index)
    }

    /**
     * Navigates according to the tapped object's class; click tracking runs only when moveToLink
     * reports it handled the link. Objects of other classes are ignored.
     */
    private fun onComponentAction(
        data: Any?,
        subData: Any?,
        position: Int,
        componentType: ComponentType?,
        compId: Int?
    ) {
        FileLogger.d("data > $data\nposition > $position\ncomponentType > $componentType")
        when (data) {
            is Item -> {
                if (moveToLink(data.anchor, false)) {
                    when (componentType) {
                        // Tracking positions are 1-based here, so a tap on the first tile is sent
                        // as 1.
                        ComponentType.TIME_SALE_LIST_V2 -> MainCrmUseCase.trackHotDealClick(position + 1, data, compId)
                        ComponentType.TILE_KEYWORD -> MainCrmUseCase.trackTileKeywordClick(data, position + 1)
                        ComponentType.LIVE_COMMERCE -> MainCrmUseCase.trackLiveReviewClick(data)
                        ComponentType.TILE_KEYWORD_DOTCOM -> MainCrmUseCase.trackTileKeywordClick(data, position + 1)
                        else -> {}
                    }
                }
            }

            is Anchor -> moveToLink(data, false)

            is NordeVexEntity.PersonalizationData.Category.Item -> {
                if (moveToLink(data.anchor, false)) {
                    // The recommend click is tracked with the position unchanged, unlike the
                    // 1-based tile positions above.
                    MainCrmUseCase.trackRecommendClick(viewModelScope, position, data)
                }
            }

            is String -> HanaEvent.moveToUrl(data)

            is More -> {
                // A More tap tracks a screen event only for the hot deal and live lists.
                if (moveToLink(data.anchor, false)) {
                    when (componentType) {
                        ComponentType.TIME_SALE_LIST_V2 -> MainCrmUseCase.trackEvent(ScreenId.HOT_DEAL_LIST.key)
                        ComponentType.LIVE_COMMERCE -> MainCrmUseCase.trackEvent(
                            ScreenId.LIVE_LIST.key,
                            mapOf("compId" to compId)
                        )
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Returns false only for a null link on the normal path or a target that is neither SELF nor
     * BLANK; every other case returns true, including an empty url that opens nothing.
     * isNativeMove true ignores the link and posts a move to ProductListFragment. The delay
     * applies to in-app and external opens, not to deep links.
     */
    fun moveToLink(link: Anchor?, isNativeMove: Boolean? = false, delay: Long = 350L): Boolean {
        if (isNativeMove == true) {
            EventBus.getDefault().post(
                HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                    putAny("FRAGMENT", ProductListFragment::class.java)
                }
            )
        } else {
            if (link == null) return false
            // null means the link was already handled as an open chat link
            val resolved = resolveLink(link) ?: return true
            // Native app links are posted as a DEEPLINK start with the url, without checking the
            // target.
            if (resolved.url.startsWith("travelapp://native")) {
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.StartMode.DEEPLINK).apply {
                        putAny("DATA", resolved.url)
                    }
                )
            } else {
                val target = resolved.target
                if (target == Anchor.AnchorTarget.SELF.value) {
                    if (resolved.url.isNotEmpty()) {
                        HanaEvent.moveToUrl(resolved.url, delay = delay)
                    }
                } else {
                    if (target != Anchor.AnchorTarget.BLANK.value) return false
                    if (resolved.url.isNotEmpty()) {
                        HanaEvent.openExternalUrl(resolved.url, delay)
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns null when the link or its url is null or when the url's path equals the open chat
     * url's path; in that last case the open chat screen is opened here. Only paths are compared,
     * so urls with different hosts or queries still match. A link with a null url also returns
     * null, which moveToLink treats as handled.
     */
    private fun resolveLink(link: Anchor?): Anchor? {
        var resolved: Anchor? = null
        if (link != null) {
            val url = link.url
            if (url != null) {
                val openChatUrl = homeUrl
                if (openChatUrl != null && openChatUrl.toUri().path == url.toUri().path) {
                    openChatMoveUseCase.moveOpenChat(context)
                } else {
                    val host = url.toUri().host
                    // Hosts ending in "sflex.us" get a new Anchor built from only the target and
                    // url; any other link is returned unchanged.
                    resolved = if (host != null && host.endsWith("sflex.us")) Anchor(link.target, url) else link
                }
            }
        }
        return resolved
    }

    fun setTourFirstStartShown() {
        // Stores false through booleanToYn under the tour_first_start key.
        preference.putString("tour_first_start", false.booleanToYn())
    }

    // The first-start push agreement was confirmed: push is turned on and the popup is not shown again.
    fun onPushAgreementConfirmed() {
        tmsManager.setConfigOnlyNotiFlag("Y")
        setTourFirstStartShown()
    }

    /**
     * Default parameters are added before the map's entries; a null map adds only the defaults.
     */
    fun trackEvent(eventKey: String, map: Map<String, Any>? = null) {
        val event = AnalyticsEvent(eventKey)
        event.addDefaultParams()
        map?.forEach { (key, value) -> event.put(key, value) }
        AnalyticsTracker.track(event)
    }

    suspend fun requestLogout() {
        authUserRepository.logout()
    }

    /**
     * Unregistering stops the bus from calling onEvent on a cleared model; cancelled jobs still
     * remove their entries through their finally blocks.
     */
    public override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        for (job in refreshJobs.values) job.cancel()
        refreshJobs.clear()
    }

    /**
     * Called on the main thread for every posted HanaEvent. Types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent) {
        FileLogger.d(event.command.toString())

        when (event.command) {
            HanaEvent.LiveDialogEvent.REFRESH_GUIDE_REVIEW     -> guideReviewRefresher?.invoke()
            HanaEvent.LiveDialogEvent.HIDE_LIVE_DIALOG         -> setDraraVexDialog(null)
            HanaEvent.LiveDialogEvent.TOGGLE_HANA_LIVE_ALARM   -> {
                // A missing toggle value counts as off and a missing broadcast id as an empty
                // string.
                val isOn      = event.getBooleanOrNull("BOOLEAN_TOGGLE") == true
                val broadcastId = event.getString("STR_BROADCAST_ID").orEmpty()
                updateLiveCommerceAlarm(isOn, broadcastId)
            }
            // Shows the alert again for the broadcast kept by the last getLiveData, or hides it
            // when none is kept.
            HanaEvent.LiveDialogEvent.REFRESH_HANA_LIVE_FLOATING -> setDraraVexAlert(floatingDraraVex)
            HanaEvent.LiveCommand.SHOW_SYSTEM_PUSH_PERMISSION_DIALOG -> {
                // Opens the system notification settings for this app and channel.
                // FLAG_ACTIVITY_NEW_TASK is needed because the context here is the application
                // context, not an activity; the intent is posted as a START event rather than
                // started here.
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    putExtra(Settings.EXTRA_CHANNEL_ID, context.getString(R.string.notification_channel_id))
                }
                EventBus.getDefault().post(HanaEvent(HanaEvent.StartMode.START).apply { putAny("INTENT", intent) })
            }
            HanaEvent.LiveCommand.SET_HANA_LIVE_ALARM      -> {
                val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                // DATA must hold a DraraVexData; any other value makes the cast throw. The current
                // notification setting is passed as isOn.
                handleDraraVexAlarm(event.getAny("DATA") as DraraVexData, enabled)
            }
            HanaEvent.LiveCommand.REFRESH_DRARAVEX  -> {
                // Reloads the live list for the current broadcast id.
                viewModelScope.launch { getLiveData() }
            }
        }
    }

    fun setDraraVexAlert(data: DraraVexData? = null) {
        draraVexAlert.value = data
    }

    fun setDraraVexDialog(data: DraraVexData? = null) {
        draraVexDialog.value = data
    }

    // clears first so the same value is emitted again
    fun setDraraVexAlertValue(data: DraraVexData? = null) {
        draraVexAlert.value = null
        draraVexAlert.value = data
    }

    /**
     * Loads the live list for liveBroadcastId and sets liveCommerceState to Success for a
     * non-empty list, otherwise Empty.
     */
    private suspend fun getLiveData() {
        val liveList = draraVexRepository.getLiveData(liveBroadcastId)
        val firstLive: DraraVexData?
        if (liveList != null && liveList.liveData.isNotEmpty()) {
            liveCommerceState.value = DataState.Success(liveList)
            firstLive = liveList.liveData.firstOrNull()
        } else {
            liveCommerceState.value = DataState.Empty
            firstLive = null
        }
        // The floating alert appears only when the first item's status is "live". Otherwise both
        // floatingDraraVex and the alert are cleared.
        if (firstLive?.broadcastTypeCode == "live") {
            floatingDraraVex = firstLive
            setDraraVexAlert(firstLive)
        } else {
            floatingDraraVex = null
            setDraraVexAlert()
        }
    }

    /**
     * Not logged in sends the user to the login page. With notifications off, a dialog offers the
     * system settings. With them on, a subscribed broadcast, or both TMS flags set to "Y",
     * registers the alarm; otherwise the live dialog is shown for this broadcast.
     */
    fun handleDraraVexAlarm(draraVexData: DraraVexData, isOn: Boolean) {
        if (isLoggedIn()) {
            if (isOn) {
                if (draraVexData.isSubscribed ||
                    (tmsManager.notificationFlag == "Y" && tmsManager.marketingFlag == "Y")
                ) {
                    // The start time is reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern to
                    // yyyyMMddHHmmss before the alarm request.
                    pushLiveNotificationAndGetLiveData(
                        broadcastId = draraVexData.broadcastId,
                        time = AppUtils.convertDateFormat(draraVexData.startDt, "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMddHHmmss"),
                        broadcastName = draraVexData.broadcastName
                    ) { liveList, alarmResponse ->
                        if (liveList != null) {
                            // Any non-null list is stored as Success, even an empty one.
                            liveCommerceState.value = DataState.Success(liveList)
                        }
                        handleLiveCommerceResult(
                            liveData = liveList,
                            liveResult = alarmResponse,
                            broadcastId = draraVexData.broadcastId
                        )
                    }
                } else {
                    setDraraVexDialog(draraVexData)
                }
            } else {
                pushPermissionDialogState.value = DialogData(
                    title = R.string.notification_permission_required,
                    confirmText = R.string.go_to_settings,
                    onConfirm = {
                        EventBus
                            .getDefault()
                            .post(HanaEvent(HanaEvent.LiveCommand.SHOW_SYSTEM_PUSH_PERMISSION_DIALOG))
                    }
                )
            }
        } else {
            HanaEvent.moveToUrl(ServerEnvironment.LOGIN.url)
        }
    }

    /**
     * Shows the alarm result for one broadcast and pushes the reloaded list into the live rows.
     * Nothing happens when the list is null or no longer contains broadcastId, so the rows are
     * updated only when that broadcast is found.
     */
    private fun handleLiveCommerceResult(
        liveData: DraraVexEntity?,
        liveResult: LiveNotificationEntity?,
        broadcastId: String
    ) {

        liveData?.let { data ->
            val liveItem =
                data.liveData
                    .firstOrNull { it.broadcastId == broadcastId }
                    ?: return

            val liveInfo = liveResult?.data
            if (liveInfo != null) {
                when {
                    // A code other than "200" shows resultMessage; result "true" is a success;
                    // anything else shows message.
                    liveInfo.code != "200" -> HanaToast.show(
                        ToastType.ERROR, liveInfo.resultMessage
                    )

                    liveInfo.result == "true" -> {
                        // isAlarmOn is read from the reloaded list, so it tells registration
                        // apart from cancellation.
                        if (liveItem.isAlarmOn) {
                            // The callback runs inside the IO coroutine of
                            // fetchLiveSubscriptionStatus. Only a known unsubscribed answer opens
                            // the subscribe dialog; a failed lookup still shows the registered
                            // toast.
                            fetchLiveSubscriptionStatus { isSubscribed ->
                                when (isSubscribed) {
                                    true -> HanaToast.show(
                                        ToastType.SUCCESS,
                                        messageId = R.string.live_alarm_registered
                                    )
                                    false -> {
                                        showSubscribeDialog.value = true
                                    }
                                    null -> {
                                        FileLogger.e("구독 여부 조회 실패")
                                        HanaToast.show(
                                            ToastType.SUCCESS,
                                            messageId = R.string.live_alarm_registered
                                        )
                                    }
                                }
                            }
                        } else {
                            HanaToast.show(
                                ToastType.SUCCESS, messageId = R.string.live_alarm_cancelled
                            )
                        }
                    }

                    else -> HanaToast.show(
                        ToastType.ERROR, liveInfo.message
                    )
                }
            } else {
                HanaToast.show(
                    ToastType.ERROR, messageId = R.string.live_alarm_failed
                )
            }

            updateLiveCommerceData(ComponentType.LIVE_COMMERCE, data)
        }
    }

    /**
     * Registers the alarm, then reloads the live list for the current broadcast id, in that order,
     * and hands both results, either possibly null, to the callback on viewModelScope's default
     * dispatcher.
     */
    fun pushLiveNotificationAndGetLiveData(
        broadcastId: String,
        time: String,
        broadcastName: String,
        callback: (DraraVexEntity?, LiveNotificationEntity?) -> Unit
    ) {
        viewModelScope.launch {
            val alarmInfo = draraVexRepository.pushLiveNotification(broadcastId, time, broadcastName)
            val liveData  = draraVexRepository.getLiveData(getCurrentLiveBroadcastId())
            callback(liveData, alarmInfo)
        }
    }

    /**
     * onResult receives null when the status response is null, and it is called on the IO
     * dispatcher.
     */
    fun fetchLiveSubscriptionStatus(onResult: (Boolean?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            onResult(mainHomeRepository.fetchLiveSubscriptionStatus()?.isSubscribed)
        }
    }

    /**
     * Opens the product page only when the repository returns product data; otherwise nothing
     * happens.
     */
    fun moveLiveProduct(broadcastId: String, productId: String) {
        viewModelScope.launch {
            val product = draraVexRepository.getLiveProduct(broadcastId, productId)?.liveProductData
            if (product != null) {
                HanaEvent.moveToUrl(product.productUrl)
            }
        }
    }

    /**
     * Runs under the same login and componentRemoved guard as setReview. An empty after-travel
     * list removes the row from every tab and stores null, so the review section disappears.
     */
    private fun refreshReview(data: ComponentData) {
        if (authUserRepository.isLoggedIn() && !AppGlobals.componentRemoved) {
            viewModelScope.launch {
                var response = reviewRepository.getReview()
                val state = reviewState
                if (response?.data?.afterTravelList.isNullOrEmpty()) {
                    removeComponent(data)
                    response = null
                }
                state.value = response
            }
        }
    }

    /**
     * Keeps the guide review while its guide list has entries; otherwise the row is removed from
     * every tab and the state set to null.
     */
    private fun refreshReviewTraveling(data: ComponentData) {
        if (authUserRepository.isLoggedIn() && !AppGlobals.componentRemoved) {
            viewModelScope.launch {
                val response = reviewRepository.getReview()
                var traveling: GuideReviewInfoEntity? = null
                val reviewData = response?.data
                val state = reviewTravelingStateNullable
                if (!reviewData?.guideReview?.guideList.isNullOrEmpty()) {
                    traveling = reviewData?.guideReview
                } else {
                    removeComponent(data)
                }
                state.value = traveling
            }
        }
    }

    /**
     * Rewrites every live commerce row so that entries with this broadcast id get isSubscribed set
     * to yn, leaving other entries as they are. Rows without apiData are skipped; apiData of
     * another type would make the cast throw.
     */
    fun updateLiveCommerceAlarm(yn: Boolean, id: String) {
        for ((_, rawList) in componentsByTab) {
            val live = rawList
                .filter { it.componentType == ComponentType.LIVE_COMMERCE }
            for (compEntry in live) {
                val source = compEntry.apiData as DraraVexEntity? ?: continue

                val newList = source.liveData
                    .map { origin ->
                        if (origin.broadcastId == id) {
                            origin.copy(
                                isSubscribed = yn
                            )
                        } else {
                            origin
                        }
                    }

                val newComponentEntry = compEntry.copy(
                    apiData = source.copy(liveData = ArrayList(newList))
                )

                val idx = rawList.indexOf(compEntry)
                // The row is replaced at its own index so its place in the tab does not change.
                rawList[idx] = newComponentEntry
            }
        }
    }

    fun getTmsManagerAlias(): TmsManager = tmsManager

    /**
     * Set by setReview to refresh whichever review row it built; null until a review response with
     * data arrives.
     */
    var guideReviewRefresher: (() -> Unit)? = null
    /**
     * Kept by getLiveData only while the first broadcast is live, and reused by
     * REFRESH_HANA_LIVE_FLOATING.
     */
    var floatingDraraVex: DraraVexData? = null
        private set
    private var liveBroadcastId: String? = null

    /** Counts the finished tab refreshes; components keyed on it go back to their start. */
    private val refreshCount = mutableIntStateOf(0)
    /**
     * Read-only view of the refresh counter.
     */
    val refreshTrigger: Int get() = refreshCount.intValue
    /**
     * Set true by handleLiveCommerceResult for an unsubscribed user and cleared by
     * hideSubscribeDialog.
     */
    val showSubscribeDialog = mutableStateOf(false)
    /**
     * -1 means no pending selection; restoreTabSelection consumes and resets both values.
     */
    private var tabIndex = -1
    private var selectedIndex = -1
    /**
     * Read once at construction; when absent, resolveLink never treats a url as the open chat
     * link.
     */
    val homeUrl = AppGlobals.versionInfo?.others?.hanaOpenChat
    /**
     * Holds a position in tabs chosen by restoreTabSelection, starting at -1 before the first
     * call.
     */
    val selectedTabIdState = mutableStateOf(-1)
    val selectedTabIdStateInt = mutableStateOf(-1)
    /**
     * Emptied by resetTabComponents.
     */
    val scrollOffset = mutableStateListOf<Int>()
    /**
     * Starts with every navigation tab; filterLoadedTabs removes the ones that got no rows.
     */
    val tabs: SnapshotStateList<Tab> = mutableStateListOf(*AppGlobals.navigationState.tabs.toTypedArray())
    /**
     * Keyed by tab id; each value is the ordered list of rows built by setComponent.
     */
    val componentsByTab = mutableStateMapOf<Int, SnapshotStateList<ComponentData>>()
    /**
     * Position of the main home tab in tabs, or 0 when none is marked.
     */
    val tabIndexState = mutableIntStateOf(tabs.indexOfFirst { it.isMainHome }.takeIf { it != -1 } ?: 0)
    val draraVexAlert = mutableStateOf<DraraVexData?>(null)
    val liveLoading = mutableStateOf(false)
    val isHomeVisible = mutableStateOf(true)
    val guideReviewRefreshState = mutableStateOf<DialogData?>(null)
    val exoPlayers = HashMap<Int, ExoPlayer>()
    val pendingPosition = mutableIntStateOf(0)
    /**
     * One height state per tab id, starting at 0.dp and kept in step with tabs by
     * syncLoadedTabIds.
     */
    val loadedTabIds: MutableMap<Int, MutableState<Dp>> = mutableMapOf<Int, MutableState<Dp>>().apply {
        tabs.forEach { put(it.id, mutableStateOf(0.dp)) }
    }
    val draraVexDialog = mutableStateOf<DraraVexData?>(null)
    val dialogState = mutableStateOf<DialogData?>(null)
    val pushPermissionDialogState = mutableStateOf<DialogData?>(null)
    val allComponents = ArrayList<Item>()
    private var componentList: List<Item>? = null
    /**
     * The nullable holders below mean not loaded yet or emptied; setComponent refetches while they
     * are null.
     */
    var recommendedExhibitionsState: MutableState<RecommendEntity?> = mutableStateOf(null)
    /**
     * DataState.Uninitialized means never requested, which is what setNordeVex and
     * setLiveTokenAndLiveData check before fetching.
     */
    var reviewTravelingState: MutableState<DataState<NordeVexEntity>> = mutableStateOf(DataState.Uninitialized)
    var liveCommerceState: MutableState<DataState<DraraVexEntity>> = mutableStateOf(DataState.Uninitialized)
    var tabDealStates: SnapshotStateMap<Int, DataState<ShortformDeal>> = mutableStateMapOf()
    var tabBannerStates: SnapshotStateMap<Int, DataState<ShortformBanner>> = mutableStateMapOf()
    var cynodorState: MutableState<CynodorFeedEntity?> = mutableStateOf(null)
    var cynodorRankingState: MutableState<CynodorRankingEntity?> = mutableStateOf(null)
    var schedulesState: MutableState<SchedulesEntity?> = mutableStateOf(null)
    var sydeLixState: MutableState<SydeLixEntity?> = mutableStateOf(null)
    var garvezaState: MutableState<GarvezaEntity?> = mutableStateOf(null)
    var reviewState: MutableState<ReviewEntity?> = mutableStateOf(null)
    var reviewTravelingStateNullable: MutableState<GuideReviewInfoEntity?> = mutableStateOf(null)
    /**
     * Written from IO jobs in finally and read from the caller's thread, hence the concurrent map.
     */
    private val refreshJobs: MutableMap<ComponentType, Job> = ConcurrentHashMap()


    init {
        // onEvent is the subscriber method the bus finds here; onCleared undoes this registration.
        EventBus.getDefault().register(this)
    }

}

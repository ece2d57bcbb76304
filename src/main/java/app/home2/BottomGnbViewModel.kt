/*
 * Holds the Compose state for the bottom navigation bar, its popup, the floating button and its
 * tooltips. HanaEvent GNB commands drive this state, arriving on the main thread through EventBus,
 * along with direct calls from the UI. The init block subscribes, loads the init data from
 * AppGlobals and builds the tab list, and onCleared unsubscribes. Most decisions hang on
 * currentUrl: events and tab clicks set it, findCurrentTab matches it against the popup types'
 * show rules, and resolveMenuUrl rebuilds popup item links from it. Navigation leaves as posted
 * HanaEvent MOVE events or moveToUrl, each click is logged as a menu AnalyticsEvent, and Main
 * screen tooltips are rationed per day through AppPreferences.
 */
package app.home2

import android.icu.util.Calendar
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import belnefen.BelneFenData
import belnefen.BelneFenData.TooltipCity
import belnefen.BelneFenData.TooltipMessage
import belnefen.BottomGnb
import belnefen.InitAppData
import belnefen.InitAppTabBarMenu
import dagger.hilt.android.lifecycle.HiltViewModel
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.serverconfig.ServerEnvironment
import app.shimmer.ScreenType
import app.ui.fragment.MainFragment
import app.ui.fragment.MenuFragment
import app.util.AppPreferences
import app.util.AppUtils
import app.util.FileLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylevo.dotcom.AppGlobals
import common.extension.formatCompactDate
import common.extension.fromJsonOfType
import common.extension.subListWithEnd
import errors.ExceptionUtils
import event2.HanaEvent
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import search.SearchFragment
import java.net.URLEncoder

@HiltViewModel
class BottomGnbViewModel @Inject constructor(
    val preference: AppPreferences,
) : ViewModel() {
    /**
     * Plain field, not Compose state, so changing it alone does not recompose; every
     * setGnbExpanded call overwrites it, with true as the default.
     */
    var dimEnabled = false
    /**
     * Receives the animate flag from setGnbVisibility, not the visibility itself, which lives in
     * gnbVisible.
     */
    var bottomVisible = mutableStateOf(false)
    val animationState = mutableStateOf(ToggleAction.CLEAR)
    val gnbData = mutableStateOf<InitAppData?>(null)
    val menuItems = mutableStateListOf<InitAppTabBarMenu>()
    val nonHomeTab = mutableStateOf(false)
    val gnbVisible = mutableStateOf(true)
    val gnbExpanded = mutableStateOf(false)
    val currentUrl = mutableStateOf<String?>(null)
    val currentTab = mutableStateOf<BottomGnb.GNBPopupTypes?>(null)
    val aiTooltipShown = mutableStateOf(false)
    val bottomColor = mutableStateOf("")
    val aiTooltipVisible = mutableStateOf(false)
    val fabVisible = mutableStateOf(true)
    val haiTooltipVisible = mutableStateOf(false)
    /**
     * Message plus an optional city; tooltips built for Web screens always carry a null city.
     */
    val haiTooltipData = mutableStateOf<Pair<TooltipMessage, TooltipCity?>?>(null)

    init {
        // The isRegistered check makes a second registration of the same instance a no-op.
        registerEventBus(true)
        // A single snapshot taken at creation; refreshMenuItems and findCurrentTab read it,
        // whereas getCurrentFabData reads AppGlobals anew on each call.
        gnbData.value = AppGlobals.getInitAppData()
        refreshMenuItems()
    }

    private fun registerEventBus(registerSubscriber: Boolean) {
        if (registerSubscriber) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent) {
        val command = event.command
        // Drops every non-GNB command, so the when below only ever sees GnbEvent values.
        if (command !is HanaEvent.GnbEvent) return

        when (command) {
            is HanaEvent.GnbEvent -> {
                // Read once for all branches, but only SHOW and HIDE pass it on.
                val animate = event.getBooleanOrDefault("BOOLEAN_ANIM", false)
                when (command) {
                    HanaEvent.GnbEvent.SHOW -> {
                        setGnbVisibility(true, animate)
                        setGnbExpanded(false)
                    }
                    HanaEvent.GnbEvent.HIDE -> {
                        setGnbVisibility(false, animate)
                        setGnbExpanded(false)
                    }
                    HanaEvent.GnbEvent.CHECK_GNB_SHOW -> {
                        setNonHomeTab(true)
                        setCurrentUrl(event.getString("STR_URL"))
                        // setCurrentUrl ignores null or empty values, so a screen name overrides
                        // the URL when both are sent, and with neither the previous currentUrl
                        // stays.
                        setCurrentUrl(event.getString("STR_SCREEN"))
                        // skipDefaultTab keeps the S5 fallback out, so a page that no popup type
                        // claims hides the bar instead of showing the default tab.
                        val tab = findCurrentTab(skipDefaultTab = true)
                        if (tab != null) {
                            // The Lottie flag defaults to true, so an event without it gets
                            // ToggleAction.ON.
                            setAnimationState(
                                if (event.getBooleanOrDefault("BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM", true))
                                    ToggleAction.ON else ToggleAction.OFF
                            )
                            setGnbVisibility(true)
                        } else {
                            setGnbVisibility(false)
                        }
                        haiTooltipData.value = null
                        haiTooltipVisible.value = false
                    }
                    HanaEvent.GnbEvent.NATIVE -> {
                        setGnbExpanded(false)
                        clearUrl()
                        val screen = event.getStringOrDefault("STR_SCREEN", "home")
                        setNonHomeTab(screen != "home")
                        haiTooltipData.value = null
                        haiTooltipVisible.value = false
                    }
                    HanaEvent.GnbEvent.SHOW_AI_TOOLTIP -> {
                        val url = event.getString("STR_URL")
                        if (url != null) {
                            // Takes the last path segment, e.g. "/a/b/chat.html" gives
                            // "chat.html", and any icon path containing it marks the tooltip as
                            // shown; nothing here sets it back to false.
                            Uri.parse(url).path?.substringAfterLast('/')?.let { name ->
                                gnbData.value?.bottomGnb?.gnbOptions?.icon?.forEach { icon ->
                                    if (icon.path.contains(name)) setAiTooltipShown(true)
                                }
                            }
                        }
                        // Set regardless of whether a URL came with the event.
                        aiTooltipVisible.value = true
                    }
                    HanaEvent.GnbEvent.SHOW_HAI_TOOLTIP -> {
                        // Web screens take a ready TooltipMessage from DATA; Main draws from the
                        // daily rotation; any other screen type leaves the previous haiTooltipData
                        // in place.
                        val screenType = event.getAny("ENUM") as? ScreenType
                        if (screenType == ScreenType.Web) {
                            val number = event.getAny("DATA") as? TooltipMessage
                            if (number != null)
                                haiTooltipData.value = Pair(number, null)
                        } else if (screenType == ScreenType.Main) {
                            haiTooltipData.value = buildHaiTooltipData(getCurrentFabData(), screenType)
                        }

                        // Visible only when data exists, while the floating button is forced
                        // visible either way.
                        haiTooltipVisible.value = haiTooltipData.value != null
                        fabVisible.value = true
                    }
                    HanaEvent.GnbEvent.RESET_HAI_TOOLTIP -> {
                        haiTooltipData.value = null
                        haiTooltipVisible.value = false
                        fabVisible.value = true
                    }
                    HanaEvent.GnbEvent.SHOW_FAB -> {
                        fabVisible.value = true
                    }
                    HanaEvent.GnbEvent.HIDE_FAB -> {
                        fabVisible.value = false
                        haiTooltipData.value = null
                        haiTooltipVisible.value = false
                    }
                    HanaEvent.GnbEvent.CHANGE_THEME -> {
                        event.getString("THEME_BOTTOM")?.let { color ->
                            setBottomColor(color)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCleared() {
        registerEventBus(false)
        super.onCleared()
    }

    fun setGnbVisibility(visible: Boolean, animate: Boolean = false) {
        // Stores the animate flag in bottomVisible; visible goes to gnbVisible.
        bottomVisible.value = animate
        gnbVisible.value = visible
    }

    fun setAnimationState(animationState: ToggleAction = ToggleAction.CLEAR) {
        this.animationState.value = animationState
    }

    fun setCurrentUrl(url: String?) {
        // Null or empty input leaves the old URL; only clearUrl resets it to null.
        if (!url.isNullOrEmpty()) {
            currentUrl.value = url
        }
    }

    fun setCurrentTab(tab: BottomGnb.GNBPopupTypes?) {
        currentTab.value = tab
    }

    fun setNonHomeTab(enabled: Boolean) {
        nonHomeTab.value = enabled
    }

    fun setGnbExpanded(expanded: Boolean, dim: Boolean = true) {
        gnbExpanded.value = expanded
        dimEnabled = dim
    }


    fun setAiTooltipShown(shown: Boolean) {
        aiTooltipShown.value = shown
    }

    fun setBottomColor(bottomColor: String) {
        this.bottomColor.value = bottomColor
    }

    fun refreshMenuItems() {
        // Only the first sub-menu entry is used and is placed ahead of the main tabs, e.g. sub [A,
        // B] with main [X, Y] gives [A, X, Y]; if either part is missing, the list is emptied.
        val firstMenu = gnbData.value?.resources?.sub?.tabBarMenus?.firstOrNull()
        val tabs = gnbData.value?.resources?.main?.tabBarMenus
        if (firstMenu != null && !tabs.isNullOrEmpty()) {
            val fullList = ArrayList<InitAppTabBarMenu>().apply {
                addAll(tabs)
                add(0, firstMenu)
            }
            menuItems.clear()
            menuItems.addAll(fullList)
        } else {
            menuItems.clear()
        }
    }

    fun getCurrentFabData(): BelneFenData? = AppGlobals.getInitAppData()?.belneFen

    fun onTabSelected(tabBarMenu: InitAppTabBarMenu) {
        // Falls back to targetAction when targetUrl is empty; the keywords "home", "menu" and
        // "search" are routes handled by navigateByRoute.
        val targetUrl = tabBarMenu.targetUrl.ifEmpty { tabBarMenu.targetAction }
        setCurrentUrl(targetUrl)
        setGnbExpanded(false, dim = false)
        setNonHomeTab(targetUrl != "home")
        // Runs after setCurrentUrl so matching sees the new URL; without skipDefaultTab an
        // unmatched page still yields the S5 tab.
        setCurrentTab(findCurrentTab())

        navigateByRoute(targetUrl)
        logTabClick(tabBarMenu, targetUrl)
    }

    fun refreshCurrentTab() {
        // Acts as a toggle for the popup, only while the bar is shown and some tab (matched or
        // default) exists; analytics fire only when it opens.
        if (gnbVisible.value) {
            val tab = findCurrentTab()
            setCurrentTab(tab)
            if (tab != null) {
                setGnbExpanded(!gnbExpanded.value)
                if (gnbExpanded.value) {
                    logMoreMenuClick()
                }
            }
        }
    }

    /**
     * Called when the home screen comes back to the top. The bar returns to its home state, as
     * for GnbEvent.NATIVE without a screen: popup closed, no page URL, menu button instead of home.
     */
    fun resetTab() {
        setGnbExpanded(false)
        clearUrl()
        setNonHomeTab(false)
    }

    fun onMenuItemClicked(index: Int, item: BottomGnb.GNBPopupTypes.Contents.Items) {
        setGnbExpanded(false)
        val url = item.targetUrl.ifEmpty { item.targetAction }

        // 메뉴에 의해 여기서 url 을 재조립한다
        val targetUrl = resolveMenuUrl(item.id) ?: url

        navigateByRoute(targetUrl)
        // Passes the unresolved url; logSubMenuClick resolves it again for its record.
        logSubMenuClick(index, item, url)
    }

    fun navigateByRoute(route: String) {
        // The three keywords move to native fragments, home with a refresh and menu with dimming;
        // any other string is treated as a URL.
        when (route) {
            "home" -> {
                val event = HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                    putAny("FRAGMENT", MainFragment::class.java)
                    putBoolean("BOOLEAN_REFRESH", true)
                }
                EventBus.getDefault().post(event)
            }
            "menu" -> {
                val event = HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                    putAny("FRAGMENT", MenuFragment::class.java)
                    putBoolean("BOOLEAN_DIM", true)
                }
                EventBus.getDefault().post(event)
            }
            "search" -> {
                val event = HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                    putAny("FRAGMENT", SearchFragment::class.java)
                }
                EventBus.getDefault().post(event)
            }
            else -> {
                HanaEvent.moveToUrl(route)
            }
        }
    }

    fun findCurrentTab(skipDefaultTab: Boolean = false): BottomGnb.GNBPopupTypes? {
        currentUrl.value?.let { raw ->
            val path = Uri.parse(raw).path
            if (path != null) {
                gnbData.value?.bottomGnb?.gnbPopUpTypes?.forEach { tab ->
                    val show = tab.show
                    if (show.paths.contains(path) || show.fullPaths.contains(raw) || show.nativeScreens.contains(path)) {
                        return tab
                    }
                }
            }
        }

        // A null URL or one without a path also ends here.
        return if (skipDefaultTab) null else findDefaultTab()
    }

    private fun clearUrl() {
        currentUrl.value = null
    }

    private fun logTabClick(tab: InitAppTabBarMenu, url: String) {
        // Uses item equality to find the position, and -1 is logged as an empty string; index 0 is
        // the prepended sub-menu entry.
        val index = menuItems.indexOf(tab)
        // Keyword routes are logged as fixed page paths rather than the keyword.
        val pageUrl = when (url) {
            "home" -> "/dcr/"
            "menu" -> "/native/menu"
            "search" -> "/native/search"
            else -> url
        }
        AnalyticsEvent(ScreenId.MENU.key).apply {
            addCommonParams()
            put("menuName", tab.title)
            put("menuType", "GNB")
            put("urlAdrs", pageUrl)
            put("menuOrder", if (index == -1) "" else index)
            put("menuBullet", "")
            put("menuSubTitle", "")
            put("allMenuType", "")
            put("allMenuTitle", "")
            put("compId", null)
        }.also(AnalyticsTracker::send)
    }

    fun logMoreMenuClick() {
        AnalyticsEvent(ScreenId.MENU.key).apply {
            addCommonParams()
            put("menuName", "더보기")
            put("menuType", "GNB")
            put("urlAdrs", "")
            put("menuOrder", "")
            put("menuBullet", "")
            put("menuSubTitle", "")
            put("allMenuType", "")
            put("allMenuTitle", "")
            put("compId", null)
        }.also(AnalyticsTracker::send)
    }

    fun logSubMenuClick(index: Int, item: BottomGnb.GNBPopupTypes.Contents.Items, url: String) {
        AnalyticsEvent(ScreenId.MENU.key).apply {
            addCommonParams()
            put("menuName", item.title)
            put("menuType", "GNB팝업")
            // The "menu" item logs an empty URL; menuOrder here is one-based, while logTabClick
            // logs the zero-based list index.
            put("urlAdrs", if (item.id == "menu") "" else resolveMenuUrl(item.id) ?: url)
            put("menuOrder", index + 1)
            put("menuSubTitle", item.subTitle)
            put("menuBullet", "")
            put("allMenuType", "")
            put("allMenuTitle", "")
            put("compId", null)
        }.also(AnalyticsTracker::send)
    }

    /**
     * The fallback tab is the first popup type whose type is "S5".
     */
    private fun findDefaultTab() = gnbData.value?.bottomGnb?.gnbPopUpTypes?.firstOrNull { it.type == "S5" }

    private fun resolveMenuUrl(code: String): String? {
        val currentUrl = currentUrl.value.orEmpty()
        gnbData.value?.bottomGnb?.codeMap?.forEach { gnb ->
            if (code == "chatting" && code == gnb.id) {
                val url = encodeUrlQuery(currentUrl)
                return gnb.basePath + "?url=" + url
            }

            if (code == gnb.id) {
                // Other entries compare the segment of the current URL that follows the host
                // marker against each page in the entry's map; the first match returns basePath
                // plus its queryString.
                val targetUrl = AppUtils.substringBetween(currentUrl, "travel.example", "?")
                // Second candidate with anything from a first '?' removed, so a page still matches
                // if the extracted part keeps a query.
                val targetUrl2 = targetUrl.split("?").firstOrNull().orEmpty()
                gnb.map.forEach { map ->
                    if (targetUrl == map.page || targetUrl2 == map.page) {
                        return gnb.basePath + map.queryString
                    }
                }
            }
        }

        // Null when no codeMap entry matches, and callers then keep the item's own URL.
        return null
    }

    private fun encodeUrlQuery(url: String): String {
        return try {
            URLEncoder.encode(url.split("?").last(), "utf-8")
        } catch (e: Exception) {
            FileLogger.logTrace(ExceptionUtils.getStackTrace(e))
            // On failure the whole URL comes back unencoded, not just its query.
            url
        }
    }

    fun logChatAiFab(toastMsg: String?) {
        val previousUri = Uri.parse(AppGlobals.previousScreen)
        // Host of the previous screen, else the host of the configured web server, else an empty
        // string.
        val domain = previousUri.host.takeIf { !it.isNullOrEmpty() } ?: Uri.parse(ServerEnvironment.WEB.url).host ?: ""
        val domainValue = domain
        val queryString = previousUri.encodedQuery ?: ""
        val params = LinkedHashMap<String, Any>()
        params["domain"] = domainValue
        params["queryString"] = queryString.ifEmpty { "None" }
        params["toastMsg"] = toastMsg ?: "None"
        AnalyticsTracker.track(AppGlobals.previousScreen, ScreenId.CHATAI_FAB_BTN.key, params)
    }

    private fun saveSelectedTooltipLists(date: String, screenType: ScreenType, messages: List<TooltipMessage>, cities: List<TooltipCity>? = null) {
        preference.putString("STR_PEDOMETER_TODAY_DATE_" + screenType.name, date)
        preference.putString("STR_AI_TOOLTIP_SELECTED_MESSAGE_LIST_" + screenType.name, Gson().toJson(messages))
        // The city list is written only when non-null; buildHaiTooltipData always passes one.
        cities?.let { preference.putString("STR_AI_TOOLTIP_SELECTED_CITY_LIST_" + screenType.name, Gson().toJson(it)) }
    }

    /**
     * TypeToken subclasses keep the generic element type for Gson when reading the saved lists
     * back.
     */
    private class MessageListTypeToken : TypeToken<ArrayList<TooltipMessage>>()
    private class CityListTypeToken : TypeToken<ArrayList<TooltipCity>>()

    private fun buildHaiTooltipData(data: BelneFenData?, screenType: ScreenType): Pair<TooltipMessage, TooltipCity?>? {
        /**
         * Returns null when the message list is empty, even if a fixed text exists.
         */
        if (data == null || data.getTooltipMessageList().isEmpty()) {
            return null
        }

        var savedDate = preference.getString("STR_PEDOMETER_TODAY_DATE_" + screenType.name)
        val date = Calendar.getInstance().formatCompactDate
        var messages = ArrayList<TooltipMessage>()
        var cities = ArrayList<TooltipCity>()
        /**
         * Same day: continue with the leftovers saved earlier; missing or unreadable lists start
         * empty.
         */
        if (date == savedDate) {
            messages.addAll(preference.getString("STR_AI_TOOLTIP_SELECTED_MESSAGE_LIST_" + screenType.name).fromJsonOfType<ArrayList<TooltipMessage>>(MessageListTypeToken().type) ?: ArrayList<TooltipMessage>())
            cities.addAll(preference.getString("STR_AI_TOOLTIP_SELECTED_CITY_LIST_" + screenType.name).fromJsonOfType<ArrayList<TooltipCity>>(CityListTypeToken().type) ?: ArrayList<TooltipCity>())
        } else {
            // New day: with a fixed text, it plus the messages from index 0 to 2 via
            // subListWithEnd; without one, index 0 to 3; cities are sliced the same way.
            var size = 2
            if (data.getFixMessageText().isNotEmpty()) {
                messages.add(TooltipMessage(message = data.getFixMessageText()))
            } else {
                size = 3
            }

            messages.addAll(data.getTooltipMessageList().toList().subListWithEnd(0, size))
            cities.addAll(data.getTooltipCityList().toList().subListWithEnd(0, size))
        }

        /**
         * Hands out the head of the list and saves the rest under today's date, e.g. F, M1, M2
         * yields F, then M1, then M2, then null until the date changes.
         */
        var message = messages.firstOrNull()
        if (message != null) {
            var city: TooltipCity? = null
            // A city is attached only when the message asks for one, and only then is it consumed.
            if (message.getHasCityFlag()) {
                city = cities.firstOrNull()
            }
            messages.remove(message)
            city?.let { cities.remove(city) }
            saveSelectedTooltipLists(date, screenType, messages, cities)

            return message to city
        }

        return null
    }
}

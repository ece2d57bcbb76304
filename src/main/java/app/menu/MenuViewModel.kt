/*
 * Backs the main menu screen with Compose state loaded once from the menu data source when the
 * view model is created. Exhibit menus, popular areas, pinned items and a badge value are filled
 * in a single pass, and a failure only logs. Clicks pick a destination by the menu's link code,
 * route through HanaEvent.moveToUrl, and optionally close the menu through onDismissAction. Each
 * click path also sends a MENU-screen analytics event built from the same set of parameter keys.
 */
package app.menu

import kotlinx.coroutines.Dispatchers
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.di2.DataLoader
import app.exhibit.ExhibitMenu
import app.exhibit.PopularArea
import app.exhibit.RecommendWord
import app.pedometer2.PedometerMoveUseCase
import app.util.FileLogger
import com.cylevo.dotcom.AppGlobals
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import search.SearchFragment
import org.greenrobot.eventbus.EventBus

@HiltViewModel
class MenuViewModel @Inject constructor(
    private val mainMenuRepository: DataLoader,
    private val pedometerMoveUseCase: PedometerMoveUseCase
) : ViewModel() {

    /**
     * Set by the UI. While it is null, every dismiss step here does nothing and navigation still
     * happens.
     */
    var onDismissAction: (() -> Unit)? = null
    val menuState = mutableStateOf<RecommendWord?>(null)
    val menuItems = mutableStateListOf<ExhibitMenu>()
    val areaItems = mutableStateListOf<PopularArea>()
    /**
     * Stays "0" until loading finds a pinned item, then holds that item's menuId.
     */
    val badgeText = mutableStateOf("0")
    val pinnedItems = mutableStateListOf<ExhibitMenu>()

    init {
        // Loading and every state write below run on Dispatchers.IO, not on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null result leaves all lists empty and the badge at "0".
                val menuData = mainMenuRepository.getMainMenu()
                menuData?.let { data ->
                    menuState.value = data.recommendWord
                    // Only degree-2 menus are kept, so every later filter on menuItems sees
                    // degree-2 items alone.
                    menuItems.addAll(data.exhibitMenuList.filter { it.menuDegree == 2 })
                    val popularAreas = data.popularAreaList?.popularAreas
                    popularAreas?.let { areaItems.addAll(it) }

                    // The first TYPED menu's name becomes every area's parentName. With no TYPED
                    // menu, each parentName is "".
                    val localMenu =
                        menuItems.filter { it.menuDegree == 2 && it.htmlTypeCode == "TYPED" }

                    // These are the same objects already added to areaItems, so the names show up
                    // there too.
                    popularAreas?.forEach { area ->
                        area.parentName = localMenu.firstOrNull()?.menuName ?: ""
                    }

                    // Pinned means groupTabUseYn is "Y" and htmlTypeCode is not "TYPEE".
                    pinnedItems.addAll(menuItems.filter { it.groupTabUseYn == "Y" && it.htmlTypeCode != "TYPEE" })
                    badgeText.value = pinnedItems.firstOrNull()?.menuId ?: "0"
                }
            } catch (e: Throwable) {
                FileLogger.logVerbose("getMenuInitData onFailure ${e.message}")
            }
        }
    }

    fun onItemClick(data: Any, menuOrder: Int) {
        // Data of any other type is ignored.
        when (data) {
            is ExhibitMenu -> {
                // The analytics event is sent before any navigation or dismissal.
                sendMenuEvent(data, null, menuOrder)
                // Code "1" with a non-empty URL navigates without dismissing. Code "1" with an
                // empty URL falls to the last branch, which dismisses and then calls
                // moveToUrl("").
                if (!data.urlAddress.isNullOrEmpty() && data.screenLinkMethodDivisionCode == "1") {
                    HanaEvent.moveToUrl(data.urlAddress)
                } else if (data.screenLinkMethodDivisionCode == "-1") {
                    onDismissAction?.invoke()
                    syncPedometer()
                } else {
                    onDismissAction?.invoke()
                    data.urlAddress?.let { HanaEvent.moveToUrl(it) }
                }
            }

            is PopularArea -> {
                // For areas, navigation comes first and the event is tagged with the parentName
                // set during loading.
                HanaEvent.moveToUrl("/com/area/detail?areaId=${data.code}")
                sendMenuEvent(null, data, menuOrder, data.parentName)
            }
        }
    }


    fun invokeOnDismiss() {
        onDismissAction?.invoke()
    }

    fun syncPedometer() {
        pedometerMoveUseCase.startPedometer()
    }

    fun openUrl(url: String) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HanaEvent.moveToUrl(url)
        } else {
            // Plain keywords are opened as a search on the configured search page.
            AppGlobals.versionInfo?.others?.searchUrl?.let { baseUrl ->
                val uriBuilder = Uri.parse(baseUrl).buildUpon()
                uriBuilder.appendQueryParameter("keyword", url)
                HanaEvent.moveToUrl(uriBuilder.appendQueryParameter("keywordCateg", "RKHO").toString())
            }
        }
    }

    fun navigateToFragment() {
        // Posts a MOVE command carrying the search fragment class on the default EventBus, instead
        // of a URL.
        EventBus.getDefault().post(
            HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                putAny("FRAGMENT", SearchFragment::class.java)
            }
        )
    }

    /**
     * The order is dismiss, then navigate, then log.
     */
    fun openMenuLink(url: String, title: String, menuOrder: Int) {
        onDismissAction?.invoke()
        HanaEvent.moveToUrl(url)
        sendMenuLog(url, title, menuOrder)
    }

    /**
     * Logs as type "ALL", with the URL and title given and the descriptive fields blank.
     */
    fun sendMenuLog(url: String, title: String, menuOrder: Int) {
        AnalyticsEvent(screenId = ScreenId.MENU.key).apply {
            setPath("/native/menu")
            putParam("menuName", title)
            putParam("menuType", "ALL")
            putParam("urlAdrs", url)
            putParam("menuOrder", menuOrder)
            putParam("menuBullet", "")
            putParam("menuSubTitle", "")
            putParam("allMenuType", "")
            putParam("allMenuTitle", "")
            putParam("compId", null)
        }.also { AnalyticsTracker.send(it) }
    }

    fun sendMenuEvent(
        menuItem: ExhibitMenu?,
        area: PopularArea?,
        menuOrder: Int,
        parentName: String? = ""
    ) {
        AnalyticsEvent(screenId = ScreenId.MENU.key).apply {
            setPath("/native/menu")
            // Menu fields take precedence over area fields. For an area, its code is logged as
            // urlAdrs.
            putParam("menuName", menuItem?.menuName ?: area?.name ?: "")
            putParam("menuType", "ALL")
            putParam("urlAdrs", menuItem?.urlAddress ?: area?.code ?: "")
            putParam("menuOrder", menuOrder)
            putParam("menuBullet", menuItem?.memoTitleName ?: "")
            putParam("menuSubTitle", menuItem?.remark ?: "")
            // Area events report "TYPED", matching the menu type used to derive parentName.
            putParam("allMenuType", menuItem?.parent?.htmlTypeCode ?: if (area != null) "TYPED" else "")
            // A null parentName is logged as the text "null".
            putParam("allMenuTitle", menuItem?.parent?.menuName ?: if (area != null) parentName.toString() else "")
            putParam("compId", null)
        }.also {
            AnalyticsTracker.send(it)
        }
    }

    /**
     * Logs as type "ALL_TAB", with only the name and order filled.
     */
    fun sendAllTabMenuEvent(menuName: String, menuOrder: Int) {
        AnalyticsEvent(ScreenId.MENU.key).apply {
            setPath("/native/menu")
            putParam("menuName", menuName)
            putParam("menuType", "ALL_TAB")
            putParam("menuOrder", menuOrder)
            putParam("urlAdrs", "")
            putParam("menuBullet", "")
            putParam("menuSubTitle", "")
            putParam("allMenuType", "")
            putParam("allMenuTitle", "")
            putParam("compId", null)
        }.also {
            AnalyticsTracker.send(it)
        }
    }
}

/*
 * Turns user actions on the main screen into analytics events, and holds two small formatters for
 * date and duration strings. Most tracking methods follow the same path. They build an
 * AnalyticsEvent keyed by a ScreenId, copy AppGlobals.previousScreen into it, and fill properties
 * from the clicked content model, using fallbacks such as "", "Null" or 0 when a field is missing.
 * Each method then hands the event to AnalyticsTracker.track. formatDisplayTime and formatDuration
 * feed the hot deal and live broadcast payloads. The recommendation click also forwards the same
 * name and properties to a second tracker that it gets through a Hilt entry point.
 */
package app.crm

import kotlinx.coroutines.CoroutineScope

import android.net.Uri

import app.content.Item
import app.content.Tab
import app.content.Anchor
import app.draravex.DraraVexData
import app.cynodor.CynodorRankingEntity
import app.garveza.GarvezaEntity
import app.di.AuthModule
import common.extension.brToSpace
import com.braze.support.convertJSONObjectToMap
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ApplicationClass
import dagger.hilt.android.EntryPointAccessors
import personalization.NordeVexEntity
import recommend.RecommendEntity

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 메인 CRM 트래킹 UseCase.
 *
 * 트래킹 호출은 [AnalyticsTracker]에 위임한다.
 */
object MainCrmUseCase {
    // 날짜 문자열을 "MM월 dd일 HH:mm" 형태로 변환
    @JvmStatic fun formatDisplayTime(datetime: String?): String {
        // A null input gives an empty string, so callers that pass a missing display time get ""
        // instead of an exception.
        if (datetime == null) return ""
        // Parsing expects exactly the "yyyy.MM.dd HH:mm:ss" pattern with Korean locale rules.
        // Input in any other shape makes parse throw ParseException, and that exception leaves
        // every tracking call that relies on this helper.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA)
        val date = sdf.parse(datetime)
        // Each output field is formatted from the parsed Date in the default locale. The date
        // keeps its two-digit month and day as text.
        val month = SimpleDateFormat("MM", Locale.getDefault()).format(date)
        val day = SimpleDateFormat("dd", Locale.getDefault()).format(date)
        // Hour and minute are turned into numbers and padded again below, so an hour of 9 comes
        // out as "09" and a minute of 5 as "05".
        val hour = SimpleDateFormat("HH", Locale.getDefault()).format(date).toInt()
        val min = SimpleDateFormat("mm", Locale.getDefault()).format(date).toInt()
        val strH = if (hour < 10) "0$hour" else hour
        val strM = if (min < 10) "0$min" else min
        // The result is month, "월 ", day, "일 " and then HH:mm, with the space inside the "일 $strH"
        // piece.
        return "$month" + "월 " + "$day" + "일 $strH" + ":$strM"
    }

    // 초 단위 문자열을 "HH시간mm분ss초" 형태로 변환
    @JvmStatic fun formatDuration(duration: String): String {
        // The input is parsed as a float and truncated toward zero, so "3725.9" becomes 3725
        // seconds. A value that is not numeric throws NumberFormatException.
        val totalSeconds = duration.toFloat().toInt()
        // Worked example: 3725 seconds gives 1 hour, then 125 seconds become 2 minutes, with 5
        // seconds left over, for a result of "01시간02분05초".
        val hrs = totalSeconds / 3600
        val mins = (totalSeconds % 3600) / 60
        val secs = totalSeconds % 60
        // Only values below 10 get a leading zero, so 100 or more hours are printed with all their
        // digits and are not cut down.
        val hh = if (hrs < 10) "0$hrs" else hrs
        val mm = if (mins < 10) "0$mins" else mins
        val ss = if (secs < 10) "0$secs" else secs
        return "${hh}시간${mm}분${ss}초"
    }

    // 마케팅 팝업 클릭
    fun trackMarketingPopupClick(item: Item, orderNo: Int) {
        // Shares the POPUP_MKT screen with trackPopupClose. Here close is "N" and the banner's
        // link and image are reported, while trackPopupClose sends close "Y" with empty link
        // fields.
        val event = AnalyticsEvent(ScreenId.POPUP_MKT.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("close", "N")
        event.put("orderNo", orderNo)
        // A missing anchor or media URL is sent as the literal text "Null", not as a null value.
        event.put("goUrl", item.anchor?.url ?: "Null")
        event.put("imgUrl", item.media?.url ?: "Null")
        event.put("moveType", "0")
        event.put("closeTheDay", "N")
        event.put("left", 0)
        event.put("top", 0)
        AnalyticsTracker.track(event)
    }

    // 이벤트명과 파라미터로 트래킹
    fun trackEvent(eventName: String, params: Map<String, Any?>? = null) {
        val event = AnalyticsEvent(eventName)
        event.previousScreen = AppGlobals.previousScreen
        // A null params map sends an event that carries only its name and the previous screen.
        if (params != null) event.putAll(params)
        AnalyticsTracker.track(event)
    }

    // DCR 탭 URL 열기
    fun openDcrTab(tabId: Int) {
        // The URL is built by buildDcrTabUrl, so a tabId of 0 or below opens the plain "/dcr/"
        // path.
        AnalyticsTracker.openUrl(buildDcrTabUrl(tabId))
    }

    // 만보기 - 걸음수 트래킹
    fun trackPedometerStep(currentStep: Int) {
        val event = AnalyticsEvent(ScreenId.MAIN_PEDOMETER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", "여행만보")
        event.put("urlAdrs", "/native/pedometer")
        // The step count is passed as given, with no range check.
        event.put("stepCount", currentStep)
        AnalyticsTracker.track(event)
    }

    /**
     * These private extension properties are aliases for the item's options and the crm block
     * inside them. They keep the long chain of property reads in trackRecommendClick short.
     */
    private val NordeVexEntity.PersonalizationData.Category.Item.optionsRef get() = options
    private val NordeVexEntity.PersonalizationData.Category.Item.Options.crmRef get() = crm

    // 추천 상품 클릭 트래킹 후 이벤트를 추가 트래커로 전달
    fun trackRecommendClick(lifecycleScope: CoroutineScope, index: Int, item: NordeVexEntity.PersonalizationData.Category.Item) {
        // Every crm field below is read with safe calls, so an item without options or crm still
        // produces an event in which all those properties are null.
        val event = AnalyticsEvent(ScreenId.MAIN_RCMN.key)
        event.previousScreen = AppGlobals.previousScreen
        // The click index is changed from 0-based to 1-based. rcmnProdSeq below uses the same
        // index + 1, so both hold the same value; position 0 is reported as 1.
        event.put("clickIdx", index + 1)
        event.put("resAttrCd", item.optionsRef?.crmRef?.resAttrCd)
        event.put("rcmnProdCd", item.optionsRef?.crmRef?.rcmnProdCd)
        event.put("rcmnProdNm", item.optionsRef?.crmRef?.rcmnProdNm)
        event.put("rcmnProdMinzNm", item.optionsRef?.crmRef?.rcmnProdMinzNm)
        event.put("rcmnProdSeq", index + 1)
        event.put("prodBrndNm", item.optionsRef?.crmRef?.prodBrndNm)
        event.put("ldgTypeNm", item.optionsRef?.crmRef?.ldgTypeNm)
        event.put("airlCd", item.optionsRef?.crmRef?.airlCd)
        event.put("airlNm", item.optionsRef?.crmRef?.airlNm)
        event.put("depAptCd", item.optionsRef?.crmRef?.depAptCd)
        event.put("depAptNm", item.optionsRef?.crmRef?.depAptNm)
        event.put("arrAptCd", item.optionsRef?.crmRef?.arrAptCd)
        event.put("arrAptNm", item.optionsRef?.crmRef?.arrAptNm)
        event.put("airSearGradCd", item.optionsRef?.crmRef?.airSearGradCd)
        event.put("airSeatGradNm", item.optionsRef?.crmRef?.airSeatGradNm)
        event.put("domeOvrsDvCd", item.optionsRef?.crmRef?.domeOvrsDvCd)
        event.put("rprsProdCntntUrlAdrs", item.optionsRef?.crmRef?.rprsProdCntntUrlAdrs)
        event.put("price", item.optionsRef?.crmRef?.price)
        // The primary tracker gets the event first, so the event is recorded there even when the
        // forward step below returns early.
        AnalyticsTracker.track(event)
        // Without an application context the method stops here and the second tracker gets
        // nothing.
        val context = ApplicationClass.appContext ?: return
        // The tracker is looked up on each call from the application-level Hilt entry point
        // declared by AuthModule.
        val authModule = EntryPointAccessors.fromApplication(context, AuthModule::class.java)
        // The forwarded event reuses the same event name and the properties already built above,
        // converted into a map. The caller's lifecycleScope is passed through for the tracker's
        // asynchronous work.
        authModule.tracker.logEvent(
            lifecycleScope,
            event.name,
            event.props.convertJSONObjectToMap()
        )
    }

    // 숏컷 클릭
    fun trackShortcutClick(
        event: ScreenId,
        item: Item,
        orderIndex: Int,
        compId: Int?
    ) {
        // The screen id comes from the caller, so one payload shape serves shortcut clicks on
        // several screens.
        val crmEvent = AnalyticsEvent(event.key)
        crmEvent.previousScreen = AppGlobals.previousScreen
        crmEvent.put("menuName", item.displayInfo?.title ?: "")
        crmEvent.put("menuType", "SHORTCUT")
        crmEvent.put("urlAdrs", item.anchor?.url ?: "")
        // orderIndex is sent exactly as the caller gives it; no 1-based shift happens here.
        crmEvent.put("menuOrder", orderIndex)
        crmEvent.put("menuBullet", item.displayInfo?.subtitle ?: "")
        // The submenu and all-menu fields are always empty strings here, so the payload keeps the
        // same set of keys as the other menu events.
        crmEvent.put("menuSubTitle", "")
        crmEvent.put("allMenuType", "")
        crmEvent.put("allMenuTitle", "")
        crmEvent.put("compId", compId)
        AnalyticsTracker.track(crmEvent)
    }

    // 기획전 추천 클릭
    fun trackPlanExhibitionClick(data: RecommendEntity.RecommendItem, index: Int, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.TOP.key)
        event.previousScreen = AppGlobals.previousScreen
        // A missing title or exhibition id becomes "" rather than null.
        event.put("mainTitle", data.options?.crm?.oppbTitlNm ?: "")
        event.put("plnnExhtId", data.options?.crm?.plnnExhtId ?: "")
        event.put("orderNo", index)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 플래너 클릭
    fun trackPlannerClick(index: Int, data: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.PLANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        // All location and schedule fields come from the item's crm options and are null when that
        // block is absent.
        val crmData = data.options?.crm
        event.put("cityCd", crmData?.cityCd)
        event.put("cityNm", crmData?.cityNm)
        event.put("countryCd", crmData?.countryCd)
        event.put("countryNm", crmData?.countryNm)
        event.put("orderNo", index)
        event.put("schdRcmnTitle", crmData?.schdRcmnTitle)
        event.put("schedulerKey", crmData?.schedulerKey)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 쇼츠 클릭
    fun trackShortsClick(
        index: Int?,
        shortId: String,
        shortTitle: String,
        compId: Int?
    ) {
        val event = AnalyticsEvent(ScreenId.MAIN_SHORTS.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("shortId", shortId)
        event.put("shortTitle", shortTitle)
        // A missing index is sent as "", so orderNo can be either a number or an empty string.
        event.put("orderNo", index ?: "")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 이벤트 배너 클릭
    fun trackEventBannerClick(slidePosition: Int, item: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.EVENT_BANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("orderNo", slidePosition)
        // Same payload as trackDecodedBannerClick, except that the title is sent without replacing
        // HTML line breaks.
        event.put("bannerTitle", item.displayInfo?.title ?: "Null")
        event.put("imgUrl", item.media?.url ?: "Null")
        // The id is always sent as text.
        event.put("bannerId", item.id.toString())
        event.put("linkUrl", item.anchor?.url ?: "Null")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 탭메뉴 섹션 - stickyTab
    fun trackStickyTabClick(item: Item, position: Int, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.MENU.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", item.displayInfo?.title)
        event.put("menuType", "stickyTab")
        // The position is 0-based on input and reported 1-based, so the first tab is menuOrder 1.
        event.put("menuOrder", position + 1)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 헤더탭 swipe 전환
    fun trackHeaderTabSwipe(item: Tab, from: Int, to: Int) {
        val event = AnalyticsEvent(ScreenId.MENU_SWIPE.key)
        event.previousScreen = AppGlobals.previousScreen
        // The Tab values come from its read* accessors. A missing subtitle or media URL becomes
        // "".
        event.put("menuName", item.readTitle())
        event.put("menuType", "headerTab")
        event.put("urlAdrs", item.readTabId())
        // menuOrder is the tab being left, not the tab being entered.
        event.put("menuOrder", from + 1)
        event.put("menuBullet", item.readEmphasis())
        event.put("menuSubName", item.readSubtitle() ?: "")
        event.put("MenuImgUrl", item.readMediaUrl() ?: "")
        // Moving to a higher index is reported as "left" and any other move as "right". For
        // example, from 1 to 2 gives "left" with menuOrder 2, and from 2 to 1 gives "right" with
        // menuOrder 3.
        event.put("menuDirection", if (to > from) "left" else "right")
        AnalyticsTracker.track(event)
    }

    // 탭메뉴 섹션 - 탭 영역 클릭
    fun trackTabAreaClick(
        parentTabGroupId: String?,
        parentTabId: String?,
        parentTabIndex: Int,
        productIndex: Int,
        productItem: Item,
        compId: Int?
    ) {
        val event = AnalyticsEvent(ScreenId.TAB_AREA.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("parentTabGrpId", parentTabGroupId)
        event.put("parentTabId", parentTabId)
        // Both the parent tab index and the product index are moved from 0-based to 1-based.
        event.put("parentTabOrderNo", parentTabIndex + 1)
        event.put("prodAmt", productItem.price?.afterDiscount)
        event.put("befTitle", productItem.displayInfo?.title)
        event.put("orderNo", productIndex + 1)
        event.put("imgUrl", productItem.media?.url)
        event.put("linkUrl", productItem.anchor?.url)
        // moveType is "Y" only when an anchor exists and its target equals the BLANK target value.
        // A null anchor skips the let block, so the comparison with true fails and the result is
        // "N".
        event.put("moveType", if (productItem.anchor?.let { it.target == Anchor.AnchorTarget.BLANK.value } == true) "Y" else "N")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 테마 섹션 클릭
    fun trackThemeClick(
        index: Int?,
        subItem: Item?,
        componentTitle: String,
        compId: Int?,
        themeId: Int?
    ) {
        val event = AnalyticsEvent(ScreenId.THEME.key)
        event.previousScreen = AppGlobals.previousScreen
        // themeId.toString() on a null id produces the text "null", not a missing value. The same
        // holds for subId and subConts below when subItem or its price is absent.
        event.put("id", themeId.toString())
        event.put("title", componentTitle)
        event.put("imgUrl", subItem?.media?.url ?: "Null")
        event.put("conts", "")
        // moveType and subMoveType are fixed Boolean false, and conts and linkUrl are fixed empty
        // strings. Only the sub-item fields carry item data.
        event.put("moveType", false)
        event.put("linkUrl", "")
        event.put("showYn", subItem?.displayInfo?.isDisplayed ?: false)
        // orderNo and subOrderNo both get the same index, and a null index becomes "".
        event.put("orderNo", index ?: "")
        event.put("subId", subItem?.id.toString())
        event.put("subTitle", subItem?.displayInfo?.title ?: "Null")
        event.put("subImgUrl", subItem?.media?.url ?: "Null")
        event.put("subConts", subItem?.price?.origin.toString())
        event.put("subMoveType", false)
        event.put("subLinkUrl", subItem?.anchor?.url ?: "Null")
        event.put("subShowYn", subItem?.displayInfo?.isDisplayed ?: false)
        event.put("subOrderNo", index ?: "")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 쇼츠 테마 클릭
    fun trackShortsThemeClick(params: Map<String, Any?>) {
        val event = AnalyticsEvent(ScreenId.MAIN_SHORTS_THEME.key)
        // previousScreen 이 비어 있으면 "/dcr/" 사용
        event.previousScreen = AppGlobals.previousScreen.ifEmpty { "/dcr/" }
        // The caller's params are added after the fallback screen is set.
        event.putAll(params)
        AnalyticsTracker.track(event)
    }

    // 타일 섹션 - 타일 키워드 클릭
    fun trackTileKeywordClick(item: Item, index: Int) {
        val event = AnalyticsEvent(ScreenId.TILE_KEYWORD.key)
        event.previousScreen = AppGlobals.previousScreen
        // Same SHORTCUT payload shape as trackEventBannerMenuClick,
        // trackKeywordExhibitionBannerClick and trackMenuBulletClick; only the screen id changes.
        event.put("menuName", item.displayInfo?.title ?: "")
        event.put("menuType", "SHORTCUT")
        event.put("urlAdrs", item.anchor?.url ?: "")
        event.put("menuOrder", index)
        AnalyticsTracker.track(event)
    }

    // 이벤트 배너 섹션 - 숏컷 형태 클릭
    fun trackEventBannerMenuClick(item: Item, index: Int) {
        // Shares the EVENT_BANNER screen id with the banner click methods but sends the menu-style
        // payload instead of the banner fields.
        val event = AnalyticsEvent(ScreenId.EVENT_BANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", item.displayInfo?.title ?: "")
        event.put("menuType", "SHORTCUT")
        event.put("urlAdrs", item.anchor?.url ?: "")
        event.put("menuOrder", index)
        AnalyticsTracker.track(event)
    }

    // 핫딜 섹션 아이템 클릭
    fun trackHotDealClick(index: Int, data: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.HOT_DEAL.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuOrder", index)
        // Both time slots pass through formatDisplayTime, so a missing time gives "" and a badly
        // formatted one throws.
        event.put("timeslStrtDttm", formatDisplayTime(data.displayInfo?.displayStartAt))
        event.put("timeslEndDttm", formatDisplayTime(data.displayInfo?.displayEndAt))
        // Takes the text before the first space of the start time, which is the date part of a
        // "yyyy.MM.dd HH:mm:ss" value. A missing start time gives "Null".
        event.put("openDate", data.displayInfo?.displayStartAt?.split(" ")?.first() ?: "Null")
        event.put("prodNm", data.displayInfo?.title ?: "Null")
        // The Y/N flags report whether a subtitle or a discount guide is present and not empty.
        event.put("subTitleYn", if (data.displayInfo?.subtitle?.isNotEmpty() == true) "Y" else "N")
        event.put("dcmsgYn", if (data.options?.discountGuide?.isNotEmpty() == true) "Y" else "N")
        event.put("linkUrl", data.anchor?.url ?: "Null")
        // 할인가가 없으면 정상가 사용
        event.put("prodAmt", if ((data.price?.afterDiscount ?: 0) == 0) data.price?.origin ?: 0 else data.price?.afterDiscount ?: 0)
        event.put("rateShowYn", if (data.price?.isDiscountRateDisplayed == true) "Y" else "N")
        event.put("closeYn", if (data.options?.isSoldOut == true) "Y" else "N")
        // The normal price is sent as is, so it can be null even when prodAmt fell back to 0.
        event.put("normalAmt", data.price?.origin)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 래플 리스트 더보기 클릭
    fun trackMainGarvezaListOpen() {
        // Sends only the event name and the previous screen, with no item properties.
        val event = AnalyticsEvent(ScreenId.MAIN_GARVEZA_LIST.key)
        event.previousScreen = AppGlobals.previousScreen
        AnalyticsTracker.track(event)
    }

    // 타이틀의 HTML 줄바꿈을 공백으로 바꾼 이벤트 배너 트래킹
    fun trackDecodedBannerClick(slidePosition: Int, item: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.EVENT_BANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("orderNo", slidePosition)
        // brToSpace replaces the title's HTML line breaks with spaces before the title is sent.
        event.put("bannerTitle", item.displayInfo?.title?.brToSpace() ?: "Null")
        event.put("imgUrl", item.media?.url ?: "Null")
        event.put("bannerId", item.id.toString())
        event.put("linkUrl", item.anchor?.url ?: "Null")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 이벤트 배너 리스트 더보기 클릭
    fun trackMainEventBannerListOpen() {
        val event = AnalyticsEvent(ScreenId.MAIN_EVENT_BANNER_LIST.key)
        event.previousScreen = AppGlobals.previousScreen
        AnalyticsTracker.track(event)
    }

    // 헤더 탭 클릭
    fun trackMenuHeaderClick(item: Tab, position: Int) {
        // Same fields as trackHeaderTabSwipe, without the direction, on the MENU screen, with
        // compId explicitly null.
        val event = AnalyticsEvent(ScreenId.MENU.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", item.readTitle())
        event.put("menuType", "headerTab")
        event.put("urlAdrs", item.readTabId())
        // The position is reported 1-based.
        event.put("menuOrder", position + 1)
        event.put("menuBullet", item.readEmphasis())
        event.put("menuSubName", item.readSubtitle() ?: "")
        event.put("MenuImgUrl", item.readMediaUrl() ?: "")
        event.put("compId", null)
        AnalyticsTracker.track(event)
    }

    /**
     * 래플 섹션 아이템 클릭.
     */
    fun trackRaffleClick(
        item: GarvezaEntity.GarvezaData.GarvezaItem,
        status: String,
        isFinished: Boolean = false,
        serviceName: String? = null,
        index: Int,
        compId: Int?
    ) {
        // The status codes map to display labels. Any status other than the four listed, including
        // unknown values, is reported as "당첨자 발표 완료".
        val raffleState = when (status) {
            "DRAW_WAIT" -> "응모 종료"
            "DRAWING"   -> "당첨자 추첨"
            "VOTING"    -> "응모 오픈"
            "YET"       -> "래플 오픈전"
            else        -> "당첨자 발표 완료"
        }
        // The button label depends on the status and isFinished together. VOTING gives "남은시간" or
        // "곧종료" depending on isFinished, DRAWING gives "라이브중", and every other status gives an
        // empty label.
        val btnLabel = when {
            status == "VOTING" && !isFinished -> "남은시간"
            status == "VOTING" && isFinished  -> "곧종료"
            status == "DRAWING"               -> "라이브중"
            else                              -> ""
        }
        val event = AnalyticsEvent(ScreenId.MAIN_GARVEZA.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("raffleCd",    item.id)
        event.put("raffleState", raffleState)
        event.put("raffleTitle", item.title)
        // Only the exact type "TYPE_1" maps to 1; any other value, null included, maps to 2.
        event.put("raffleType",  if (item.type == "TYPE_1") 1 else 2)
        event.put("orderNo",     index + 1)
        event.put("btnLabel",    btnLabel)
        // A missing service name is sent as the literal text "Null".
        event.put("btnNm",       serviceName ?: "Null")
        event.put("compId",      compId)
        AnalyticsTracker.track(event)
    }

    /**
     * 라이브 방송 섹션.
     * index 가 있으면 LIVE, 없으면 LIVE_ALARM 화면으로 트래킹한다.
     */
    fun trackLiveBroadcast(liveData: DraraVexData, index: Int? = null, relatedIndex: Int?) {
        // Whether an index was passed chooses the screen: a non-null index means the LIVE screen,
        // and null means LIVE_ALARM.
        val screenId = if (index != null) ScreenId.LIVE else ScreenId.LIVE_ALARM
        val event = AnalyticsEvent(screenId.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("broadcastId", liveData.broadcastId)
        event.put("broadcastName", liveData.broadcastName)
        event.put("broadcastTypeCode", liveData.broadcastTypeCode)
        event.put("liveStartDt", liveData.startDt)
        event.put("liveEndDt", liveData.endDt)
        // totalDuration is turned into the hour/minute/second text, so a value that is not numeric
        // makes this call throw.
        event.put("totalDuration", formatDuration(liveData.totalDuration))
        event.put("outPutPath", liveData.shortUrl)
        event.put("alertYn", if (!liveData.isAlarmOn) "Y" else "N")
        // menuOrder is the raw index and is null on the LIVE_ALARM path.
        event.put("menuOrder", index)
        // alertYn has opposite meanings on the two screens. On LIVE_ALARM it is "Y" when the alarm
        // is off, and on LIVE it is "Y" when the alarm is on.
        if (screenId.key == ScreenId.LIVE_ALARM.key) {
            event.put("alertYn", if (!liveData.isAlarmOn) "Y" else "N")
        } else {
            event.put("alertYn", if (liveData.isAlarmOn) "Y" else "N")
        }
        // Only the first product in the list is reported. An empty list leaves out all three
        // product keys.
        if (liveData.liveProductList.isNotEmpty()) {
            event.put("saleProdNm", liveData.liveProductList.first().productName)
            event.put("adtAmt", liveData.liveProductList.first().price)
            event.put("saleProdCd", liveData.liveProductList.first().productId)
        }
        // compId is added only on the LIVE screen, and its value comes from relatedIndex.
        if (screenId.key == ScreenId.LIVE.key) {
            event.put("compId", relatedIndex)
        }
        AnalyticsTracker.track(event)
    }

    /**
     * LIVE_FLOATING 화면 트래킹.
     */
    fun trackLiveFloatingClick(liveData: DraraVexData, userNo: String, isClick: Boolean) {
        val screenId = ScreenId.LIVE_FLOATING
        val event = AnalyticsEvent(screenId.key)
        event.previousScreen = AppGlobals.previousScreen
        // The user number passed in is sent as the custNum property.
        event.put("custNum", userNo)
        event.put("broadcastName", liveData.broadcastName)
        event.put("broadcastId", liveData.broadcastId)
        event.put("liveStartDt", liveData.startDt)
        event.put("liveEndDt", liveData.endDt)
        // close is "Y" when isClick is true.
        event.put("close", if (isClick) "Y" else "N")
        AnalyticsTracker.track(event)
    }

    // 라이브 리뷰 클릭
    fun trackLiveReviewClick(item: Item) {
        val event = AnalyticsEvent(ScreenId.LIVE_REVIEW.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("rvName", item.displayInfo?.title)
        // subTitleYn is always "Y" here, whatever the item holds.
        event.put("subTitleYn", "Y")
        event.put("linkUrl", item.anchor?.url)
        event.put("prodAmt", item.price?.afterDiscount)
        // rateShowYn is sent as a raw Boolean, which can be null, not as Y/N text.
        event.put("rateShowYn", item.price?.isDiscountRateDisplayed)
        // normalAmt here is a Y/N flag that says whether an original price exists; the price
        // itself is not sent.
        event.put("normalAmt", if (item.price?.origin != null) "Y" else "N")
        AnalyticsTracker.track(event)
    }

    // 랭킹 섹션 클릭
    fun trackCynodorRanking(
        type: String,
        url: String,
        item: CynodorRankingEntity.RankingData.TopRanker?,
        compId: Int?
    ) {
        val event = AnalyticsEvent(ScreenId.CYNODOR_RANKING.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("type", type)
        event.put("urlAdrs", url)
        // With a null ranker, profileId, feedImg and ranking all become "". Otherwise ranking
        // holds the rank value.
        event.put("profileId", item?.profileInfo?.profileId ?: "")
        event.put("feedImg", item?.profileInfo?.profileImageUrl ?: "")
        event.put("ranking", item?.rank ?: "")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 플레이스 클릭
    fun trackPlaceClick(index: Int, item: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.PLACE.key)
        event.previousScreen = AppGlobals.previousScreen
        val crmData = item.options?.crm
        // Both place fields come from the item's crm options and are null when that block is
        // missing.
        event.put("darId", crmData?.darId)
        event.put("dtcmAreaNm", crmData?.dtcmAreaNm)
        event.put("orderNo", index)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // MAIN_TOP_BANNER - 슬라이드 배너 클릭
    fun trackMainTopBannerClick(slidePosition: Int, item: Item, compId: Int?) {
        // Same payload as trackEventBannerClick, sent under the MAIN_TOP_BANNER screen id.
        val event = AnalyticsEvent(ScreenId.MAIN_TOP_BANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("orderNo", slidePosition)
        event.put("bannerTitle", item.displayInfo?.title ?: "Null")
        event.put("imgUrl", item.media?.url ?: "Null")
        event.put("bannerId", item.id.toString())
        event.put("linkUrl", item.anchor?.url ?: "Null")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 키워드 기획전 배너 클릭
    fun trackKeywordExhibitionBannerClick(item: Item, index: Int) {
        val event = AnalyticsEvent(ScreenId.KEYWORD_EXHIBITION_BANNER.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", item.displayInfo?.title ?: "")
        event.put("menuType", "SHORTCUT")
        event.put("urlAdrs", item.anchor?.url ?: "")
        event.put("menuOrder", index)
        AnalyticsTracker.track(event)
    }

    // 오픈딜 섹션 - OPEN_DEAL
    fun trackOpenDealClick(index: Int, tabGroupId: String?, item: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.OPEN_DEAL.key)
        event.previousScreen = AppGlobals.previousScreen
        // The index is reported 1-based.
        event.put("menuOrder", index + 1)
        event.put("parentTabGrpId", tabGroupId)
        event.put("prodNm", item.displayInfo?.title)
        // The link comes from the item's "more" anchor inside options, not from the item's own
        // anchor.
        event.put("linkUrl", item.options?.more?.anchor?.url)
        event.put("prodAmt", item.price?.afterDiscount)
        event.put("rateShowYn", if (item.price?.isDiscountRateDisplayed == true) "Y" else "N")
        event.put("closeYn", if (item.options?.isSoldOut == true) "Y" else "N")
        // showYn is fixed at "Y".
        event.put("showYn", "Y")
        event.put("normalAmt", item.price?.origin)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 오픈딜 섹션 리스트 더보기 클릭
    fun trackOpenDealListOpen() {
        // The event is built from the screen id alone; no previous screen or properties are set
        // here.
        val event = AnalyticsEvent(ScreenId.OPEN_DEAL_LIST.key)
        AnalyticsTracker.track(event)
    }

    /**
     * MAIN_MD - MD 아이템 클릭
     */
    fun trackMainMdClick(slidePosition: Int, item: Item, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.MAIN_MD.key)
        event.previousScreen = AppGlobals.previousScreen
        // Missing media, title, type or subtitle values are sent as the text "Null". showYn and
        // prodAmtMark are fixed Boolean true.
        event.put("imgURL", item.media?.url ?: "Null")
        event.put("aftTitle", item.displayInfo?.title ?: "Null")
        event.put("showYn", true)
        event.put("orderNo", slidePosition)
        event.put("linkUrl", item.anchor?.url ?: "Null")
        event.put("type", item.media?.type ?: "Null")
        event.put("befTitle", item.displayInfo?.subtitle ?: "Null")
        event.put("id", item.id.toString())
        // 정상가가 없으면 할인가 사용
        event.put("prodAmt", if ((item.price?.origin ?: 0) == 0) item.price?.afterDiscount ?: 0 else item.price?.origin ?: 0)
        event.put("prodAmtMark", true)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 매거진 섹션 아이템 클릭
    fun trackMagazineClick(item: Item, index: Int, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.MAGAZINE.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("orderNo", index)
        // HTML line breaks in the title are replaced by spaces, and a missing title becomes
        // "Null".
        event.put("title", item.displayInfo?.title?.brToSpace() ?: "Null")
        event.put("linkUrl", item.anchor?.url ?: "Null")
        event.put("imgUrl", item.media?.url ?: "Null")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 전체도시 메뉴 클릭
    fun trackAllCityMenuClick(placeMain: String) {
        val event = AnalyticsEvent(ScreenId.MENU.key)
        event.previousScreen = AppGlobals.previousScreen
        // The label, the "headerIcon" type and menu order "1" are fixed. Only the URL comes from
        // the caller.
        event.put("menuName", "전체도시")
        event.put("menuType", "headerIcon")
        event.put("urlAdrs", placeMain)
        event.put("menuOrder", "1")
        event.put("menuBullet", "")
        event.put("menuSubTitle", "")
        event.put("allMenuType", "")
        event.put("allMenuTitle", "")
        event.put("compId", null)
        AnalyticsTracker.track(event)
    }

    // 여행만랩 메뉴 클릭
    fun trackTravelMenuClick() {
        val event = AnalyticsEvent(ScreenId.MENU.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", "여행만랩")
        event.put("menuType", "headerIcon")
        event.put("urlAdrs", "/dcr/cynodor/home")
        // Fixed header icon entry with menu order "2", sent as text like the all-city entry. No
        // compId key is added.
        event.put("menuOrder", "2")
        event.put("menuBullet", "")
        event.put("menuSubTitle", "")
        event.put("allMenuType", "")
        event.put("allMenuTitle", "")
        AnalyticsTracker.track(event)
    }

    // 메뉴 섹션 - 탭 클릭
    fun trackMenuBulletClick(item: Item, index: Int, compId: Int?) {
        val event = AnalyticsEvent(ScreenId.MENU.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("menuName", item.displayInfo?.title ?: "")
        event.put("menuType", "SHORTCUT")
        event.put("urlAdrs", item.anchor?.url ?: "")
        // The index is sent as given, and the subtitle goes into menuBullet.
        event.put("menuOrder", index)
        event.put("menuBullet", item.displayInfo?.subtitle ?: "")
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    /**
     * 맨레벨 섹션 클릭
     */
    fun trackManLevelClick(
        type: String,
        url: String = "",
        level: String = "",
        feedId: String = "",
        feedImg: String = "",
        orderNo: String = "",
        compId: Int?
    ) {
        // Every text field defaults to "", so a caller can send only the type and compId. orderNo
        // stays text here.
        val event = AnalyticsEvent(ScreenId.MAIN_MANLEVEL.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("type", type)
        event.put("urlAdrs", url)
        event.put("level", level)
        event.put("feedId", feedId)
        event.put("feedImg", feedImg)
        event.put("orderNo", orderNo)
        event.put("compId", compId)
        AnalyticsTracker.track(event)
    }

    // 팝업 MKT 닫기
    fun trackPopupClose(closeTheDay: Boolean = false) {
        val event = AnalyticsEvent(ScreenId.POPUP_MKT.key)
        event.previousScreen = AppGlobals.previousScreen
        event.put("close", "Y")
        event.put("goUrl", "")
        event.put("imgUrl", "")
        event.put("moveType", "")
        // closeTheDay reports whether the user chose to hide the popup for the day; it defaults to
        // "N".
        event.put("closeTheDay", if (closeTheDay) "Y" else "N")
        event.put("left", 0)
        event.put("top", 0)
        AnalyticsTracker.track(event)
    }

    // tabId 가 0보다 크면 쿼리 파라미터로 붙인 DCR URL 생성
    fun buildDcrTabUrl(tabId: Int): String {
        // Starts from the relative path "/dcr/".
        val builder = Uri.parse("/dcr/").buildUpon()
        // A tabId of 0 or below leaves the path as "/dcr/". A tabId of 7 gives "/dcr/?tabId=7",
        // and Uri.Builder encodes the query value.
        if (tabId > 0) builder.appendQueryParameter("tabId", tabId.toString())
        return builder.build().toString()
    }
}

/*
 * Builds the personal travel home from the view model's travel-home data: a gradient background, a
 * header row with the close icon, and a lazy list. The list's parts follow the view model's
 * filtered render order. Every part shares one event callback, which routes each Action through
 * handleAction to the context, the view model or the close path. Three pieces of state are kept at
 * screen level and handed down to the parts: a flag that follows list scrolling, the remembered ad
 * view and the selected schedule day. Closing always resets the view model's load flags before
 * calling onClose.
 */
package pelsatra

import android.app.DownloadManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ads.banner.premium.ObleRiaImageBannerAdView
import app.action.Action
import app.ads.AdSize
import app.action.RaldaTroConstants
import app.action.RaldaTroConstants.ComponentRenderOrder
import app.travel.model.HeaderEntity
import app.travel.model.SchedulesEntity
import app.shimmer.RaldaTroOpenChatComponent
import app.toast.RaldaTroObleRiaImageView
import app.travel.model.TravelHomeEntity
import app.util.AppTypography
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import eldarel.EldaRelComponent
import event2.HanaEvent
import presentation.viewmodel.raldatro.RaldaTroViewModel

/**
 * The personal travel home. It shows the booked trip's header and then the parts the server lists in
 * renderOrder, in that order; parts whose data is missing draw nothing. [onClose] runs when the close
 * button or back is pressed.
 */
@Composable
fun RaldaTroScreen(
    raldaTroViewModel: RaldaTroViewModel,
    statusBarHeight: Int,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    val data = raldaTroViewModel.raldaTroData.value
    // The list state is passed to the LazyColumn and is also read below for its scrolling flag.
    val listState = rememberLazyListState()
    // True while the list scrolls, so the parts close their open drop-downs.
    val raldaTroComponentScrollState = remember { mutableStateOf(false) }
    // Keyed on isScrollInProgress, the effect restarts on each change. The flag turns true when a
    // scroll starts and false when it stops.
    LaunchedEffect(listState.isScrollInProgress) {
        raldaTroComponentScrollState.value = listState.isScrollInProgress
    }

    // Each time data changes to a non-null value, the sheet is asked to expand; a null value does
    // nothing.
    LaunchedEffect(data) {
        if (data != null) raldaTroViewModel.onStateChanged(RaldaTroConstants.SheetAnchor.EXPANDED)
    }

    // Back, the header's close icon and the Close action all use this, so every exit resets the
    // load flags before onClose runs.
    val close = {
        raldaTroViewModel.resetLoadFlags()
        onClose()
    }
    // Always enabled, so back on this screen goes to close rather than being passed on.
    BackHandler { close() }

    val raldaTroEvent: (Action) -> Unit = { action -> handleAction(context, raldaTroViewModel, action, close) }
    // The ad's view is kept for the screen: the list forgets what its items remember when they scroll away.
    val adView = data?.ad?.adId?.takeIf { it.isNotEmpty() }?.let { rememberAdView(it) }
    // The picked schedule day is kept for the screen and starts again at the server's day when the schedules change.
    val schedules = data?.schedules
    // Keyed on the schedules object, so a new object resets the pick. currentDay is clamped into
    // the days: 5 with three days gives 2. An empty list gives -1 from coerceAtMost, which is
    // raised to 0, and null schedules also give 0.
    val selectedScheduleDay = remember(schedules) {
        mutableIntStateOf(schedules?.run { currentDay.coerceAtMost(contents.lastIndex).coerceAtLeast(0) } ?: 0)
    }
    // statusBarHeight is in pixels. At density 3, 72 pixels become 24dp of top padding, so the
    // header starts below the status bar.
    val topPadding = with(LocalDensity.current) { statusBarHeight.toDp() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ResourceIds.ColorIds.gradientBase))
            .testTag("RaldaTroScreen")
    ) {
        // Drawn before the column, so the gradient sits beneath the header and the list.
        renderBackgroundGradientBrush()
        Column(modifier = Modifier.fillMaxSize().padding(top = topPadding)) {
            // The header is drawn even without data. It then holds only the close icon, so the
            // user can still leave.
            RaldaTroHeader(data?.header, close)
            if (data != null) {
                val status = RaldaTroConstants.RaldaTroStatus.fromNameIgnoreCase(data.header.status)
                // Parts are laid out in the order filterRenderOrder returns them. Each part may
                // add no item, one item or, for SCHEDULES, one item per row.
                val renderOrder = raldaTroViewModel.filterRenderOrder(data.renderOrder)
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize().testTag("RaldaTroScreen::LazyColumn"),
                    // Each part's card brings its own side margins and bottom gap.
                    contentPadding = PaddingValues(top = 16.dp)
                ) {
                    // Most parts key their item by part name, and a LazyColumn throws when a key
                    // is used twice. The order must therefore not list such a part twice.
                    renderOrder.forEach { part ->
                        renderPart(part, data, status, raldaTroViewModel, raldaTroComponentScrollState, raldaTroEvent, adView, selectedScheduleDay)
                    }
                }
            }
        }
        // Asked once: the notification and marketing agreement for members who have not agreed.
        if (data != null && raldaTroViewModel.needsPushRequest() && raldaTroViewModel.hasNoAgreement()) {
            // The agreement answer is stored through tmsManager as the YES or NO constant, and
            // markPushRequested runs once a result comes back.
            EldaRelComponent(
                setConfigOnlyNotiFlag = { agreed ->
                    raldaTroViewModel.tmsManager.setConfigOnlyNotiFlag(
                        if (agreed) RaldaTroConstants.YES else RaldaTroConstants.NO
                    )
                },
                onResult = { raldaTroViewModel.markPushRequested() }
            )
        }
    }
}

/**
 * Shows the title and one period line. Blank pieces are dropped and the rest are joined with a
 * middle dot: dDay D-3, no cities and dates A and B give D-3 · A ~ B. When both dates are empty
 * the range reads " ~ " and is dropped as well.
 */
@Composable
private fun RaldaTroHeader(header: HeaderEntity?, onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the icon leaves. This keeps the icon at
        // the row's end even when the header is null.
        Column(modifier = Modifier.weight(1f)) {
            if (header != null) {
                Text(
                    text = header.title,
                    modifier = Modifier.testTag("RaldaTroScreen::Title"),
                    color = colorResource(ResourceIds.ColorIds.textDefault),
                    fontSize = 20.toSp,
                    fontFamily = AppTypography.headerFontFamily()
                )
                Text(
                    text = listOf(header.dDay, header.visitCities, "${header.startTravelDate} ~ ${header.endTravelDate}")
                        .filter { it.isNotBlank() && it != " ~ " }
                        .joinToString(" · "),
                    modifier = Modifier.testTag("RaldaTroScreen::Period"),
                    color = colorResource(ResourceIds.ColorIds.textDefault),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.fontFamily()
                )
            }
        }
        // onClose here is the screen's close, so a tap also resets the load flags.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .size(24.dp)
                .clickable { onClose() }
                .testTag("RaldaTroScreen::Close")
        )
    }
}

/**
 * One part of the list, chosen by its place in renderOrder.
 */
private fun LazyListScope.renderPart(
    part: ComponentRenderOrder,
    data: TravelHomeEntity,
    status: RaldaTroConstants.RaldaTroStatus?,
    viewModel: RaldaTroViewModel,
    scrollState: MutableState<Boolean>,
    raldaTroEvent: (Action) -> Unit,
    adView: ObleRiaImageBannerAdView?,
    selectedScheduleDay: MutableIntState
) {
    // Only the infographic and event banners are told whether the trip is in its after phase.
    val isAfter = status == RaldaTroConstants.RaldaTroStatus.AFTER
    when (part) {
        // data.reservationStatus may be null. PackageReservationStatus then returns without
        // drawing, which leaves an empty item.
        ComponentRenderOrder.RESERVATION_STATUS -> item(part.name) { PackageReservationStatus(data.reservationStatus, raldaTroEvent) }
        ComponentRenderOrder.MONTHLY_WEATHER -> item(part.name) { WeatherInfoComponent(scrollState, data.monthlyWeather, raldaTroEvent) }
        ComponentRenderOrder.MANAGER -> item(part.name) { ManagerInfoComponent(data.manager, raldaTroEvent) }
        ComponentRenderOrder.COUNTRY_INFOS -> item(part.name) { BasicTravelInfoComponent(data.countryInfos, raldaTroEvent) }
        ComponentRenderOrder.PRE_DEPARTURE_INFOS -> item(part.name) { InformationBeforeDepartureComponent(data.preDepartureInfos, raldaTroEvent) }
        ComponentRenderOrder.AIRLINE_INFOS -> item(part.name) { InformationAirlineComponent(data.airlineInfos, raldaTroEvent) }
        ComponentRenderOrder.MEETING_POINT -> item(part.name) { PreMeetingComponent(data.meetingPoint) }
        ComponentRenderOrder.SCHEDULE_SUMMARY -> item(part.name) {
            AIScheduleComponent(viewModel.permissionCheckUseCase, data.scheduleSummary, raldaTroEvent)
        }
        ComponentRenderOrder.DAILY_WEATHER -> item(part.name) { WeatherComponent(data.dailyWeather, raldaTroEvent) }
        ComponentRenderOrder.PEDOMETER -> item(part.name) { PedometerRaldaTroComponent(raldaTroEvent) }
        // Null schedules add nothing. Unlike the other parts, renderSchedules adds its rows as
        // unkeyed items.
        ComponentRenderOrder.SCHEDULES -> data.schedules?.let { renderSchedules(it, selectedScheduleDay) }
        ComponentRenderOrder.LOCAL_EXPRESSIONS -> item(part.name) { LocalLanguageComponent(data.localExpressions) }
        ComponentRenderOrder.RECOMMEND_LANDMARKS -> item(part.name) { LandmarkComponent(data.recommendLandmarks, raldaTroEvent) }
        ComponentRenderOrder.TOUR_CONDUCTOR -> item(part.name) { LeaderInfoComponent(raldaTroEvent, data.tourConductor) }
        ComponentRenderOrder.RECOMMEND_OPENCHAT -> item(part.name) {
            RaldaTroOpenChatComponent(scrollState, data.recommendOpenChats, raldaTroEvent)
        }
        // With no usable ad id there is no view, so no item is added rather than an empty slot.
        ComponentRenderOrder.AD -> adView?.let { item(part.name) { RaldaTroObleRiaImageView(it) } }
        ComponentRenderOrder.ATTRIBUTE_REVIEWS -> item(part.name) { AttributeReviewsComponent(data.attributeReviews, raldaTroEvent) }
        ComponentRenderOrder.RECOMMEND_TRAVELS -> item(part.name) {
            AfterTravelRecommendProduct(data.recommendTravels, viewModel.tmsManager, raldaTroEvent)
        }
        ComponentRenderOrder.RECOMMEND_PRODUCTS -> item(part.name) {
            // The status name is passed as text, and is empty when the header's status did not
            // parse.
            renderRecommendProducts(status?.name.orEmpty(), data.recommendProducts, raldaTroEvent)
        }
        ComponentRenderOrder.AI_CHAT_CONSULTATION -> item(part.name) { AiChatConsultation(data.aiChatConsultation, raldaTroEvent) }
        ComponentRenderOrder.RECOMMEND_SHORTFORM -> item(part.name) {
            RecommendShortFormComponent(scrollState, data.recommendShortForms, raldaTroEvent)
        }
        ComponentRenderOrder.BANNERS -> item(part.name) { renderBanners(data.banners, raldaTroEvent) }
        ComponentRenderOrder.RECOMMEND_PLANNERS -> item(part.name) {
            RecommendPlannersComponent(scrollState, data.recommendPlanners, raldaTroEvent)
        }
        ComponentRenderOrder.PLATFORM_RESERVATIONS -> item(part.name) { PlatformReservations(data.platformReservations, raldaTroEvent) }
        ComponentRenderOrder.INFOGRAPHICS -> item(part.name) {
            renderInfographicsBanner(status, data.infographics, raldaTroEvent, isAfter)
        }
        ComponentRenderOrder.SIMPLEHOME_EVENT_BANNER -> item(part.name) {
            renderInfographicsBanner(status, data.simplehomeEventBanners, raldaTroEvent, isAfter)
        }
        ComponentRenderOrder.MY_PLANNER -> item(part.name) { MyPlannerComponent(data.myPlanner, raldaTroEvent) }
        ComponentRenderOrder.SPOT -> item(part.name) { SpotComponent(data.spot, raldaTroEvent) }
        // Parts this screen has no view for.
        else -> Unit
    }
}

/**
 * The view of the ad banner of the server's placement [placementCode], from the ad server. A screen keeps it
 * where its list or navigation host does not forget it (the travel home, the pedometer's container).
 */
@Composable
fun rememberAdView(placementCode: String): ObleRiaImageBannerAdView {
    // The context is read once. The view is built again only when placementCode changes; otherwise
    // each recomposition returns the same instance.
    val context = LocalContext.current
    return remember(placementCode) {
        ObleRiaImageBannerAdView(context).apply {
            this.placementCode = placementCode
            setAdSize(AdSize.FLUID)
        }
    }
}

/**
 * The rows of the selected day's schedule, starting at the server's current day.
 */
private fun LazyListScope.renderSchedules(schedules: SchedulesEntity, selectedDay: MutableIntState) {
    // An empty list returns early. Besides adding no rows, this keeps coerceIn below from getting
    // an upper bound of -1, which throws.
    if (schedules.contents.isEmpty()) return
    // The stored day is clamped again because the state can hold a day past the current list: 4
    // with three days reads day 2.
    val day = schedules.contents[selectedDay.intValue.coerceIn(0, schedules.contents.lastIndex)]
    // The row builder is given every day and the shared selection state. Its result is called with
    // each item's scope and row index.
    val rows = ScheduleRowContent(day.schedulesByDay, schedules.contents, selectedDay)
    // Adds one unkeyed item per schedule of the chosen day; a day with no schedules adds none.
    items(day.schedulesByDay.size) { index -> rows(this, index) }
}

/**
 * Carries out what a part asks for.
 */
fun handleAction(context: Context, viewModel: RaldaTroViewModel, action: Action, onClose: () -> Unit) {
    when (action) {
        is Action.DoCall -> context.startActivity(viewModel.makeDialIntent(action.number))
        is Action.ScheduleDownload -> {
            // The system DownloadManager is looked up for each download, and the title comes from
            // the action's string resource id.
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            viewModel.scheduleDownload(manager, action.link, context.getString(action.titleId))
        }
        is Action.SendButtonCrm -> viewModel.trackClick(action.buttonName, action.properties)
        is Action.SendCynoDor -> viewModel.trackPushClick(action.json)
        // The parts send Close from their pedometer links: the travel home closes and the pedometer opens.
        Action.Close -> {
            // onClose runs first, so the load flags are reset and the home is closed before the
            // pedometer opens.
            onClose()
            viewModel.movePedometer()
        }
        is Action.MoveWebEvent -> HanaEvent.moveToUrl(action.link)
        is Action.MoveOpenChat -> viewModel.openChatRoom(
            context,
            action.pathInput,
            action.roomIdInput,
            action.conversationIdInput,
            action.isSingleChatroomInput,
            action.cityId,
            action.cityName,
            isDirectMove = action.directMove
        )
        is Action.UpdateTravelSpotNotification -> {
            // setConfig: the marketing agreement was just given, so it is stored before the spot.
            if (action.setConfig) {
                // Stored with no callback, and before the spot update starts.
                viewModel.tmsManager.setConfigOnlyMktFlag(RaldaTroConstants.YES, callback = null)
            }
            // The action's own callback goes with the spot update, along with the item and its
            // index.
            viewModel.updateInterestTravelSpot(action.notificationOn, action.item, action.index, action.callback)
        }
    }
}

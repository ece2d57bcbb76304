/*
 * Renders a home-screen section of live and scheduled broadcasts from the view model's live
 * commerce state, with a header, broadcast cards and an optional product card for the component's
 * first Item. DraraVexComponent reads that state and draws either Loading, nothing, or
 * DraraVexContents. DraraVexContents picks one wide card for a single broadcast and a horizontal
 * LazyRow of LiveItem cards for any other count. Each LiveItem runs its own once-a-second clock
 * against ServerClock to choose between the ON_AIR, TODAY and STAND_BY looks, and while on air it
 * overlays the first product using one of three product card layouts. Taps go back to
 * MainHomeViewModel for navigation and alarms, with tracking through MainCrmUseCase and HanaEvent.
 */
package compose.main

import android.content.Context
import android.icu.util.Calendar
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import common.extension.getLetterSpacing
import common.extension.formatWithCommas
import common.extension.formatHourAmPm
import app.util.AppTypography
import app.util.AppUtils
import app.util.FileLogger
import app.content.Item
import app.crm.MainCrmUseCase
import app.draravex.DraraVexData
import app.draravex.DraraVexEntity
import app.shimmer.ComponentLabel
import app.shimmer.titleComponent
import app.compose.extension.HorizontalNestedScrollConnection
import compose.modifier.imagePlaceholder
import app.compose.extension.noRippleClickable
import app.compose.extension.rippleClickable
import app.compose.extension.scaleOnPress
import event2.HanaEvent
import app.home2.MainHomeViewModel
import ui.model.ComponentData
import ui.model.DataState
import analytics.AnalyticsSource
import tile.TileClickEvent
import tile.TileClickHandler
import servertime.ServerClock
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Parses the startDt and endDt strings of every broadcast; a value that does not match this
 * pattern makes LiveItem log the error and keep its default state. All three formatters are single
 * instances shared by every card.
 */
private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA)
/**
 * Builds the upper schedule label for broadcasts whose start falls on a different calendar day
 * from the current server date.
 */
private val dateLabelFormat = SimpleDateFormat("M월 dd일(EE)", Locale.KOREA)
/**
 * Builds the large lower schedule label for those other-day broadcasts, e.g. a start at 19:30
 * shows "19:30".
 */
private val timeFormat = SimpleDateFormat("HH:mm", Locale.KOREA)

/**
 * Pill button on scheduled broadcast cards with three looks chosen in priority order: isSubscribed
 * first, then isAlarmOn, then neither. Only the "neither" state gets the p3 background; the other
 * two use y3.
 */
@Composable
fun AlarmButton(item: DraraVexData, vm: MainHomeViewModel, index: Int?) {
    val context = LocalContext.current
    // Clicks are disabled once subscribed, so the subscribed look is display-only, while the
    // alarm-on state still accepts taps and hands them to the view model.
    val alarmEnabled = !item.isSubscribed

    Box(
        modifier = Modifier
        .height(32.dp)
        .border(BorderStroke(1.dp, colorResource(ResourceIds.ColorIds.y3)), RoundedCornerShape(16.dp))
        .clip(RoundedCornerShape(16.dp))
        .background(
            colorResource(
                if (!item.isSubscribed && !item.isAlarmOn) ResourceIds.ColorIds.p3 else ResourceIds.ColorIds.y3
            )
        )
        .rippleClickable(enabled = alarmEnabled) { alarmClicked(context, item, index, vm) }
        .padding(horizontal = 16.dp)
    ) {
        Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            if (item.isSubscribed) {
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.g0),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
            } else if (item.isAlarmOn) {
                // The bell animation uses LottieAnimation's default iteration count, unlike the
                // forever-looping animations elsewhere in this file.
                val composition by rememberLottieComposition(LottieCompositionSpec.Asset("ic_bell_small.json"))
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(16.dp)
                )
            } else {
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.h0),
                    contentDescription = "",
                    modifier = Modifier.width(16.dp).height(16.dp)
                )
            }

            Spacer(modifier = Modifier.width(4.dp))
            // The text and its color follow the same subscribed, alarm-on, otherwise order as the
            // icon above, so all three parts of the button always show the same state.
            val message = stringResource(
                if (item.isSubscribed) ResourceIds.StringIds.I9
                else if (item.isAlarmOn) ResourceIds.StringIds.bj
                else ResourceIds.StringIds.aj
            )
            val messageColor = colorResource(
                if (item.isSubscribed) ResourceIds.ColorIds.z
                else if (item.isAlarmOn) ResourceIds.ColorIds.d2
                else ResourceIds.ColorIds.y3
            )
            Text(text = message, color = messageColor, fontSize = 12.toSp, fontFamily = AppTypography.medium)
        }
    }
}

/**
 * Reads the system notification setting at tap time and passes it with the item to
 * handleDraraVexAlarm, leaving the view model to decide what happens when notifications are off.
 * Only after that does it record the tap with the component index.
 */
private fun alarmClicked(
    context: Context,
    item: DraraVexData,
    index: Int?,
    vm: MainHomeViewModel
) {
    val notificationManager = NotificationManagerCompat.from(context)
    val areNotificationsEnabled = notificationManager.areNotificationsEnabled()

    vm.handleDraraVexAlarm(item, areNotificationsEnabled)
    MainCrmUseCase.trackLiveBroadcast(item, index = index)
}

/**
 * Product card drawn at the bottom of an on-air image when priceTypeCode is "basic" and
 * discountTypeCode is "rate". It shows the name, the struck-through list price, and the discount
 * rate beside the selling price. Any tap on the card opens the product through moveLiveProduct.
 */
@Composable
fun BasicProductType(product: DraraVexData.Product, vm: MainHomeViewModel, broadcastId: String){
    Row(
        modifier = Modifier
        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .background(colorResource(ResourceIds.ColorIds.h))
        .noRippleClickable { onProductClick(vm, broadcastId, product) }
    ) {
        // Uses the first product thumbnail; with an empty list the request data is null and only
        // the placeholder shows.
        val imageModel = ImageRequest.Builder(LocalContext.current)
            .data(product.productThumbnailUrlList.firstOrNull()?.thumbnailUrl)
            .build()
        AsyncImage(
            model = imageModel,
            contentDescription = "",
            modifier = Modifier.width(46.dp).height(46.dp).imagePlaceholder(24.dp),
            contentScale = ContentScale.Crop
        )

        // The column takes the width left after the 46dp thumbnail and is centered vertically
        // against it.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp).align(Alignment.CenterVertically)) {
            Text(
                text = product.productName,
                color = colorResource(ResourceIds.ColorIds.P3),
                fontSize = 10.toSp,
                fontFamily = AppTypography.regular,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row {
                Text(
                    text = product.price.formatWithCommas,
                    color = colorResource(ResourceIds.ColorIds.c1),
                    fontSize = 10.toSp,
                    fontFamily = AppTypography.regular,
                    textDecoration = TextDecoration.LineThrough,
                    textAlign = TextAlign.Start
                )
                // The currency suffix is a separate Text so the line-through above covers only the
                // number.
                Text(
                    text = "원",
                    color = colorResource(ResourceIds.ColorIds.c1),
                    fontSize = 10.toSp,
                    fontFamily = AppTypography.regular,
                    textAlign = TextAlign.Start
                )
            }
            Row {
                // discountRate is used as given with a percent sign appended, e.g. "30" becomes
                // "30%".
                Text(
                    text = product.discountRate + "%",
                    color = colorResource(ResourceIds.ColorIds.Q1),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.bold,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier.width(1.dp))
                Text(
                    text = product.sellingPrice.formatWithCommas + "원",
                    color = colorResource(ResourceIds.ColorIds.y3),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.bold,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}


/**
 * Forwards the broadcast id and product id to moveLiveProduct; onHideClick and onTextProductClick
 * route their taps the same way.
 */
private fun onProductClick(vm: MainHomeViewModel, broadcastId: String, product: DraraVexData.Product) {
    vm.moveLiveProduct(broadcastId, product.productId)
}

/**
 * Card for the component's first Item: image, title, subtitle and SalePrices in a fixed 84dp-high
 * row. The leading 12dp Spacer is emitted into the caller's layout, not inside the card. The title
 * and subtitle lines are skipped when their value is null.
 */
@Composable
fun GoneProductInfoView(item: Item, handler: TileClickHandler, index: Int?) {
    Spacer(modifier = Modifier.height(12.dp))
    Row(
        modifier = Modifier
        .fillMaxWidth()
        .height(84.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(colorResource(ResourceIds.ColorIds.I1))
        .clickable { onGoneInfoClick(handler, item, index) }
        .padding(12.dp)
    ) {
        val imageModel = ImageRequest.Builder(LocalContext.current)
            .data(item.media?.url)
            .build()
        AsyncImage(
            modifier = Modifier.size(60.dp).clip(RoundedCornerShape(6.dp)).imagePlaceholder(36.dp),
            model = imageModel ,
            contentDescription = "",
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(8.dp))

        Column(modifier = Modifier.fillMaxWidth()) {
            item.displayInfo?.title?.let {
                Text(
                    text = it,
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.bold,
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(1.dp))
            item.displayInfo?.subtitle?.let {
                Text(
                    text = it,
                    color = colorResource(ResourceIds.ColorIds.d),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.medium,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // SalePrices may produce an empty price text for an unknown displayType, so this last
            // line can stay blank.
            Spacer(modifier = Modifier.height(1.dp))
            SalePrices(item)
        }
    }
}

/**
 * Sends a tile click for the Item with count 0 and the LIVE_COMMERCE type. It is the same event
 * shape onLiveClick uses for the header link, except that here tappedItem and item are both the
 * Item.
 */
private fun onGoneInfoClick(handler: TileClickHandler, item: Item, index: Int?) {
    handler.onTileClick(
        TileClickEvent(
            tappedItem = item,
            item = item,
            count = 0,
            type = AnalyticsSource.ComponentType.LIVE_COMMERCE,
            index = index
        )
    )
}

/**
 * Reads liveCommerceState through .value during composition, so any change to that state
 * recomposes this section.
 */
@Composable
fun DraraVexComponent(componentData: ComponentData, vm: MainHomeViewModel) {
    val hasLiveData = vm.liveCommerceState.value

    // When the state reports empty or error the section draws nothing at all, not even its label
    // or header.
    if (hasLiveData.isEmptyOrError()) return

    // index may be null; it is passed on unchanged to every click and tracking call in the
    // section.
    val index = componentData.componentNode.index

    ComponentLabel(componentData.componentNode.label)
    // The title and the "more" link share one Box. The link is aligned to CenterEnd of that box,
    // so it overlaps the title's area instead of following it.
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = AppUtils.EDGE_MARGIN)) {
        val headerTitle = componentData.componentNode.title
        titleComponent(headerTitle, componentData.componentNode.subTitle, bottomPadding = 12.dp)
        // The ripple is unbounded, so it is not clipped to the row. The first padding keeps 12dp
        // below the link outside the clickable area, and the second enlarges the touch area
        // vertically.
        Row(
            modifier = Modifier
            .padding(bottom = 12.dp)
            .rippleClickable(bounded = false) { onLiveClick(componentData, vm, index) }
            .padding(vertical = 3.dp)
            .align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.StringIds.vb),
                modifier = Modifier.fillMaxHeight(),
                fontSize = 13.toSp,
                fontFamily = AppTypography.medium,
                letterSpacing = getLetterSpacing(-0.04)
            )
            Icon(
                painter = painterResource(id = ResourceIds.DrawableIds.W),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
        }
    }

    // Success draws the list and Loading or Uninitialized shows the spinner. Any other state draws
    // nothing beneath the header.
    when (hasLiveData) {
        is DataState.Success -> {
            DraraVexContents(componentData = componentData, data = hasLiveData.data, vm = vm)
        }
        is DataState.Loading,
        is DataState.Uninitialized -> Loading()
        else -> {}
    }
}

/**
 * Does nothing when the section has no more entry, so in that case the header link gives no
 * response.
 */
private fun onLiveClick(componentData: ComponentData, vm: MainHomeViewModel, index: Int?) {
    componentData.getSection()?.more?.let {
        vm.onTileClick(
            TileClickEvent(
                tappedItem = it,
                item = componentData,
                count = 0,
                type = AnalyticsSource.ComponentType.LIVE_COMMERCE,
                index = index
            )
        )
    }
}

/**
 * Chooses the layout by list size: exactly one broadcast gets a full-width card, and any other
 * count goes into a LazyRow. The component's first Item, if any, appears as a GoneProductInfoView,
 * beside the single card on tablets and below the cards otherwise.
 */
@Composable
fun DraraVexContents(componentData: ComponentData, data: DraraVexEntity, vm: MainHomeViewModel) {
    val context = LocalContext.current
    val index = componentData.componentNode.index
    val listState = rememberLazyListState()
    // Remembered with its inputs as keys, so every card receives the same lambda instance until
    // context, vm or index changes.
    val onItemClick: (DraraVexData, Int) -> Unit = remember(context, vm, index) {
        { liveData: DraraVexData, position: Int -> logLiveItemShown(context, vm, index, liveData, position) }
    }
    val liveDataList = data.data
    // An empty list does not count as single, so it falls through to an empty LazyRow.
    val isOneData = liveDataList.size == 1
    // Only the first Item of the component is ever shown; later items are ignored.
    val item = componentData.getItems()?.firstOrNull()

    Column {
        if (isOneData) {
            // Shared between this row and the LiveItem, so pressing anywhere in the row drives the
            // image's scaleOnPress effect. In single mode LiveItem adds no clickable of its own,
            // so this row handles the tap.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Position 0 is passed here, and logLiveItemShown reports it as position 1.
                    onItemClick(liveDataList.first(), 0)
                }
            ) {
                val liveData = liveDataList[0]
                LiveItem(liveData, 0, true, vm, interactionSource, index, onItemClick)

                // On tablets the title and product info are shown beside the single live item
                if (!AppUtils.MOBILE_COMPOSE) {
                    // The side panel is fixed at 200dp, the same height as the single-mode image
                    // box in LiveItem, and the Item card is pinned near its bottom.
                    Box(modifier = Modifier.padding(start = 12.dp).fillMaxWidth().height(200.dp)) {
                        Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopStart)) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = liveDataList[0].broadcastName,
                                fontSize = 15.toSp,
                                fontFamily = AppTypography.medium,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = liveDataList[0].hashTagList.joinToString(" ") { formatHashtag(it) },
                                color = colorResource(ResourceIds.ColorIds.F0),
                                fontSize = 13.toSp,
                                fontFamily = AppTypography.medium,
                                letterSpacing = getLetterSpacing(-0.52),
                                textAlign = TextAlign.Start,
                                lineHeight = 17.toSp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        Row(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 25.dp)) {
                            if (item != null) {
                                // vm is passed where a TileClickHandler is expected, so taps on
                                // this card end up in the view model's onTileClick.
                                GoneProductInfoView(item, vm, index)
                            }
                        }
                    }
                }
            }
        } else {
            LazyRow(
                modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(HorizontalNestedScrollConnection(listState.canScrollForward, listState.canScrollBackward)),
                state = listState,
                contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
            ) {
                lazyRowContent(liveDataList, vm, index, onItemClick)
            }
        }

        // On tablets with a single broadcast the Item card is already in the side panel, so here
        // it is drawn only on mobile or when there is a list.
        if ((AppUtils.MOBILE_COMPOSE || !isOneData) && item != null) {
            Spacer(modifier = Modifier.height(16.dp))
            // Mobile uses a fixed 26dp inset; tablets take their inset from
            // AppUtils.getTabletEdgeMargin.
            val padding = if(AppUtils.MOBILE_COMPOSE) 26.dp else AppUtils.getTabletEdgeMargin()

            Row(modifier = Modifier.padding(horizontal = padding)) {
                GoneProductInfoView(item, vm, index)
            }
        }
    }
}

/**
 * Prefixes one tag, e.g. "sale" becomes "#sale"; the callers join the tags with single spaces.
 */
private fun formatHashtag(it: String) = "#$it"

/**
 * Emits one LiveItem per broadcast in list mode. Each card gets its list position as index and no
 * interaction source, so it creates its own source and handles its own clicks.
 */
private fun LazyListScope.lazyRowContent(
    liveDataList: List<DraraVexData>,
    vm: MainHomeViewModel,
    index: Int?,
    function: (DraraVexData, Int) -> Unit
) {
    itemsIndexed(liveDataList) { position, item ->
        LiveItem(item, position, false, vm, null, index, function)
    }
}

/**
 * Runs when a card is tapped. It starts the broadcast through HanaEvent with the view model's
 * tracking data, then records the click with a one-based position, so the first card is reported
 * as 1.
 */
private fun logLiveItemShown(context: Context, vm: MainHomeViewModel, index: Int?, liveData: DraraVexData, i: Int) {
    HanaEvent.startDraraVex(context, vm.toTrackingData(liveData))
    MainCrmUseCase.trackLiveClick(liveData, i + 1, index)
}

@Composable
fun HideProductType(product: DraraVexData.Product, vm: MainHomeViewModel, broadcastId: String){
    Row(
        modifier = Modifier
        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .background(colorResource(ResourceIds.ColorIds.h))
        .noRippleClickable { onHideClick(vm, broadcastId, product) }
    ) {
        val imageModel = ImageRequest.Builder(LocalContext.current)
            .data(product.productThumbnailUrlList.firstOrNull()?.thumbnailUrl)
            .build()
        AsyncImage(
            model = imageModel ,
            contentDescription = "" ,
            modifier = Modifier.width(46.dp).height(46.dp).imagePlaceholder(24.dp),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp).align(Alignment.CenterVertically)) {
            Text(
                text = product.productName,
                color = colorResource(ResourceIds.ColorIds.P3),
                fontSize = 10.toSp,
                fontFamily = AppTypography.regular,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

private fun onHideClick(vm: MainHomeViewModel, broadcastId: String, product: DraraVexData.Product) {
    vm.moveLiveProduct(broadcastId, product.productId)

}

/**
 * One broadcast card. index is the card's position and is passed back through function on tap,
 * while integer is the component index given to AlarmButton for tracking. isSingleMode switches
 * between a full-width card with a 200dp-high image and a 200 by 268dp list card.
 */
@Composable
fun LiveItem(
    item: DraraVexData,
    index: Int,
    isSingleMode: Boolean,
    vm: MainHomeViewModel,
    interactionSource: MutableInteractionSource?,
    integer: Int?,
    function: (DraraVexData, Int) -> Unit

) {
    // The card starts as ON_AIR with empty labels, and these values stay in place when the dates
    // fail to parse.
    val onAir = remember { mutableStateOf(LiveState.ON_AIR) }
    val todayLabel = remember { mutableStateOf("") }
    val standByLabel = remember { mutableStateOf("") }
    // Falls back to a source owned by this card when the caller passes none, as lazyRowContent
    // does.
    val interactionSource = interactionSource ?: remember { MutableInteractionSource() }

    fun setTodayLabel(label: String) { todayLabel.value = label }

    fun setStandByLabel(label: String) {
        standByLabel.value = label
    }

    // Keyed on item, so a new broadcast cancels the running loop and starts a fresh one. Leaving
    // composition cancels the loop at its next delay.
    LaunchedEffect(item) {
        val startDate: Calendar
        val endDate: Calendar
        try {
            startDate = Calendar.getInstance().apply {
                time = isoDateFormat.parse(item.startDt)
            }
            endDate = Calendar.getInstance().apply {
                time = isoDateFormat.parse(item.endDt)
            }
        } catch (e: Exception) {
            FileLogger.error(e.stackTraceToString())
            return@LaunchedEffect
        }
        val nowDate = Calendar.getInstance().apply {
            timeInMillis = ServerClock.currentTimeMillisWithOffset()
        }

        // A "live" broadcast is marked on air once and never polled again.
        if(item.broadcastTypeCode == "live") {
            //방송중
            onAir.value = LiveState.ON_AIR

        }else{
            // Refresh the state once a second until the broadcast ends
            while (endDate.after(nowDate)){
                //방송예정
                nowDate.timeInMillis = ServerClock.currentTimeMillisWithOffset()

                // Once server time passes startDt the card switches to ON_AIR and keeps that state
                // while the loop runs on until endDt. If endDt has already passed when the effect
                // starts, the loop body never runs and the card keeps its initial ON_AIR state.
                if (nowDate.after(startDate)) {
                    onAir.value = LiveState.ON_AIR
                } else {//시작 예정
                    // The same-day test compares year, month and day in the Calendar's default
                    // time zone rather than the time left. For example, a 00:10 start seen at
                    // 23:50 the evening before goes to the STAND_BY branch.
                    if (nowDate.get(Calendar.YEAR) == startDate.get(Calendar.YEAR) &&
                        nowDate.get(Calendar.MONTH) == startDate.get(Calendar.MONTH) &&
                        nowDate.get(Calendar.DAY_OF_MONTH) == startDate.get(Calendar.DAY_OF_MONTH)
                    ) {
                        onAir.value = LiveState.TODAY
                        setTodayLabel("오늘 ${formatHourAmPm(startDate)}시")
                        // Whole seconds until start, split into clock fields. Example: a start of
                        // 14:00:00 seen at 12:30:15 gives 5385 s, so sec is 45, min is 89 % 60 =
                        // 29 and hour is 1, shown as "01:29:45". On the same day the % 24 never
                        // changes the hour.
                        val betweenDate = (startDate.timeInMillis - nowDate.timeInMillis) / 1000
                        val sec = betweenDate % 60
                        val min = betweenDate / 60 % 60
                        val hour = betweenDate / 60 / 60 % 24
                        standByLabel.value = String.format("%02d:%02d:%02d", hour, min, sec)
                    } else {
                        onAir.value = LiveState.STAND_BY
                        // Other days show the date label above and the HH:mm start time below,
                        // with no countdown.
                        setTodayLabel(dateLabelFormat.format(startDate.time))
                        setStandByLabel(timeFormat.format(startDate.time))
                    }
                }

                // The one-second pause sets how often the countdown refreshes, and it is also the
                // point where the coroutine can be cancelled.
                delay(1000)
            }
        }
    }

    // In single mode clicks are left to the caller's row. Only list cards attach a clickable here,
    // and it shares interactionSource so the image's press scale follows the tap.
    val modifier = if (isSingleMode) {
        if (AppUtils.MOBILE_COMPOSE) Modifier.fillMaxWidth() else Modifier.fillMaxWidth(0.5f)
    }else{
        Modifier.width(200.dp).clickable(interactionSource = interactionSource, indication = null) {
            function.invoke(item, index)
        }
    }
    Column(modifier = modifier) {
        Column {
            val boxModifier = if (isSingleMode) {
                Modifier.fillMaxWidth().height(200.dp)
            } else {
                Modifier.width(200.dp).height(268.dp)
            }
            Box(modifier = boxModifier) {
                // Uses the first broadcast thumbnail; an empty list leaves the request data null,
                // so only the placeholder is drawn.
                val imageModel = ImageRequest.Builder(LocalContext.current)
                    .data(item.broadcastThumbnailList.firstOrNull()?.thumbnailUrl)
                    .build()

                //방송
                AsyncImage(
                    model = imageModel,
                    contentDescription = "",
                    modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(12.dp))
                    .scaleOnPress(1.1f, 1.0f, interactionSource)
                    .imagePlaceholder(76.dp),
                    contentScale = ContentScale.Crop
                )
                // On air, badge image B goes in the top corner plus an l-colored overlay on the
                // image; in the other states a g-colored overlay covers the image instead.
                if(onAir.getOnAirState() == LiveState.ON_AIR) {
                    Image(
                        painter = painterResource(id = ResourceIds.DrawableIds.B),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.TopStart).clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(
                        modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(id = ResourceIds.ColorIds.l))
                    )
                }else{
                    Spacer(
                        modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(id = ResourceIds.ColorIds.g))
                    )
                }

                // The center shows a 52dp X3 image when on air. In the other states it shows the
                // schedule labels and the alarm button, plus the teaser button only when
                // teaserShortUrl is non-empty.
                if(onAir.getOnAirState() == LiveState.ON_AIR) {
                    Image(
                        painter = painterResource(id = ResourceIds.DrawableIds.X3),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center).size(52.dp)
                    )
                } else {
                    //방송예정 라벨
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ScheduleOptionView(todayLabel.value, standByLabel.value)
                        // Single mode places the two buttons side by side, while list cards stack
                        // them vertically with an 8dp gap.
                        if (isSingleMode) {
                            Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                                AlarmButton(item, vm, integer)
                                if(!item.teaserShortUrl.isNullOrEmpty()) {
                                    Spacer(modifier = Modifier.width(8.dp))
                                    TeaserButton(item, vm )
                                }
                            }
                        } else {
                            AlarmButton(item, vm, integer)
                            if(!item.teaserShortUrl.isNullOrEmpty()) {
                                Spacer(modifier = Modifier.height(8.dp))
                                TeaserButton(item, vm )
                            }
                        }
                    }
                }

                // Status tag at the top start: its background color switches with the state, and
                // Sticker supplies the text inside it.
                Row(
                    modifier = Modifier
                    .padding(start = 12.dp, top = 12.dp)
                    .height(16.dp)
                    .align(Alignment.TopStart)
                    .background(
                        colorResource(
                            if (onAir.getOnAirState() == LiveState.ON_AIR) ResourceIds.ColorIds.R2 else ResourceIds.ColorIds.d2
                        ),
                        RoundedCornerShape(2.dp)
                    )
                    .padding(start = 4.dp, end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Sticker(onAir.getOnAirState())
                }

                // The view count and the product card appear only while the card is on air.
                if(onAir.getOnAirState() == LiveState.ON_AIR) {
                    Row(
                        modifier = Modifier.padding(top = 12.dp, end = 12.dp).align(Alignment.TopEnd),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // viewCount is shown through toString, without comma formatting.
                        StickerInterest(item.liveRoom.viewCount.toString())
                    }

                    // Only the first product is shown, and a priceTypeCode other than the three
                    // listed draws no product card.
                    val product = item.liveProductList.firstOrNull()
                    product?.let {
                        when(product.priceTypeCode) {
                            "basic" ->
                                if (product.discountTypeCode == "rate") {
                                    Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                                        BasicProductType(product, vm, item.broadcastId)
                                    }
                                } else {
                                    Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                                        // A "basic" price without a rate discount reuses the text
                                        // card with showDiscount true, which adds comma formatting
                                        // and the 원 suffix to price.
                                        TextProductType(product, vm, item.broadcastId, true)
                                    }
                                }
                            "text" -> Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                                TextProductType(product, vm, item.broadcastId, false)
                            }
                            "hide" -> Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                                HideProductType(product, vm, item.broadcastId)
                            }
                        }
                    }
                }
            }
        }

        // The title and hashtags sit under the image except in tablet single mode, where
        // DraraVexContents draws them in the side panel.
        if (AppUtils.MOBILE_COMPOSE || !isSingleMode) {
            Column(modifier = Modifier.wrapContentHeight()) {
                Spacer(modifier = Modifier.height(8.dp))
                // Single mode uses a larger 19sp title with a 23sp line height; list cards use
                // 15sp with 19sp.
                Text(
                    text = item.broadcastName,
                    fontSize = (if (isSingleMode) 19 else 15).toSp,
                    fontFamily = AppTypography.medium,
                    letterSpacing = getLetterSpacing(-0.02),
                    textAlign = TextAlign.Start,
                    lineHeight = if (isSingleMode) 23.toSp else 19.toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = item.hashTagList.joinToString(" ") { formatHashtag(it) },
                    color = colorResource(ResourceIds.ColorIds.F0),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.medium,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Reading value during composition subscribes the caller, so every state change recomposes each
 * part that checks it.
 */
private fun MutableState<LiveState>.getOnAirState() = value

/**
 * Full-width 450dp white placeholder with a remote Lottie animation that loops forever. Until the
 * composition has loaded, the animation area stays empty.
 */
@Composable
fun Loading() {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Url("https://cdn.example/usr/static/json/mobile/load/normal_loading.json")
    )

    Box(
        modifier = Modifier.fillMaxWidth().height(450.dp).background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever
        )
    }
}

/**
 * Price row for an Item. The discount percent is computed only when isDiscountRateDisplayed is
 * true and both origin and afterDiscount exist. Otherwise, or when there is no price at all, it is
 * 0 and the percent text is left out.
 */
@Composable
fun SalePrices(item: Item) {

    val discountPercent = item.price?.let { price ->
        val isDiscounted = price.isDiscountRateDisplayed == true && price.origin != null && price.afterDiscount != null
        if (isDiscounted) {
            // Percent off, rounded to a whole number: origin 30000 and afterDiscount 19990 give
            // 100 − 66.63 = 33.37, shown as "33%".
            price.origin?.let { origin ->
                price.afterDiscount?.let { afterDiscount ->
                    Math.round(100 - (afterDiscount.toDouble() / origin * 100.0))
                }
            }
        } else 0L
    } ?: 0L

    // A null displayType counts as "CURRENT", and "MIN" adds a trailing tilde after the suffix.
    // Any other type gives an empty price text, and a missing afterDiscount prints as 0.
    val priceText = when (item.price?.displayType ?: "CURRENT") {
        "MIN" -> (item.price?.afterDiscount ?: 0).formatWithCommas + "원~"
        "CURRENT" -> (item.price?.afterDiscount ?: 0).formatWithCommas + "원"
        else -> ""
    }

    // The struck-through original is drawn only when origin is strictly larger than afterDiscount,
    // with a missing afterDiscount treated as 0, so equal prices hide it.
    val drawOriginPrice = item.price?.origin != null && item.price!!.origin!! > (item.price?.afterDiscount ?: 0)

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        if (discountPercent > 0) {
            Text(
                text = "$discountPercent" + "%",
                color = colorResource(id = ResourceIds.ColorIds.Q1),
                fontSize = 14.toSp,
                fontFamily = AppTypography.bold
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(
            text = priceText,
            color = colorResource(id = ResourceIds.ColorIds.m3),
            fontSize = 14.toSp,
            fontFamily = AppTypography.bold
        )
        // This 4dp gap is added even when no original price follows.
        Spacer(modifier = Modifier.width(4.dp))
        if (drawOriginPrice) {
            Text(
                text = (item.price?.origin ?: 0).formatWithCommas + "원",
                color = colorResource(id = ResourceIds.ColorIds.c1),
                fontSize = 11.toSp,
                fontFamily = AppTypography.regular,
                textDecoration = TextDecoration.LineThrough
            )
        }
    }
}


/**
 * Two centered lines for a scheduled broadcast: the day label above and the time or countdown
 * below in large bold text. It emits into the caller's Column rather than its own, and font
 * padding is turned off on both lines.
 */
@Composable
fun ScheduleOptionView(topLabel: String, label: String) {
    Text(
        text = topLabel,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = ResourceIds.ColorIds.y3),
        fontSize = 15.toSp,
        fontFamily = AppTypography.medium,
        textAlign = TextAlign.Center,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
    )
    Spacer(modifier = Modifier.height(2.dp))
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = ResourceIds.ColorIds.y3),
        fontSize = 28.toSp,
        fontFamily = AppTypography.bold,
        textAlign = TextAlign.Center,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
    )
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Emits the status text and, only when on air, a looping 8dp animation into the caller's Row.
 */
@Composable
fun Sticker(onAir: LiveState) {
    val oState = onAir
    // Only ON_AIR has its own label; TODAY and STAND_BY share the x3 string.
    val labelText = if (oState == LiveState.ON_AIR) {
        stringResource(id = ResourceIds.StringIds.cd)
    } else {
        stringResource(id = ResourceIds.StringIds.x3)
    }

    Text(
        text = labelText,
        color = colorResource(ResourceIds.ColorIds.y3),
        fontSize = 11.toSp,
        fontFamily = AppTypography.semiBold
    )

    if(oState == LiveState.ON_AIR) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("onAirLottie.json"))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.padding(start = 4.dp).size(8.dp),
            iterations = LottieConstants.IterateForever
        )
    }

}

/**
 * Icon tinted y3 followed by the text, both emitted into the caller's Row; LiveItem uses it for
 * the live room's view count.
 */
@Composable
fun StickerInterest(text: String) {
    Image(
        painter = painterResource(id = ResourceIds.DrawableIds.N2),
        contentDescription = "",
        modifier = Modifier.height(12.dp).width(12.dp),
        colorFilter = ColorFilter.tint(colorResource(id = ResourceIds.ColorIds.y3))
    )
    Spacer(modifier = Modifier.width(2.dp))
    Text(
        text = text,
        color = colorResource(id = ResourceIds.ColorIds.y3),
        fontSize = 11.toSp,
        fontFamily = AppTypography.semiBold,
        textAlign = TextAlign.End
    )
}

/**
 * Outlined pill with the same size and border as AlarmButton, but with no background fill and no
 * ripple, and it has no enabled flag.
 */
@Composable
fun TeaserButton(item: DraraVexData, vm: MainHomeViewModel) {
    Box(
        modifier = Modifier
        .height(32.dp)
        .border(BorderStroke(1.dp, color = colorResource(ResourceIds.ColorIds.y3)), RoundedCornerShape(16.dp))
        .clip(RoundedCornerShape(16.dp))
        .noRippleClickable { openTeaserUrl(item, vm) }
        .padding(horizontal = 16.dp)
    ) {
        Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = ResourceIds.DrawableIds.P6),
                contentDescription = "",
                modifier = Modifier.width(16.dp).height(16.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(ResourceIds.StringIds.Ym),
                color = colorResource(ResourceIds.ColorIds.y3),
                fontSize = 12.toSp,
                fontFamily = AppTypography.medium
            )
        }
    }
}

/**
 * Appends an accessToken query built from getCurrentLiveBroadcastId to teaserShortUrl and hands
 * the result to HanaEvent.moveToUrl. The button is drawn only when teaserShortUrl is non-empty, so
 * the base string is present here.
 */
private fun openTeaserUrl(item: DraraVexData, vm: MainHomeViewModel) {
    val url = item.teaserShortUrl + "?accessToken=" + vm.getCurrentLiveBroadcastId()
    HanaEvent.moveToUrl(url)
}

/**
 * Product card with the name and one price line. With showDiscount true the price gets comma
 * formatting and the 원 suffix; with false it is shown exactly as given, which is how the "text"
 * price type is displayed.
 */
@Composable
fun TextProductType(product: DraraVexData.Product, vm: MainHomeViewModel, broadcastId: String, showDiscount: Boolean){
    Row(
        modifier = Modifier
        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .background(colorResource(ResourceIds.ColorIds.h))
        .noRippleClickable { onTextProductClick(vm, broadcastId, product) }
    ) {
        val imageModel = ImageRequest.Builder(LocalContext.current)
            .data(product.productThumbnailUrlList.firstOrNull()?.thumbnailUrl)
            .build()
        AsyncImage(
            model = imageModel,
            contentDescription = "",
            modifier = Modifier.width(46.dp).height(46.dp).imagePlaceholder(24.dp),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp).align(Alignment.CenterVertically)) {
            Text(
                text = product.productName,
                color = colorResource(ResourceIds.ColorIds.P3),
                fontSize = 10.toSp,
                fontFamily = AppTypography.regular,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(1.dp))
            if (showDiscount) {
                Text(
                    text = product.price.formatWithCommas + "원",
                    color = colorResource(ResourceIds.ColorIds.y3),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.bold,
                    textAlign = TextAlign.Start
                )
            } else {
                Text(
                    text = product.price,
                    color = colorResource(ResourceIds.ColorIds.y3),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.bold,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Same navigation as onProductClick: the broadcast id and product id go to moveLiveProduct.
 */
private fun onTextProductClick(vm: MainHomeViewModel, broadcastId: String, product: DraraVexData.Product) {
    vm.moveLiveProduct(broadcastId, product.productId)

}

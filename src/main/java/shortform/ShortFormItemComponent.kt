/*
 * Shows a horizontally scrolling row of short-form video cards that all share one muted ExoPlayer,
 * and plays a clipped HLS preview for the card picked from the scroll position. ShortFormDataView
 * maps a ShortFormEntity into ShortFormItem values and passes them to ShortFormView, which owns
 * the player, the scroll state and two shared states: slotHolder, the index of the card to play,
 * and slot, which the player listener sets true once playback is ready. A scroll observer updates
 * slotHolder and stops the player when the index changes. A separate effect, keyed on slotHolder,
 * screen visibility and subscription status, then loads and prepares the clip for that index. A
 * tap on a card or on the trailing view-all tile reports a CRM event and opens the web player with
 * a URL-encoded JSON serviceInfo query.
 */
package shortform

import android.content.Context
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import app.content.Options as PlaceOptions
import app.home2.MainHomeViewModel
import app.shortform2.ShortFormEntity
import app.shortform2.ShortFormItem
import app.util.AppUtils
import app.util.FileLogger
import common.extension.encodeUrl
import common.extension.formatWithCommas
import common.extension.toPx
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.ExoMediaCache
import org.json.JSONArray
import org.json.JSONObject
import app.compose.extension.LazyRowNestedScrollConnection
import shortform2.PriceType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import app.constant.WebKeys
import app.serverconfig.ServerEnvironment
import event2.HanaEvent
import app.crm.MainCrmUseCase
import shortform2.CommonShortFormData
import shortform2.CommonShortFormProduct

/**
 * Clip length in microseconds when the options give no playtime: 15_000_000 µs is 15 s, the same
 * as the fallback for a playtime that does not parse.
 */
const val DEFAULT_DURATION_US = 15_000_000L
/**
 * Wait before a clip is loaded. The play effect is cancelled whenever its keys change, so fast
 * scrolling across several cards loads only the card it stops on.
 */
const val POSITION_POLL_DELAY_MS = 500L

/**
 * Adds one card per item, all sharing the same player, slot and slotHolder. Each card gets its
 * list position as index and slotHolder's current value as currentPage.
 */
fun LazyListScope.shortFormLazyRow(
    list: List<ShortFormItem>,
    autoPlay: Boolean,
    player: ExoPlayer,
    slot: MutableState<Boolean>,
    slotHolder: MutableIntState,
    setupId: String,
    index: Int,
    model: PlaceOptions?,
    itemCrmEvent: (setupId: Int, viewId: String, logValue: String) -> Unit,
    context: Context,
    count: Int?) {

    items(list) { item ->
        ShortFormItemContent(
            item = item,
            list = list,
            player = player,
            slot = slot,
            slotHolder = slotHolder,
            setupId = setupId,
            index = index,
            model = model,
            itemCrmEvent = itemCrmEvent
        )
    }

    // The view-all tile is added after the items only when autoPlay is set.
    if (autoPlay) {
        // The tile is an extra entry at index items.size. The scroll observer's clamp to
        // items.lastIndex keeps slotHolder from ever pointing at it.
        item {
            ShortFormViewAllTile(
                model = model,
                list = list,
                context = context,
                count = count
            )
        }
    }
}

/**
 * [ShortFormEntity] 없이 숏폼 블록만 렌더링한다.
 */
@OptIn(UnstableApi::class)
@Composable
fun ShortFormView(
    items: List<ShortFormItem>,
    index: Int = 1,
    setupID: String,
    isInScreen: MutableState<Boolean>,
    vm: MainHomeViewModel,
    model: PlaceOptions?,
    count: Int?,
    autoPlay: Boolean,
    itemCrmEvent: (setupId: Int, viewId: String, logValue: String) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // Starts at 0, so the first card is the target before any scrolling.
    val slotHolder = remember { mutableIntStateOf(0) }
    // Stays false until the player reports STATE_READY.
    val slot = remember { mutableStateOf(false) }

    // Built once with remember and no keys, so the repeat mode taken from model is fixed at first
    // composition. The DisposableEffect below releases it.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            // With playWhenReady set, prepare() alone starts playback once the media has buffered.
            // Volume 0 mutes every preview.
            playWhenReady = true
            // Loops the clipped source only when model.autoplay is true. Otherwise the clip plays
            // once and reaches STATE_ENDED.
            repeatMode = if (model != null && model.autoplay) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            volume = 0f
            addListener(object : Player.Listener {
                // READY sets slot to true, and IDLE and ENDED set it to false. BUFFERING leaves
                // slot unchanged.
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_IDLE -> {
                            FileLogger.logVerbose("STATE_IDLE")
                            slot.value = false
                        }

                        Player.STATE_BUFFERING -> FileLogger.logVerbose("STATE_BUFFERING")
                        Player.STATE_READY -> {
                            FileLogger.logVerbose("STATE_READY. video duration : $duration")
                            slot.value = true
                        }

                        Player.STATE_ENDED -> {
                            FileLogger.logVerbose("STATE_ENDED")
                            slot.value = false
                        }
                    }
                }

                // A playback error clears slot and logs the error code name and message.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    slot.value = false
                    FileLogger.logVerbose("ERROR ${error.errorCodeName}  ${error.localizedMessage}")
                }
            })
        }
    }

    // On first composition, scrolls the row back to the first card so the view agrees with
    // slotHolder's starting value of 0. DisposableEffect requires an onDispose block, even an
    // empty one.
    DisposableEffect(Unit) {
        coroutineScope.launch {
            lazyListState.scrollToItem(0)
        }
        onDispose { }
    }

    // Keyed on the remembered player, so the release runs once, when this view leaves composition.
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    // The left content padding in pixels, so the visibility test measures only the part of the row
    // after the margin.
    val marginPx = AppUtils.EDGE_MARGIN.toPx()

    // Runs the snap decision again each time the first visible index changes, using the layoutInfo
    // read at that moment.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex }
            .collect { firstVisibleItemIndex ->
                val layoutInfo = lazyListState.layoutInfo
                // If layoutInfo does not yet contain that index, this change is skipped.
                val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == firstVisibleItemIndex }
                if (firstVisibleItem != null) {
                    // 좌측 여백 이후 영역을 기준으로 보이는 비율을 계산한다.
                    val viewportStart = layoutInfo.viewportStartOffset + marginPx.toInt()
                    val viewportEnd = layoutInfo.viewportEndOffset
                    val itemSize = firstVisibleItem.size
                    // An item whose offset is 0 or more starts inside the viewport and is chosen
                    // at once. A size of 0 is also chosen at once, which avoids dividing by zero.
                    val snappedIndex = if (itemSize == 0 || firstVisibleItem.offset >= 0) {
                        firstVisibleItem.index
                    } else {
                        // Example with viewportStart 40 and viewportEnd 1000: an item of size 300
                        // at offset -200 spans -200..100 and shows 60 px, a fraction of 0.2, so
                        // the next index wins. At offset -100 it spans -100..200 and shows 160 px,
                        // a fraction of 0.53, so it stays.
                        val itemStart = firstVisibleItem.offset
                        val itemEnd = itemStart + itemSize
                        val visibleStart = maxOf(itemStart, viewportStart)
                        val visibleEnd = minOf(itemEnd, viewportEnd)
                        // An item that lies wholly before viewportStart gets 0 px, and so the next
                        // index is chosen.
                        val visiblePx = (visibleEnd - visibleStart).coerceAtLeast(0)
                        val visibleFraction = visiblePx.toFloat() / itemSize.toFloat()
                        if (visibleFraction >= 0.5f) {
                            firstVisibleItem.index
                        } else {
                            firstVisibleItem.index + 1
                        }
                    }

                    // Upper bound for the snap, so index + 1 cannot go past what is on screen.
                    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: firstVisibleItem.index
                    // The clamps run in order: at most the last visible index, at least the first
                    // visible index, then at most items.lastIndex so the view-all tile is never
                    // chosen.
                    val clampedIndex = snappedIndex
                        .coerceAtMost(lastVisible)
                        .coerceAtLeast(firstVisibleItem.index)
                        .coerceAtMost(items.lastIndex)
                    // `moved` is computed before the assignment. stop() runs only on a real
                    // change, so snapping back to the same card does not cut its playback. stop()
                    // moves the player to IDLE, which clears slot.
                    val moved = clampedIndex != slotHolder.intValue
                    slotHolder.intValue = clampedIndex
                    if (moved) {
                        player.stop()
                    }
                }
            }
    }

    // Restarts on any key change and cancels a pending delay. A clip is loaded only while the row
    // is on screen and subscriptionStatus is false. In every other case the player is stopped.
    LaunchedEffect(isInScreen.value, vm.subscriptionStatus.value, slotHolder.intValue) {
        if (isInScreen.value && !vm.subscriptionStatus.value) {
            delay(POSITION_POLL_DELAY_MS)
            val playTimeStr = model?.playtime
            // playtime is a count of seconds held as text. Null or empty gives the default. A
            // non-numeric value gives 15 s. "10" gives 10_000_000 µs.
            val clippingDurationUs = if (playTimeStr.isNullOrEmpty()) {
                DEFAULT_DURATION_US
            } else {
                val secs = playTimeStr.toLongOrNull() ?: 15L
                secs * 1_000_000L
            }

            // Builds the HLS source for the item at slotHolder, using the application context.
            val sourceFactory = ExoMediaCache.createHlsMediaSource(
                context.applicationContext,
                items[slotHolder.intValue].playUrl.toUri()
            )
            // playtime(초) 동안만 재생되도록 잘라낸다.
            val clippedSource = ClippingMediaSource(
                sourceFactory,
                0,
                clippingDurationUs
            )

            // Replaces the previous clip. Because playWhenReady is set, prepare() starts playback,
            // and reaching READY sets slot to true.
            player.setMediaSource(clippedSource)
            player.prepare()
        } else {
            player.stop()
        }
    }

    // The nested-scroll connection gets the row's current ability to scroll backward and forward.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(LazyRowNestedScrollConnection(lazyListState.canScrollBackward, lazyListState.canScrollForward)),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ){
        // Passes this view's player, states and callbacks into the list builder. count is used
        // only by the view-all tile.
        shortFormLazyRow(
            items,
            autoPlay,
            player,
            slot,
            slotHolder,
            setupID,
            index,
            model,
            itemCrmEvent,
            context,
            count
        )
    }
}

@Composable
fun ShortFormDataView(
    data: ShortFormEntity,
    isInScreen: MutableState<Boolean>,
    vm: MainHomeViewModel,
    model: PlaceOptions?,
    count: Int?,
    autoPlay: Boolean,
    itemCrmEvent: (setupId: Int, viewId: String, logValue: String) -> Unit
) {
    // Remembered without keys, so the list reflects the data given at first composition.
    val items = remember { mutableStateOf(data.itemList.map { item ->
        ShortFormItem(
            title = item.title,
            images = item.images,
            tags = item.tags,
            id = item.id,
            products = item.products.map { product ->
                ShortFormItem.Product(
                    name = product.name,
                    priceType = product.priceType,
                    priceValue = product.priceValue,
                    discountPrice = product.discountPrice,
                    images = product.images
                )
            },
            counter = ShortFormItem.Counter(joinCount = item.counter.joinCount),
            playUrl = item.playUrl
        )
    }) }

    // With no items nothing is rendered, so ShortFormView never indexes into an empty list.
    if (items.value.isNotEmpty()) {
        // pageInfo.page becomes the row's index, which is later sent as "page" in serviceInfo.
        ShortFormView(
            items = items.value,
            index = data.pageInfo.page,
            setupID = data.setup.id,
            isInScreen = isInScreen,
            vm = vm,
            model = model,
            count = count,
            autoPlay = autoPlay,
            itemCrmEvent = itemCrmEvent
        )
    }
}

/**
 * viewId, page, notoperatorIds 를 JSON 으로 묶어 인코딩한다.
 */
private fun encodeShortFormServiceInfo(
    viewId: String,
    currentSetupIndex: Int,
    notOperatorIds: List<String>?
): String {
    // Produces text such as {"viewId":"v","page":2,"notoperatorIds":["a"]} and URL-encodes it so
    // it can sit in a query parameter.
    val serviceJson = JSONObject()
    serviceJson.put("viewId", viewId)
    serviceJson.put("page", currentSetupIndex)
    val notOperatorIdsArray = JSONArray()
    // A null list still produces an empty notoperatorIds array.
    notOperatorIds?.forEach { id ->
        notOperatorIdsArray.put(id)
    }
    serviceJson.put("notoperatorIds", notOperatorIdsArray)
    val serviceStr = serviceJson.toString()
    return serviceStr.encodeUrl()
}

@Composable
private fun formatProductPrice(product: ShortFormItem.Product): String? {
    // NONE returns null, which callers turn into "". TEXT returns priceValue unchanged. Every
    // other type is shown as a number with commas.
    val type = PriceType.fromType(product.priceType)
    return when (type) {
        PriceType.NONE -> {
            null
        }
        PriceType.TEXT -> {
            product.priceValue
        }
        else -> {
            // 할인가가 비어 있으면 정가를 사용한다.
            val priceNumber = product.discountPrice.takeUnless { it.isNullOrEmpty() } ?: product.priceValue
            priceNumber?.formatWithCommas ?: ""
        }
    }
}

/**
 * One card of the row: the item's first image and first product (priced by [formatProductPrice])
 * in a [ShortFormItemView] that plays [player] while its position is [slotHolder]. A tap reports
 * the position, id and title to [itemCrmEvent] and opens the short-form player at this item.
 */
@OptIn(UnstableApi::class)
@Composable
private fun ShortFormItemContent(
    item: ShortFormItem,
    list: List<ShortFormItem>,
    player: ExoPlayer,
    slot: MutableState<Boolean>,
    slotHolder: MutableIntState,
    setupId: String,
    index: Int,
    model: PlaceOptions?,
    itemCrmEvent: (setupId: Int, viewId: String, logValue: String) -> Unit
) {
    // The position comes from an equality lookup in list. The card compares it with currentPage,
    // and it is the first argument passed to itemCrmEvent.
    val position = list.indexOf(item)
    val product = item.products.firstOrNull()?.let {
        // Only the first product is shown. A missing image or price becomes an empty string, and
        // priceType decides whether the won sign is shown.
        CommonShortFormProduct(it.images.firstOrNull() ?: "", it.name, formatProductPrice(it) ?: "", PriceType.isPriceWonVisible(it.priceType))
    }
    ShortFormItemView(
        index = position,
        item = CommonShortFormData(item.images.firstOrNull() ?: "", item.counter.joinCount, product, item.tags, item.title),
        player = player,
        isVisible = slot,
        currentPage = slotHolder.intValue,
    ) {
        itemCrmEvent(position, item.id, item.title)
        // The query carries setupId, the item id and serviceInfo, with the row's index as page.
        openShortFormPlayer("setupId=$setupId&id=${item.id}&serviceInfo=" + encodeShortFormServiceInfo(model?.viewId ?: "", index, model?.notOperatorIds))
    }
}

/**
 * The view-all tile after the cards of a row that has one: a tap reports it like the header's
 * view-all, with the component id [count] that the row is given, and opens the short-form player
 * for the whole view of [model].
 */
@Composable
private fun ShortFormViewAllTile(model: PlaceOptions?, list: List<ShortFormItem>, context: Context, count: Int?) {
    Box(
        modifier = Modifier.width(148.dp).height(244.dp).clip(RoundedCornerShape(10.dp))
            .clickable {
                // Reports the tap with a null first argument, an empty string, a fixed label and
                // count.
                MainCrmUseCase.trackShortsClick(null, "", "전체보기", count)
                // Page is fixed at 1 and no setupId or item id is sent, so the player opens for
                // the whole view of model.
                openShortFormPlayer("serviceInfo=" + encodeShortFormServiceInfo(model?.viewId ?: "", 1, model?.notOperatorIds))
            },
        contentAlignment = Alignment.Center
    ) {
        // The label comes from a string resource.
        Text(text = context.getString(com.cylevo.dotcom.R.string.see_more))
    }
}

/**
 * Joins the web server URL, the player path and the query after "?". Only the serviceInfo part is
 * URL-encoded, by encodeShortFormServiceInfo.
 */
private fun openShortFormPlayer(query: String) =
    HanaEvent.moveToUrl(ServerEnvironment.WEB.url + WebKeys.SHORTFORM_PLAYER_PATH + "?" + query)

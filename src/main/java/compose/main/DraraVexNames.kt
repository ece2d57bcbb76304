package compose.main

import android.icu.util.Calendar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.content.Component
import app.content.Margin
import app.crm.MainCrmUseCase
import app.draravex.DraraVexData
import app.draravex.DraraVexEntity
import app.hana.live.DraraVexParams
import app.home2.MainHomeViewModel
import app.util.AppUtils
import common.extension.formatHourAmPm
import ui.model.ComponentData

/** Broadcast state of a live card: on air now, starting later today, or on a later day. */
enum class LiveState { ON_AIR, TODAY, STAND_BY }

// The names the live card and the floating live card read, over the fields their classes declare.
val ComponentData.componentNode: Component get() = component
/** The component id, which the tile click and tracking take as the component's index. */
val Component.index: Int? get() = id
val Component.label: Margin? get() = margin
val Component.subTitle: String? get() = subtitle
val DraraVexEntity.data: List<DraraVexData> get() = liveData
val DraraVexData.Product.productThumbnailUrlList: List<DraraVexData.Thumbnail> get() = liveProductThumbnailUrlList
val DraraVexData.LiveRoom.viewCount: Int get() = incomingCounterInfo
val DraraVexData.broadcastThumbnailListValue: List<DraraVexData.Thumbnail> get() = broadcastThumbnailList
val DraraVexData.Thumbnail.thumbnailUrlValue: String get() = thumbnailUrl
val DraraVexData.hashTagListValue: List<String> get() = hashTagList

@Composable
fun AppUtils.getTabletEdgeMargin(): Dp = TABLET_EDGE_MARGIN

fun formatHourAmPm(calendar: Calendar): String = calendar.formatHourAmPm

/** The floating live card's broadcast. */
val MainHomeViewModel.liveAlert: MutableState<DraraVexData?> get() = draraVexAlert

val MainHomeViewModel.customerNumber: String get() = getCustomerNumber()

/** Closes the floating live card. */
fun MainHomeViewModel.closeLiveAlert() = setDraraVexAlert(null)

/**
 * The player parameters of a broadcast: its short URL with the live access token, and the
 * broadcast and customer details the player reports.
 */
fun MainHomeViewModel.toTrackingData(liveData: DraraVexData): DraraVexParams = DraraVexParams(
    page = liveData.shortUrl + "?accessToken=" + (getCurrentLiveBroadcastId() ?: ""),
    broadcastId = liveData.broadcastId,
    broadcastName = liveData.broadcastName,
    custNum = getCustomerNumber(),
    liveEndDt = liveData.endDt,
    liveStartDt = liveData.startDt,
)

/** A live card click: [index] is the card's rank, [relatedIndex] the component id. */
fun MainCrmUseCase.trackLiveClick(liveData: DraraVexData, index: Int?, relatedIndex: Int?) =
    trackLiveBroadcast(liveData, index, relatedIndex)

/** The alarm toggle's tracking, which carries no component id. */
fun MainCrmUseCase.trackLiveBroadcast(liveData: DraraVexData, index: Int? = null) =
    trackLiveBroadcast(liveData, index, null)

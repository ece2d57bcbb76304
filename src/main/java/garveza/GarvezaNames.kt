package garveza

import androidx.compose.runtime.Composable
import app.content.Anchor
import app.content.Component
import app.content.Content
import app.content.More
import app.crm.MainCrmUseCase
import app.garveza.GarvezaEntity.GarvezaData.GarvezaItem
import app.garveza.GarvezaEntity.GarvezaData.ImageItem
import app.home2.MainHomeViewModel
import servertime.ServerClock
import theme.AppDimens
import ui.model.ComponentData

// The names the raffle (Garveza) card reads, over the fields the entity and the home classes declare.

/** Votes so far; the arc's progress and the count label. */
val GarvezaItem.currentCount: Int get() = currentVoteCount
/** The vote goal the arc fills up to. */
val GarvezaItem.maxCount: Int get() = purposeVoteCount
/** The arc and count circle colour ("#RRGGBB"). */
val GarvezaItem.color: String get() = progressBarColor
/** The line above the title. */
val GarvezaItem.subTitle: String get() = promotionText
/** The vote count shown on the voting button. */
val GarvezaItem.participantCount: Int get() = currentVoteCount
/** End of VOTING. */
val GarvezaItem.voteEndDate: String get() = voteEndAt
/** End of DRAWING. */
val GarvezaItem.drawEndDate: String get() = drawEndAt
/** End of DRAW_WAIT: the draw starts. */
val GarvezaItem.drawWaitEndDate: String get() = drawStartAt
/** End of YET: voting starts. */
val GarvezaItem.startDate: String get() = voteStartAt

/** The image in the arc's circle. */
val ImageItem.centerUrl: String get() = focusImageUrl
/** The card's background image. */
val ImageItem.backgroundUrl: String get() = bgImageUrl

/** The component the home list hands in. */
val ComponentData.content: Component get() = component
/** Set when the home asks for a scroll back to the start; the card clears it once done. */
var ComponentData.needsScrollReset: Boolean
    get() = expanded
    set(value) {
        expanded = value
    }
val Component.subTitle: String? get() = subtitle
/** The component id, which the click tracking reports as compId. */
val Component.segmentPosition: Int? get() = id
/** The component's contents, each carrying the title's "more" link. */
val Component.moreButtons: List<Content> get() = contents
/** Null when the server sent no more link. */
val Content.link: More? get() = more
val More.text: String? get() = title
val More.url: Anchor? get() = anchor

/** Opens a link the way the home's other links open (in-app, external browser or native). */
fun MainHomeViewModel.openLink(link: Anchor?) {
    moveToLink(link)
}

/** True on a phone (screen narrower than 650dp). */
@Composable
fun AppDimens.isPhone(): Boolean = isCompact()

/** A server date text ("yyyy.MM.dd HH:mm:ss", Seoul time) in epoch milliseconds. */
fun ServerClock.toEpochMillis(date: String): Long = parseServerTime(date)

/** Now on the server's clock. */
fun ServerClock.currentTimeMillis(): Long = currentTimeMillisWithOffset()

/** The raffle list "more" click. */
fun MainCrmUseCase.trackGarvezaMoreClick() = trackMainGarvezaListOpen()

/** A raffle card button click, reported as trackRaffleClick does. */
fun MainCrmUseCase.trackMarketingPopupClick(
    item: GarvezaItem,
    status: String,
    isFinished: Boolean = false,
    serviceName: String? = null,
    position: Int,
    segmentPosition: Int?,
) = trackRaffleClick(item, status, isFinished, serviceName, position, segmentPosition)

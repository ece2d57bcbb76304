package model

import app.content.DisplayInfoX
import app.content.Item

/**
 * A magazine card: the item's cover image (its media's thumbnailUrl), titles and issue badge ([Badge.playtime] the
 * publishing year, [Badge.issueNumber] the month). [orderNo] is the card's 1-based place in the row.
 */
data class MagazineThumbnail(
    val item: Item,
    val orderNo: Int,
) {
    data class Badge(val playtime: Int?, val issueNumber: Int?)
    data class Cover(val thumbnailUrl: String?)

    val media: Cover? get() = item.media?.let { Cover(it.thumbnailUrl as? String) }
    val displayInfo: DisplayInfoX? get() = item.displayInfo
    val options: Badge? get() = item.options?.let { Badge(it.publishYear, it.publishMonth) }
}

/** The magazine row's cards. */
data class MagazineRowContent(val items: List<MagazineThumbnail>)

/** The cards of [items] in their order. */
fun magazineRowOf(items: List<Item>) =
    MagazineRowContent(items.mapIndexed { index, item -> MagazineThumbnail(item, index + 1) })

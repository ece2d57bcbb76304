package magazine.ui

import app.content.Anchor
import app.content.Content
import app.crm.MainCrmUseCase
import app.home2.MainHomeViewModel
import model.MagazineRowContent
import model.MagazineThumbnail
import model.magazineRowOf
import ui.model.ComponentData

// The names the magazine component reads, over the component data it is handed.
/** The component's first content (its more link). */
fun ComponentData.asContentData(): Content? = getSection()

/** The cards of the component's first category. */
fun ComponentData.asMagazineRowContent(): MagazineRowContent? = getItems()?.let(::magazineRowOf)

fun MainHomeViewModel.openLink(link: Anchor?, isNativeMove: Boolean?) = moveToLink(link, isNativeMove)

/** Opens the card's link and tracks the click with the component id [componentIndex]. */
fun MainHomeViewModel.onMagazineClick(thumbnail: MagazineThumbnail, componentIndex: Int?) {
    if (moveToLink(thumbnail.item.anchor, false)) {
        MainCrmUseCase.trackMagazineClick(thumbnail.item, thumbnail.orderNo, componentIndex)
    }
}

package app.recommend.exhibition

import androidx.compose.runtime.State
import app.content.Anchor
import app.home2.MainHomeViewModel
import design.DisplayUtil
import recommend.RecommendEntity
import ui.model.ComponentData

// The recommended exhibition component's names for its component, its data and the home view model.

/**
 * The section settings of the component: [categoryCode] is the component id (sent with the click
 * tracking), [backgroundColor] the component's background. The component data carries no text
 * colour, so [textColor] is null and the status bar icons follow the background.
 */
data class RecommendSectionInfo(
    val categoryCode: Int?,
    val backgroundColor: String?,
    val textColor: String?,
)

val ComponentData.sectionInfo: RecommendSectionInfo
    get() = RecommendSectionInfo(component.id, component.backgroundColor, null)

/** Set when the pager should go back to the first exhibition (ComponentData.expanded). */
var ComponentData.shouldScrollToStart: Boolean
    get() = expanded
    set(value) {
        expanded = value
    }

val MainHomeViewModel.recommendExhibition: State<RecommendEntity?> get() = recommendedExhibitionsState

val RecommendEntity.exhibitions: List<RecommendEntity.RecommendItem> get() = recommendData

/** The exhibition's link. */
val RecommendEntity.RecommendItem.linkUrl: Anchor? get() = anchor

/** Opens [link] (MainHomeViewModel.moveToLink); true when it was handled. */
fun MainHomeViewModel.openLink(link: Anchor?, isNativeMove: Boolean): Boolean = moveToLink(link, isNativeMove)

/** True on a phone-sized screen (DisplayUtil.isMobile). */
@androidx.compose.runtime.Composable
fun DisplayUtil.isCompact(): Boolean = isMobile()

package app.dralano

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.content.Component
import app.content.Margin
import app.content.Title
import app.crm.MainCrmUseCase
import app.cynodor.CynodorFeedEntity
import app.home2.MainHomeViewModel
import app.util.AppUtils
import ui.model.ComponentData

// The names the Cynodor feed reads, over the fields its classes declare.
val ComponentData.componentNode: Component get() = component
/** The component id, which tracking takes as the component's index. */
val Component.index: Int? get() = id
val Component.label: Margin? get() = margin
/** The component title; a component without one gets an empty title, which draws no text. */
val Component.titleData: Title get() = title ?: Title(type = "", url = "", thumbnailUrl = "", content = "", lottieHeight = null, lottieWidth = null)

fun MainHomeViewModel.getCynodorState(): MutableState<CynodorFeedEntity?> = cynodorState

@Composable
fun AppUtils.isCompactScreen(): Boolean = MOBILE_COMPOSE

/** A click in the Cynodor (my level) section: the "more" link, my level, a feed profile. */
fun MainCrmUseCase.trackMoreClick(type: String, url: String, level: String = "", index: Int?) =
    trackManLevelClick(type = type, url = url, level = level, compId = index)

/** A click on a feed of the Cynodor section; [orderNo] is its 1-based page. */
fun MainCrmUseCase.trackFeedDetailClick(
    type: String,
    url: String,
    level: String,
    feedId: String,
    feedImg: String,
    orderNo: String,
    index: Int?,
) = trackManLevelClick(type, url, level, feedId, feedImg, orderNo, compId = index)

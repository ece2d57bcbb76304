package app.dralano

import androidx.compose.runtime.MutableState
import app.content.Anchor
import app.content.Content
import app.content.More
import app.cynodor.CynodorRankingEntity
import app.home2.MainHomeViewModel
import ui.model.ComponentData

// The names the Cynodor ranking reads, over the fields its classes declare.
val ComponentData.content: app.content.Component get() = component
/** The component id, which the ranking clicks are tracked with. */
val app.content.Component.position: Int? get() = id
val app.content.Component.header: app.content.Margin? get() = margin
val app.content.Component.moreLinks: List<Content> get() = contents
val Content.moreLink: More get() = more
/** The link's address, which the ranking clicks open and track. */
val Anchor.targetName: String get() = url

val MainHomeViewModel.cynodorRanking: MutableState<CynodorRankingEntity?> get() = cynodorRankingState
val CynodorRankingEntity.rankingData: CynodorRankingEntity.RankingData? get() = data
/** Whether the user's own rank is among the top three (the notice is shown otherwise). */
val CynodorRankingEntity.RankingData.isRegistered: Boolean get() = isMyRankInTop3

/** Opens [anchor] (the ranking page or a ranker's profile). */
fun MainHomeViewModel.setSelectedTab(anchor: Anchor?) {
    moveToLink(anchor)
}

package compose.main

import androidx.compose.runtime.Composable
import app.home2.MainHomeViewModel
import app.pricing.MDProductHeader
import ui.model.ComponentData

/**
 * Card benefits (CARD_BENEFIT_LIST): the header row shows the component's title, the content row
 * its benefit cards, each opening its link.
 */
@Composable
fun CardBenefitComponent(componentData: ComponentData, viewModel: MainHomeViewModel) {
    val header = componentData.homeSectionHeader()
    if (header != null) {
        MDProductHeader(headerData = header)
    }
    HomeItemCardRow(componentData.homeSectionItems(), viewModel)
}

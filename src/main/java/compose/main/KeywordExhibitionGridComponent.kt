package compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.home2.MainHomeViewModel
import app.pricing.MDProductHeader
import keyword.KeywordRow
import keyword.KeywordTab
import lorvatia.LorvaTiaTab
import lorvatia.TabTypeProductLisContents
import section.SectionType
import ui.model.ComponentData

/**
 * The selected keyword group of each keyword grid, by component id. The tab row and the keyword
 * rows of one component are separate list items, so they share it from here.
 */
private val keywordGridSelectedTabs: SnapshotStateMap<Int, Int> = mutableStateMapOf()

/**
 * Keyword grid (KEYWORD_EXHIBITION_GRID), drawn row by row as MainHomeViewModel.setKeywordGroups
 * lays it out: the header, the group tabs (KeywordTab) and the keyword rows (KeywordRow) of the
 * selected group, each keyword opening its link.
 */
@Composable
fun KeywordExhibitionGridComponent(componentData: ComponentData, viewModel: MainHomeViewModel) {
    val payload = componentData.homeSectionRow?.second
    when (componentData.homeSectionType) {
        SectionType.HEADER -> {
            val header = componentData.homeSectionHeader()
            if (header != null) MDProductHeader(headerData = header)
        }
        SectionType.TAB -> {
            val tabData = payload as? KeywordTab
            if (tabData != null) {
                LorvaTiaTab(
                    tabData = tabData,
                    currentIndex = keywordGridSelectedTabs,
                    component = componentData.component
                )
            }
        }
        SectionType.CONTENT -> {
            val rows = (payload as? List<*>)?.filterIsInstance<KeywordRow>()
            if (!rows.isNullOrEmpty()) {
                TabTypeProductLisContents(
                    contentsData = rows,
                    lorvaTiaCurrentTab = keywordGridSelectedTabs,
                    component = componentData.component,
                    viewModel = viewModel
                )
            }
        }
        else -> Unit
    }
}

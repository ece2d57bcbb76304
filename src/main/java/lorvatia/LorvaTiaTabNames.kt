package lorvatia

import androidx.compose.runtime.Composable
import app.content.Category
import app.content.Component
import app.content.DisplayInfo
import app.util.AppUtils
import tab.productlist.LorvaTiaTabData

// The names the tab row reads, over the fields LorvaTiaTabData, Component and Category declare.
val LorvaTiaTabData.tabsPerLine: Int get() = numberOfTabPerLine
val LorvaTiaTabData.tabGroupList: List<List<Category>> get() = tabGroup
val LorvaTiaTabData.tabCount: Int get() = size
val Component.idValue: Int? get() = id
val Category.idValue: Int get() = id
val Category.displayInfoValue: DisplayInfo get() = displayInfo
fun DisplayInfo.label(): String? = title
@Composable fun AppUtils.getEdgeMarginInt(): Int = EDGE_MARGIN_INT

/*
 * Shows a dropdown of city entries whose visibility and selection live in caller-owned state,
 * showDropDown and currentIndex. The menu opens whenever showDropDown is true. Picking an item
 * first reports the button name with the entry's second value under "nationCity" through
 * sendButtonClickCrm. It then closes the menu and stores the item's position, so the next
 * recomposition highlights the entry matching currentIndex.
 */
package pelsatra

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import app.util.AppTypography

/**
 * Each cityList pair's second value is always shown, and the first value is prefixed only when it
 * is non-empty and differs from the second. offsetY shifts the menu down from its anchor, 8 dp by
 * default.
 */
@Composable
fun CityDropDownListComponent(
    showDropDown: MutableState<Boolean>,
    cityList: List<Pair<String, String>>,
    currentIndex: MutableIntState,
    buttonName: String,
    offsetY: Dp = 8.dp,
    sendButtonClickCrm: (String, Map<String, Any>?) -> Unit
) {
    // Overrides the theme so the dropdown gets a transparent surface and rounded corners
    MaterialTheme(
        colors = MaterialTheme.colors.copy(
            surface = Color.Transparent,
        ),
        shapes = MaterialTheme.shapes.copy(
            medium = RoundedCornerShape(12.dp),
        ),
    ) {
        // Reading showDropDown.value here means that writing it, from this menu or from the
        // caller, recomposes the menu open or closed. The white background paints behind the
        // transparent themed surface.
        DropdownMenu(
            expanded = showDropDown.value,
            onDismissRequest = { },
            modifier = Modifier
                .testTag("CityDropDownListComponent::DropdownMenu")
                .background(Color.White),
            offset = DpOffset(0.dp, offsetY),
            properties = PopupProperties(),
        ) {
            // The loop index is both the value stored in currentIndex and the value compared
            // against it, so currentIndex means a position in cityList. If the list changes, the
            // same index can point to another entry or to none.
            cityList.forEachIndexed { index, pair ->
                DropdownMenuItem(
                    onClick = {
                        sendButtonClickCrm(
                            buttonName,
                            mapOf("nationCity" to pair.second)
                        )

                        showDropDown.value = false
                        currentIndex.intValue = index
                    },
                    content = {
                        Column(Modifier.defaultMinSize(minWidth = 148.dp)) {
                            // For example, ("Paris", "France") gives "Paris, France", while ("",
                            // "France") and ("France", "France") both give "France".
                            val text =
                                if (pair.first.isEmpty() || pair.first == pair.second)
                                    pair.second
                                else "${pair.first}, ${pair.second}"

                            // Divider line between items
                            if (index > 0)
                                // The line is skipped for the first item, so n items get n - 1
                                // lines of 1 dp, each drawn above its own item's text.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(colorResource(id = ResourceIds.ColorIds.divider))
                                )
                            // Only the item whose index equals currentIndex gets the selected
                            // color and the strong font. Every other item uses the unselected
                            // color and the default font.
                            Text(
                                text = text,
                                modifier = Modifier.padding(vertical = 16.dp),
                                color = colorResource(
                                    id = if (index == currentIndex.intValue)
                                        ResourceIds.ColorIds.selectedText
                                    else ResourceIds.ColorIds.unselectedText
                                ),
                                fontSize = 14.toSp,
                                fontFamily = if (index == currentIndex.intValue)
                                    AppTypography.strongFontFamily else AppTypography.defaultFontFamily
                            )
                        }
                    }
                )
            }
        }
    }
}

package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.refresh.LazyDotRow

/**
 * A row of [count] dots with the [selectedIndex] one in [selectedColor] (see LazyDotRow).
 */
@Composable
fun PageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier,
    selectedColor: Color,
    unselectedColor: Color,
    dotSize: Dp
) = LazyDotRow(count, selectedIndex, modifier, selectedColor, unselectedColor, dotSize)

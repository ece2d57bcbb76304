/*
 * Draws a single fixed-size vector image, 38 by 18 dp, centered horizontally inside the column
 * that calls it.
 */
package app.gnb

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.ResourceIds

@Composable
fun ColumnScope.Content() {
    // The full-width Box together with the Center alignment is what centers the small image across
    // the column's width.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            imageVector = ImageVector.vectorResource(ResourceIds.DrawableIds.cardImage),
            contentDescription = "",
            modifier = Modifier.size(width = 38.dp, height = 18.dp),
        )
    }
}

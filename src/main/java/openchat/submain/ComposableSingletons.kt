/*
 * Holds a composable lambda that takes a String, ignores it, and draws the map component drawable
 * with no content description.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cylevo.dotcom.ResourceIds

val `lambda-1`: @Composable (String) -> Unit = {
    Image(
        painter = painterResource(ResourceIds.DrawableIds.mapComponentImage),
        contentDescription = null
    )
}

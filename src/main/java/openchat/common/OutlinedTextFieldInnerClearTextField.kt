/*
 * Supplies the inner layout for a text field's decoration: the field's own input area with a
 * placeholder overlaid on it, plus a trailing clear icon. It reads and writes the shared
 * `inputString` state. Tapping the icon sets the state to empty, and on the next recomposition the
 * icon is removed and the placeholder comes back.
 */
package openchat.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickableWithDefaults
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp

@Composable
fun OutlinedTextFieldInnerClearTextField(
    innerTextField: @Composable () -> Unit,
    placeholder: String? = null,
    inputString: MutableState<String>,
) {
    Row(
        modifier = Modifier
            .fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `weight(1f)` gives the input area all the row width left over after the 20dp clear icon.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            innerTextField()
            // Placeholder is shown while the input holds no visible text
            placeholder?.let {
                // This test uses `isBlank`, while the icon test uses `isNotEmpty`. For input such
                // as "  ", both the placeholder and the clear icon appear.
                if (inputString.value.isBlank()) {
                    // The placeholder is declared after `innerTextField`, so it is drawn over the
                    // input area in the same start-aligned Box.
                    Text(
                        text = it,
                        fontFamily = AppTypography.UXText12Regular,
                        color = colorResource(ResourceIds.ColorIds.placeholder_text),
                        fontSize = 14.toSp,
                        letterSpacing = -0.28.toSp,
                    )
                }
            }
        }

        // The clear icon takes up space only while the state holds at least one character,
        // including whitespace.
        if (inputString.value.isNotEmpty()) {
            Icon(
                imageVector = ImageVector.vectorResource(id = ResourceIds.DrawableIds.ic_clear_text),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(4.dp)
                    .advancedClickableWithDefaults(debounceTime = 0L, showRipple = false) {
                        // Only the shared state is cleared here; the icon and placeholder then
                        // update by reading that state on recomposition.
                        inputString.value = ""
                    },
                tint = colorResource(id = ResourceIds.ColorIds.clear_icon_tint)

            )
        }


    }
}

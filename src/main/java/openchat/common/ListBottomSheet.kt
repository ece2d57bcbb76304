/*
 * Shows a modal bottom sheet of tappable rows, driven by a Boolean state that the caller owns.
 * ListBottomSheet composes the sheet only while that state is true. The close icon and each row
 * call hideBottomSheet, which animates the sheet down and then clears the flag, while a dismiss
 * request from the sheet itself clears the flag at once through clearShowState. ListItem draws one
 * row with an optional icon, and a divider under every row except the last.
 */
package openchat.common

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.compose.extension.nonTouchable
import theme.AppFontFamily as Fonts
import util.fixedSp
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListBottomSheet(
    showState: MutableState<Boolean>,
    @StringRes titleResId: Int? = null,
    list: List<ListBottomSheetItem>,
) {
    // Created outside the show check, so the same state drives the sheet and the hide calls made
    // from its children.
    val sheetState = rememberModalBottomSheetState()
    // Click callbacks are not suspend functions, so the hide animation has to be launched in this
    // scope.
    val scope = rememberCoroutineScope()

    // While the flag is false nothing is composed; the caller sets it to true to show the sheet.
    if (showState.value) {
        ModalBottomSheet(
            onDismissRequest = { clearShowState(showState) },
            sheetState = sheetState,
            containerColor = Color.White,
            dragHandle = null,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .nonTouchable(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // With no title, the row holds only the spacer and the close icon, and the
                    // weight pushes the icon to the right edge.
                    titleResId?.let {
                        Text(
                            text = stringResource(it),
                            color = colorResource(ColorIds.textPrimary),
                            fontFamily = Fonts.heading,
                            fontSize = fixedSp(19),
                            maxLines = 1,
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // The size is set before the padding, so the whole 24 dp box is clickable
                    // while the icon draws in the inner 24 − 2×4 = 16 dp.
                    Image(
                        modifier = Modifier
                            .size(24.dp)
                            .advancedClickable { hideBottomSheet(scope, sheetState, showState) }
                            .padding(4.dp),
                        painter = painterResource(id = DrawableIds.icClose),
                        contentDescription = null,
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // With three items, indices 0 and 1 get a divider and index 2 does not; an empty
                // list shows only the header row.
                list.forEachIndexed { index, listItem ->
                    ListItem(
                        item = listItem,
                        showDivider = index < list.size - 1,
                        onClick = {
                            hideBottomSheet(scope, sheetState, showState)
                        },
                    )
                }
            }
        }
    }
}

// Animates the sheet away, then clears the show flag once the hide job completes.
@OptIn(ExperimentalMaterial3Api::class)
private fun hideBottomSheet(scope: CoroutineScope, sheetState: SheetState, showState: MutableState<Boolean>) {
    // The flag is cleared only after the hide job finishes, so the sheet is not removed from
    // composition mid-animation; invokeOnCompletion also fires if the job is cancelled.
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        clearShowState(showState)
    }
}

/**
 * Passed directly as onDismissRequest, so no hide animation runs on this path.
 */
private fun clearShowState(showState: MutableState<Boolean>) {
    showState.value = false
}

@Composable
private fun ListItem(item: ListBottomSheetItem, showDivider: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .advancedClickable { item.onClick().also { onClick() } }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16 dp icon and 8 dp gap are added only when iconRes is set; otherwise the text
        // starts at the row's edge.
        item.iconRes?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = item.text(),
            color = colorResource(ColorIds.textPrimary),
            fontFamily = Fonts.body,
            fontSize = fixedSp(14),
            maxLines = 1,
        )
    }

    // A 1 dp full-width line in the divider colour, drawn below the row.
    if (showDivider) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(id = ColorIds.divider)),
        )
    }
}

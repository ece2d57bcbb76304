/*
 * Shows a bottom sheet with resend, delete and cancel actions for a single message. A nullable
 * state holder drives it: a non-null message opens the sheet, and null removes it. Resend and
 * delete pass the held message to the caller's callback and then animate the sheet out. Cancel
 * only animates it out. The state is cleared once the hide coroutine finishes, and that is what
 * takes the sheet out of composition.
 */
package app.chatroom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.compose.extension.customClickable
import common.decorated
import kotlinx.coroutines.launch
import chatroom.MessageData
import app.util.AppTypography
import util.textSp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatRoomResendDialog(
    showState: MutableState<MessageData?>,
    onClickResend : (MessageData) -> Unit,
    onClickDelete : (MessageData) -> Unit
) {

    // With skipPartiallyExpanded set to false, the sheet may rest at a partially expanded height
    // instead of always opening fully.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    // hide() suspends, so it must run in a coroutine. This scope belongs to the composition, so
    // its coroutines are cancelled if the composable leaves.
    val scope = rememberCoroutineScope()

    // The sheet is only composed while the state holds a message, so setting null is what closes
    // it for good.
    fun clearShowState() {
        showState.value = null
    }

    // Animates the sheet closed, then clears the state whether or not the animation completed.
    fun hideDialog() {
        // invokeOnCompletion runs on normal completion and on cancellation, so the state is
        // cleared even if the animation is interrupted.
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            clearShowState()
        }
    }

    // The value is read into a local once, so the click lambdas capture a non-null message that
    // stays valid after the state is cleared.
    val selected = showState.value
    if (selected != null) {
        // Dismissal by swipe or outside tap clears the state directly instead of going through
        // hideDialog.
        ModalBottomSheet(
            containerColor = Color.Transparent,
            onDismissRequest = {
                clearShowState()
            },
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 12.dp)
                    .decorated()
            ) {
                // Clip comes before background so the fill follows the rounded shape. The click
                // modifier comes before padding so the whole padded row is the tap target.
                Text(
                    text = stringResource(R.string.resend),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
                        .background(color = colorResource(R.color.text_background))
                        .customClickable {
                            // The callback runs before the hide starts, so the caller acts while
                            // the sheet is still showing.
                            onClickResend(selected)
                            hideDialog()
                        }
                        .padding(vertical = 15.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = textSp(16),
                    fontFamily = AppTypography.defaultFont,
                    textAlign = TextAlign.Center
                )
                // The thin gap and the top-only and bottom-only corners make resend and delete
                // read as one grouped block. Cancel sits apart after the larger gap, with all
                // corners rounded.
                Spacer(modifier = Modifier.height(0.5.dp))
                Text(
                    text = stringResource(R.string.delete),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(bottomEnd = 7.dp, bottomStart = 7.dp))
                        .background(color = colorResource(R.color.text_background))
                        .customClickable {
                            onClickDelete(selected)
                            hideDialog()
                        }
                        .padding(vertical = 15.dp),
                    color = colorResource(R.color.text_delete),
                    fontSize = textSp(16),
                    fontFamily = AppTypography.defaultFont,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(7.dp))
                        .background(color = colorResource(R.color.neutral))
                        .customClickable {
                            // Cancel calls no callback and only closes the sheet.
                            hideDialog()
                        }
                        .padding(vertical = 15.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = textSp(16),
                    fontFamily = AppTypography.accentFont,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/*
 * Shows a modal dialog that only its confirm button can close: back and outside taps are turned
 * off, and the dismiss request does nothing. The check box starts unchecked and forwards each new
 * value as it changes. Confirming hides the dialog first and then calls onConfirm, which receives
 * no value. A caller must therefore keep the last value it was sent.
 */
package popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cylevo.dotcom.R

/**
 * The push agreement asked on the first start: a check box for marketing notifications, handed to
 * [onCheckedChange] on every change, and a confirm button that calls [onConfirm] and closes the
 * popup.
 */
@Composable
fun PushAgreementPopup(onCheckedChange: (Boolean) -> Unit, onConfirm: () -> Unit) {
    // Remembered, so once confirmed the popup stays hidden across recompositions. Only a new
    // composition of it shows it again.
    val visible = remember { mutableStateOf(true) }
    val checked = remember { mutableStateOf(false) }
    if (!visible.value) return

    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(Color.White)
                .padding(24.dp)
        ) {
            Text(text = stringResource(R.string.push_popup_title))
            Text(text = stringResource(R.string.push_popup_desc), modifier = Modifier.padding(top = 12.dp))
            Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The local state changes first so the box redraws, and then the caller is told
                // the new value.
                Checkbox(checked = checked.value, onCheckedChange = {
                    checked.value = it
                    onCheckedChange(it)
                })
                Text(text = stringResource(R.string.marketing_agree_title))
            }
            TextButton(
                onClick = {
                    visible.value = false
                    onConfirm()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.confirm))
            }
        }
    }
}

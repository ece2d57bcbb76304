package app.refresh

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shows the dialog held by dialogState while it is not null, with one button or two as
 * DialogData.isDoubleButton says.
 */
@Composable
fun DialogComponent(dialogState: MutableState<DialogData?>) {
    val data = dialogState.value ?: return
    if (data.isDoubleButton()) {
        doubleButtonDialogComponent(dialogState)
    } else {
        singleButtonDialogComponent(dialogState)
    }
}

/**
 * Shows the dialog held by dialogState while it is not null, with the confirm button only. The
 * button first clears dialogState, so onConfirm may set a new dialog, and then runs onConfirm.
 */
@Composable
fun singleButtonDialogComponent(dialogState: MutableState<DialogData?>) {
    val data = dialogState.value ?: return
    DialogContent(
        title = data.resolveTitle(),
        message = data.resolveMessage(),
        confirmLabel = data.resolveConfirmLabel(),
        cancelLabel = null,
        isCancelable = data.isCancelable,
        onDismiss = { dialogState.value = null },
        onConfirm = {
            dialogState.value = null
            data.onConfirm?.invoke()
        },
        onCancel = {},
    )
}

/**
 * Shows the dialog held by dialogState while it is not null, with a cancel and a confirm button.
 * Each button first clears dialogState and then runs its callback (onCancel or onConfirm).
 */
@Composable
fun doubleButtonDialogComponent(dialogState: MutableState<DialogData?>) {
    val data = dialogState.value ?: return
    DialogContent(
        title = data.resolveTitle(),
        message = data.resolveMessage(),
        confirmLabel = data.resolveConfirmLabel(),
        cancelLabel = data.resolveCancelLabel(),
        isCancelable = data.isCancelable,
        onDismiss = { dialogState.value = null },
        onConfirm = {
            dialogState.value = null
            data.onConfirm?.invoke()
        },
        onCancel = {
            dialogState.value = null
            data.onCancel?.invoke()
        },
    )
}

/**
 * Shows a one-button dialog while showState is true. The button sets showState to false and then
 * runs singleButtonAction.
 */
@Composable
fun singleButtonDialogWithState(
    showState: MutableState<Boolean>,
    title: String? = null,
    desc: String? = null,
    singleButtonAction: (() -> Unit)? = null,
) {
    if (!showState.value) return
    DialogContent(
        title = title,
        message = desc,
        confirmLabel = stringResource(android.R.string.ok),
        cancelLabel = null,
        isCancelable = false,
        onDismiss = { showState.value = false },
        onConfirm = {
            showState.value = false
            singleButtonAction?.invoke()
        },
        onCancel = {},
    )
}

/**
 * Shows a two-button dialog while showState is true. Each button sets showState to false and then
 * runs its callback. Null labels show the default "OK" / "Cancel".
 */
@Composable
fun doubleButtonDialogWithState(
    showState: MutableState<Boolean>,
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    cancelText: String? = null,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    if (!showState.value) return
    DialogContent(
        title = title,
        message = message,
        confirmLabel = confirmText ?: stringResource(android.R.string.ok),
        cancelLabel = cancelText ?: stringResource(android.R.string.cancel),
        isCancelable = false,
        onDismiss = { showState.value = false },
        onConfirm = {
            showState.value = false
            onConfirm?.invoke()
        },
        onCancel = {
            showState.value = false
            onCancel?.invoke()
        },
    )
}

@Composable
private fun DialogData.resolveTitle(): String? =
    title?.let { stringResource(it) } ?: titleText

@Composable
private fun DialogData.resolveMessage(): String? =
    messageRes?.let { stringResource(it) }
        ?: messageWithArg?.let { stringResource(it.first, it.second) }
        ?: message

@Composable
private fun DialogData.resolveConfirmLabel(): String =
    if (confirmText != 0) stringResource(confirmText)
    else confirmButtonText ?: stringResource(android.R.string.ok)

@Composable
private fun DialogData.resolveCancelLabel(): String =
    if (cancelText != 0) stringResource(cancelText)
    else cancelButtonText ?: stringResource(android.R.string.cancel)

/**
 * The common dialog layout: an optional title, an optional message and a row of buttons. A null
 * cancelLabel leaves the confirm button alone. An empty title or message is not drawn.
 */
@Composable
private fun DialogContent(
    title: String?,
    message: String?,
    confirmLabel: String,
    cancelLabel: String?,
    isCancelable: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    Dialog(
        onDismissRequest = { if (isCancelable) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = isCancelable,
            dismissOnClickOutside = isCancelable,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(top = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (!title.isNullOrEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
            if (!title.isNullOrEmpty() && !message.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            if (!message.isNullOrEmpty()) {
                Text(
                    text = message,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color(0xFF555555),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                if (cancelLabel != null) {
                    DialogButton(cancelLabel, Color.Black, Modifier.weight(1f), onCancel)
                }
                DialogButton(confirmLabel, Color(0xFF2D5FE6), Modifier.weight(1f), onConfirm)
            }
        }
    }
}

@Composable
private fun DialogButton(label: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

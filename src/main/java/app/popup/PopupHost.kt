package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.refresh.DialogComponent
import app.refresh.DialogData

/** Shows the common dialog held by popupState while it is not null. */
@Composable
fun PopupHost(popupState: MutableState<DialogData?>) = DialogComponent(popupState)

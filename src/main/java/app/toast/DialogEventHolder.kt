package app.toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.refresh.DialogData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-wide dialogs that code outside any screen (use cases, managers) asks MainActivity to show.
 * MainActivity draws alertDialog and confirmDialog; setting one to a DialogData shows that dialog
 * and a button press sets it back to null. Values must be set on the main thread.
 */
@Singleton
class DialogEventHolder @Inject constructor() {
    /** A notice or error dialog, with one button or two as DialogData.isDoubleButton says. */
    val alertDialog: MutableState<DialogData?> = mutableStateOf(null)

    /** A question with a cancel and a confirm button. */
    val confirmDialog: MutableState<DialogData?> = mutableStateOf(null)
}

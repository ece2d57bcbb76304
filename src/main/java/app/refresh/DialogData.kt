package app.refresh

import androidx.annotation.StringRes

/**
 * Content and callbacks of one common dialog (singleButtonDialogComponent,
 * doubleButtonDialogComponent, DialogComponent). A screen shows the dialog by setting a
 * MutableState<DialogData?> to a value and hides it by setting the state back to null.
 *
 * The parameters are positional in this order: title resource, title text, message resource,
 * message resource with its format argument, message text, cancel and confirm label resources,
 * cancel and confirm label texts, onConfirm, onCancel and isCancelable.
 *
 * When both a resource and a text are given for the title or the message, the resource wins. A
 * label resource of 0 and a null label text mean the default label ("OK" / "Cancel").
 */
data class DialogData(
    @StringRes val title: Int? = null,
    val titleText: String? = null,
    @StringRes val messageRes: Int? = null,
    /** A format string resource and the argument put into it. */
    val messageWithArg: Pair<Int, String>? = null,
    val message: String? = null,
    @StringRes val cancelText: Int = 0,
    @StringRes val confirmText: Int = 0,
    val cancelButtonText: String? = null,
    val confirmButtonText: String? = null,
    val onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null,
    /** Whether a back press or a tap outside the dialog closes it without a button. */
    val isCancelable: Boolean = false,
) {
    /**
     * A dialog has a second (cancel) button when a cancel label or a cancel callback is given.
     */
    fun isDoubleButton(): Boolean =
        cancelText != 0 || cancelButtonText != null || onCancel != null
}

package event2

import androidx.annotation.StringRes
import org.greenrobot.eventbus.EventBus

/**
 * refreshKey defaults to the creation time, so two toasts with identical text are still unequal
 * instances.
 */
data class HanaToast(
    val iconType: ToastType = ToastType.INFO,
    val message: String = "",
    @StringRes val messageId: Int? = null,
    val refreshKey: Long = System.currentTimeMillis()
) {
    companion object {
        // A resource id takes precedence over a plain message; nothing is posted when both are null.
        fun show(iconType: ToastType = ToastType.INFO, message: String? = "", @StringRes messageId: Int? = null) {
            messageId?.run { EventBus.getDefault().post(HanaToast(iconType = iconType, messageId = this)) }
                ?: message?.run { EventBus.getDefault().post(HanaToast(iconType, this)) }
        }
    }
}

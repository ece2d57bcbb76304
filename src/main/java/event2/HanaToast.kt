package event2

import n.g0_2
import yo.c_2

/**
 * refreshKey defaults to the creation time, so two toasts with identical text are still unequal
 * instances.
 */
data class HanaToast(
    val iconType: ToastType = ToastType.INFO,
    val message: String = "",
    @g0_2 val messageId: Int? = null,
    val refreshKey: Long = System.currentTimeMillis()
) {
    companion object {
        // A resource id takes precedence over a plain message; nothing is posted when both are null.
        fun show(iconType: ToastType = ToastType.INFO, message: String? = "", @g0_2 messageId: Int? = null) {
            messageId?.run { c_2.f().q(HanaToast(iconType = iconType, messageId = this)) }
                ?: message?.run { c_2.f().q(HanaToast(iconType, this)) }
        }
    }
}

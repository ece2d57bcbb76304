package event2

/**
 * Kind of a HanaToast: what the toast reports (information, success, warning or error).
 */
enum class ToastType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR,
}

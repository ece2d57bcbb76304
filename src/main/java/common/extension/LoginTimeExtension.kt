package common.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The hour and minute of this epoch-millisecond time in the device's time zone, as "HH:mm"
 * (the login analytics' LngTime).
 */
fun Long.formatHourMinute(): String = SimpleDateFormat("HH:mm", Locale.US).format(Date(this))

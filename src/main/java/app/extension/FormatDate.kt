package app.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A notice's date in the post list: [timestamp] (epoch milliseconds) as yyyy.MM.dd. */
fun formatDate(timestamp: Long): String = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Date(timestamp))

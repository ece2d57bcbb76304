package util

import java.text.SimpleDateFormat
import java.util.Locale

// Dates written "yyyy.MM.dd" (e.g. 2025.07.17), as the review list sends them.

/** Midnight of the day (device time zone) in milliseconds; 0 when the text is not such a date. */
fun String.dotYmdToMillis(): Long =
    runCatching { SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).apply { isLenient = false }.parse(this)?.time }
        .getOrNull() ?: 0L

/** The same day as "yy.MM.dd" (2025.07.17 gives 25.07.17); other text is returned as it is. */
fun String.dotYmdToCompactDotDate(): String =
    runCatching {
        val date = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).apply { isLenient = false }.parse(this)
        date?.let { SimpleDateFormat("yy.MM.dd", Locale.KOREA).format(it) }
    }.getOrNull() ?: this

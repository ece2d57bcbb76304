package common.extension

/** A count with thousands separators, e.g. 12345 gives "12,345". */
fun formatCount(count: Int): String = count.formatWithCommas

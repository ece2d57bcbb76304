package common.extension

/** The element before [item] in [list] (by position), or null when it is the first or absent. */
fun <T> previousItem(list: List<T>, item: T): T? {
    val index = list.indexOf(item)
    return if (index > 0) list[index - 1] else null
}

/** The element after [item] in [list] (by position), or null when it is the last or absent. */
fun <T> nextItem(list: List<T>, item: T): T? {
    val index = list.indexOf(item)
    return if (index >= 0 && index < list.size - 1) list[index + 1] else null
}

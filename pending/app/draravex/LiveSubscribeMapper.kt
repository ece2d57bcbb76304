package app.draravex

/**
 * Keeps only the isSubscribe flag; customer number, area and product types are dropped.
 */
fun LiveSubscribeDto.toSubscribeState(): BorderGuideline {
    val safeData = data
    return BorderGuideline(safeData.isSubscribe)
}

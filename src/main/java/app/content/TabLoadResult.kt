/*
 * Pairs a required TabLoadStrategy with optional results keyed by tab id, plus tab ids split into
 * new-version and old-version lists.
 */
package app.content

data class TabLoadResult(
    val strategy: TabLoadStrategy,
    val tabComponentMap: Map<Int, List<Component>?>? = null,
    val newVersionTabIds: List<Int>? = null,
    val oldVersionTabIds: List<Int>? = null,
    val targetTabs: Map<Int, List<Component>?>? = null
) {
    fun readNewVersionTabIds(): List<Int>? = newVersionTabIds

    fun readOldVersionTabIds(): List<Int>? = oldVersionTabIds

    fun readStrategy(): TabLoadStrategy = strategy

    fun readTabComponentMap(): Map<Int, List<Component>?>? = tabComponentMap

    fun readTargetTabs(): Map<Int, List<Component>?>? = targetTabs
}

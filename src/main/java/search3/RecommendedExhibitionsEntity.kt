/*
 * Wraps a single nullable GetListSrhConfig, so callers must handle its absence.
 */
package search3

data class RecommendedExhibitionsEntity(
    val getListSrhConfig: GetListSrhConfig?
)

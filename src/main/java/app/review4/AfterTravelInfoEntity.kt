/*
 * Immutable value grouping a product name, two date strings, a title and a list of buttons.
 */
package app.review4

data class AfterTravelInfoEntity(
    val productName: String,
    val startDate: String,
    val endDate: String,
    val title: String,
    val buttonList: List<ButtonItemEntity>
)

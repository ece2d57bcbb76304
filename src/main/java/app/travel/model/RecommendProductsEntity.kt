/*
 * Immutable titled list of products; being a data class, it gets equality and copying.
 */
package app.travel.model

data class RecommendProductsEntity(
    val title: String,
    val products: List<ProductEntity>
)

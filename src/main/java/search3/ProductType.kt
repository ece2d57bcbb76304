package search3

/**
 * Kind of a recommended product; the DTO's prodType text ("package", "hotel", "local_tour") maps onto it.
 */
enum class ProductType {
    PACKAGE,
    HOTEL,
    LOCAL_TOUR,
}

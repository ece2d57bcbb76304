package app.exhibition

import recommend.RecommendEntity

/**
 * The recommended exhibitions of the home.
 */
interface RecommendExhibitionRepository {
    suspend fun getRecommendedExhibitions(): RecommendEntity?
}

package repository

import app.review4.ReviewEntity

/**
 * The reviews shown on the home.
 */
interface ReviewRepository {
    suspend fun getReview(): ReviewEntity?
}

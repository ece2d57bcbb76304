/*
 * Keeps guide and travel review text, each paired with a read-only Boolean completion flag.
 */
package app.travel.model

data class ReviewsEntity(val guideReview: String,
                         val guideReviewComplete: Boolean,
                         val travelReview: String,
                         val travelReviewComplete: Boolean)

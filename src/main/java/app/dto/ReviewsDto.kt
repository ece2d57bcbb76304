/*
 * Gson reads guide and travel review texts, each paired with a completion flag, from JSON keys
 * matching the property names.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ReviewsDto(
    @SerializedName("guideReview") val guideReview: String? = null,
    @SerializedName("guideReviewComplete") val guideReviewComplete: Boolean? = null,
    @SerializedName("travelReview") val travelReview: String? = null,
    @SerializedName("travelReviewComplete") val travelReviewComplete: Boolean? = null
) {
}

package app.recommend

import Kc.c_2

/**
 * Only title and subtitle reach the model; the other fields stay here.
 */
data class RecommendDisplayInfoDto(
    @c_2("description")
    val description: Any,
    @c_2("displayEndAt")
    val displayEndAt: String,
    @c_2("displayStartAt")
    val displayStartAt: String,
    @c_2("subtitle")
    val subtitle: String,
    @c_2("title")
    val title: String
)

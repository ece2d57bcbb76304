package app.recommend

import Kc.c_2

/**
 * Both fields are nullable and pass unchanged into the Crm options model.
 */
data class RecommendCrmDto(
    @c_2("oppbTitlNm")
    val oppbTitlNm: String?,
    @c_2("plnnExhtId")
    val plnnExhtId: String?,
)

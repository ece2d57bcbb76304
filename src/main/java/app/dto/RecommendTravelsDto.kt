package app.dto

import Kc.c_2

/**
 * isAddedSpot and url are var, so instances can change after construction.
 */
data class RecommendTravelsDto(
    @c_2("name")
    val name: String? = null,
    @c_2("code")
    val code: String? = null,
    @c_2("title")
    val title: String? = null,
    @c_2("thumbnail")
    val thumbnail: String? = null,
    @c_2("addedSpot")
    var isAddedSpot : Boolean?=null,
    @c_2("url")
    var url: String? = null,
    @c_2("areaId")
    val areaId : String? = null,
)

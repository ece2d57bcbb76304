package app.exhibit

import Kc.c_2

data class Children(
    @c_2("affiliatedConcernUseYn")
    val affiliatedConcernUseYn: String,
    @c_2("children")
    val children: List<Any>,
    @c_2("exhibitMenuId")
    val exhibitMenuId: Int,
    @c_2("exhibitParentMenuId")
    val exhibitParentMenuId: Int,
    @c_2("gnbExposureYn")
    val gnbExposureYn: String,
    @c_2("groupTabUseYn")
    val groupTabUseYn: String,
    @c_2("highRankMenuId")
    val highRankMenuId: String,
    @c_2("htmlTypeCode")
    val htmlTypeCode: String,
    @c_2("iconUrl")
    val iconUrl: Any,
    @c_2("imageUrlAddress")
    val imageUrlAddress: String?,
    @c_2("memoTitleName")
    val memoTitleName: String?,
    @c_2("menuAttributeCode")
    val menuAttributeCode: String,
    @c_2("menuDegree")
    val menuDegree: Int,
    @c_2("menuExposureSequence")
    val menuExposureSequence: Int,
    @c_2("menuExposureSequence2")
    val menuExposureSequence2: Int,
    @c_2("menuExposureSequence3")
    val menuExposureSequence3: Int,
    @c_2("menuExposureSequence4")
    val menuExposureSequence4: Int,
    @c_2("menuId")
    val menuId: String,
    @c_2("menuName")
    val menuName: String,
    @c_2("menuObjectId")
    val menuObjectId: String,
    @c_2("parent")
    val parent: ExhibitMenu2?,
    @c_2("recommendationPlanningExhibitUseYn")
    val recommendationPlanningExhibitUseYn: String,
    @c_2("remark")
    val remark: String?,
    @c_2("screenLinkMethodDivisionCode")
    val screenLinkMethodDivisionCode: String,
    @c_2("screenName")
    val screenName: String,
    @c_2("siteExposureChannelDivisionCode")
    val siteExposureChannelDivisionCode: String,
    @c_2("urlAddress")
    val urlAddress: String?,
    @Transient
    var isOpenTooltip: Boolean = false
)

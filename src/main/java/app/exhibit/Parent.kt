/*
 * Holds one exhibit menu entry as read from JSON by Gson, with each property bound to the JSON key
 * of the same name through @SerializedName. The class has no behaviour of its own: callers read
 * its fields after deserialization, and Kotlin's data class rules generate equals, hashCode, copy
 * and toString over all of them.
 */
package app.exhibit

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than through this constructor, so a key missing
 * from the JSON leaves a non-null String or Any property holding null despite its type. The fields
 * typed Any take whatever Gson builds for untyped JSON, such as maps, lists, strings or Double
 * numbers.
 */
data class Parent(
    @SerializedName("affiliatedConcernUseYn") val affiliatedConcernUseYn: String,
    @SerializedName("children") val children: Any,
    @SerializedName("exhibitMenuId") val exhibitMenuId: Int,
    @SerializedName("exhibitParentMenuId") val exhibitParentMenuId: Int,
    @SerializedName("gnbExposureYn") val gnbExposureYn: String,
    @SerializedName("groupTabUseYn") val groupTabUseYn: String,
    @SerializedName("highRankMenuId") val highRankMenuId: String,
    @SerializedName("htmlTypeCode") val htmlTypeCode: String,
    @SerializedName("iconUrl") val iconUrl: String,
    @SerializedName("imageUrlAddress") val imageUrlAddress: String,
    @SerializedName("memoTitleName") val memoTitleName: String,
    @SerializedName("menuAttributeCode") val menuAttributeCode: String,
    @SerializedName("menuDegree") val menuDegree: Int,
    @SerializedName("menuExposureSequence") val menuExposureSequence: Int,
    @SerializedName("menuExposureSequence2") val menuExposureSequence2: Int,
    @SerializedName("menuExposureSequence3") val menuExposureSequence3: Int,
    @SerializedName("menuExposureSequence4") val menuExposureSequence4: Int,
    @SerializedName("menuId") val menuId: String,
    @SerializedName("menuName") val menuName: String,
    @SerializedName("menuObjectId") val menuObjectId: String,
    @SerializedName("parent") val parent: Any,
    @SerializedName("recommendationPlanningExhibitUseYn") val recommendationPlanningExhibitUseYn: String,
    @SerializedName("remark") val remark: String,
    @SerializedName("screenLinkMethodDivisionCode") val screenLinkMethodDivisionCode: String,
    @SerializedName("screenName") val screenName: String,
    @SerializedName("siteExposureChannelDivisionCode") val siteExposureChannelDivisionCode: String,
    @SerializedName("urlAddress") val urlAddress: Any
)

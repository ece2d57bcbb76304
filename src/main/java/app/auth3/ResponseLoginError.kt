/*
 * Maps a login error response body onto Kotlin types for Gson, matching each JSON key named in
 * @SerializedName. The nesting follows the JSON: a log key plus a DATA payload, whose detail
 * entries each hold suggested member accounts. Renaming a JSON key needs only the annotation
 * changed, not the Kotlin property.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

data class ResponseLoginError(
    @SerializedName("logKey")
    val logKey: String,

    @SerializedName("data")
    val data: DATA
) {

    /**
     * The code and message are plain strings, and detail is a list, so one error can carry several
     * detail entries.
     */
    data class DATA(
        @SerializedName("code")
        val code: String,

        @SerializedName("message")
        val message: String,

        @SerializedName("detail")
        val detail: List<DetailItem>
    )

    /**
     * Only the profile fields from no through agreements are declared nullable, while the
     * suggestion list, ids, expireTime and loginType are declared non-null.
     */
    data class DetailItem(
        @SerializedName("suggestionMemberList")
        val suggestionMemberList: List<SuggestionMemberItem>,

        @SerializedName("selfAuthId")
        val selfAuthId: String,

        @SerializedName("siteId")
        val siteId: String,

        @SerializedName("expireTime")
        val expireTime: Int,

        @SerializedName("loginType")
        val loginType: String,

        @SerializedName("no")
        val no: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("email")
        val email: String?,

        @SerializedName("gender")
        val gender: String?,

        @SerializedName("birthDay")
        val birthDay: String?,

        @SerializedName("phone")
        val phone: String?,

        @SerializedName("agreements")
        val agreements: AgreementsDto?
    )

    /**
     * Each entry describes one member account, with connectedSocialType holding any number of
     * social types as strings.
     */
    data class SuggestionMemberItem(
        @SerializedName("customerNumber")
        val customerNumber: String,

        @SerializedName("id")
        val id: String,

        @SerializedName("hasPassword")
        val hasPassword: Boolean,

        @SerializedName("connectedSocialType")
        val connectedSocialType: List<String>,

        @SerializedName("memberStatus")
        val memberStatus: Int
    )
}

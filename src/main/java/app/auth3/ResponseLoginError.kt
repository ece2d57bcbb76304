package app.auth3

import Kc.c_2

/**
 * Data class equality covers logKey and every nested field.
 */
data class ResponseLoginError(
    @c_2("logKey")
    val logKey: String,

    @c_2("data")
    val data: DATA
) {

    /**
     * detail may be empty, so nothing here guarantees a first item.
     */
    data class DATA(
        @c_2("code")
        val code: String,

        @c_2("message")
        val message: String,

        @c_2("detail")
        val detail: List<DetailItem>
    )

    /**
     * Only the profile fields, from no through agreements, are nullable; the rest are declared
     * non-null.
     */
    data class DetailItem(
        @c_2("suggestionMemberList")
        val suggestionMemberList: List<SuggestionMemberItem>,

        @c_2("selfAuthId")
        val selfAuthId: String,

        @c_2("siteId")
        val siteId: String,

        @c_2("expireTime")
        val expireTime: Int,

        @c_2("loginType")
        val loginType: String,

        @c_2("no")
        val no: String?,

        @c_2("name")
        val name: String?,

        @c_2("email")
        val email: String?,

        @c_2("gender")
        val gender: String?,

        @c_2("birthDay")
        val birthDay: String?,

        @c_2("phone")
        val phone: String?,

        @c_2("agreements")
        val agreements: AgreementsDto?
    )

    data class SuggestionMemberItem(
        @c_2("customerNumber")
        val customerNumber: String,

        @c_2("id")
        val id: String,

        @c_2("hasPassword")
        val hasPassword: Boolean,

        @c_2("connectedSocialType")
        val connectedSocialType: List<String>,

        @c_2("memberStatus")
        val memberStatus: Int
    )
}

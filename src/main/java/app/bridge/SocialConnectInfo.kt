/*
 * Holds a social sign-in result as mapped by Gson field names: the social auth id plus a list of
 * suggested members to connect with.
 */
package app.bridge

import com.google.gson.annotations.SerializedName

data class SocialConnectInfo(
    // 소셜인증 id
    @SerializedName("selfAuthId")
    val selfAuthId: String,

    // 추천 멤버목록
    @SerializedName("suggestionMemberList")
    val suggestionMemberList: List<SuggestionMember>
) {
    /**
     * Each member has a password flag and its linked social types. memberStatus is nullable
     * because the status may be absent.
     */
    data class SuggestionMember(
        @SerializedName("id")
        val id: String,
        @SerializedName("hasPassword")
        val hasPassword: Boolean,
        @SerializedName("connectedSocialType")
        val connectedSocialType: List<String>,
        @SerializedName("memberStatus")
        val memberStatus: Int?
    )
}

/*
 * Carries sign-up data gathered from a social auth, keyed by selfAuthId. Every profile field and
 * the agreements object is nullable, so an absent JSON key leaves that value null.
 */
package app.bridge

import app.auth3.AgreementsDto
import com.google.gson.annotations.SerializedName

data class SocialJoinInfo(
    // 소셜인증 id
    @SerializedName("selfAuthId")
    val selfAuthId: String,
    // 이름
    @SerializedName("name")
    val name: String?,
    // 성별
    @SerializedName("gender")
    val gender: String?,
    // 생일
    @SerializedName("birthDay")
    val birthDay: String?,
    // 휴대폰번호
    @SerializedName("phone")
    val phone: String?,
    // 이메일
    @SerializedName("email")
    val email: String?,
    // 약관동의
    @SerializedName("agreements")
    val agreements: AgreementsDto?
)

/*
 * Models an authentication response body as Kotlin data classes that Gson fills by reflection,
 * with each property bound to the JSON key named in its SerializedName annotation, so renaming a
 * property does not change the mapping. ResponseAuth nests an optional CustomerInfo and Level, and
 * CustomerInfo holds lists of MemAgrt and MemLgn entries. Properties typed Any take whatever Gson
 * builds for that value, such as a String, a Double or a map.
 */
package app.auth3

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability, so a key missing from the JSON can leave a property
 * declared as non-null holding null. Only customerInfo, loginId, pageMove and level are declared
 * nullable, so callers must handle null for those four.
 */
data class ResponseAuth(
        @SerializedName("authType")
    val authType: String,
        @SerializedName("autoLogin")
    val autoLogin: Boolean,
        @SerializedName("customerInfo")
    val customerInfo: CustomerInfo?,
        @SerializedName("expireTime")
    val expireTime: Int,
        @SerializedName("loginId")
    val loginId: String?,
        @SerializedName("integrateMember")
    val integrateMember: Boolean,
        @SerializedName("lastLoginDate")
    val lastLoginDate: String,
        @SerializedName("login")
    val login: Boolean,
        @SerializedName("loginType")
    val loginType: Any,
        @SerializedName("loginTypes")
    val loginTypes: List<String>,
        @SerializedName("needPageMove")
    val needPageMove: Boolean,
        @SerializedName("id")
    val id: String,
        @SerializedName("pageMove")
    val pageMove: String?,
        @SerializedName("phase")
    val phase: String,
        @SerializedName("returnUrl")
    val returnUrl: Any,
        @SerializedName("safetyExpireTime")
    val safetyExpireTime: Int,
        @SerializedName("sessionId")
    val sessionId: String,
        @SerializedName("siteId")
    val siteId: String,
        @SerializedName("socialLogin")
    val socialLogin: Boolean,
        @SerializedName("socialType")
    val socialType: String,
        @SerializedName("subscribeType")
    val subscribeType: String,
        @SerializedName("name")
    val name: String,
        @SerializedName("level")
    val level: Level?
) {

    // memNkmNm is the only var in this model, so the nickname can be changed after parsing.
    // Because data class equality and hashCode include it, changing it also changes the hashCode
    // of this object and of the ResponseAuth that holds it, which breaks lookups if either is kept
    // in a hash-based collection.
    data class CustomerInfo(
            @SerializedName("agrtYn")
        val agrtYn: Any,
            @SerializedName("custNum")
        val custNum: String,
            @SerializedName("bthd")
        val bthd: String,
            @SerializedName("gndrDvCd")
        val gndrDvCd: String,
            @SerializedName("existCi")
        val existCi: Any,
            @SerializedName("inatCnvrDttm")
        val inatCnvrDttm: Any,
            @SerializedName("lastLgnDttm")
        val lastLgnDttm: String,
            @SerializedName("lastLgnFailNotm")
        val lastLgnFailNotm: Int,
            @SerializedName("memAgrtList")
        val memAgrtList: List<MemAgrt>,
            @SerializedName("memImgUrlAdrs")
        val memImgUrlAdrs: String?,
            @SerializedName("memJnngDttm")
        val memJnngDttm: String,
            @SerializedName("memLgnList")
        val memLgnList: List<MemLgn>,
            @SerializedName("memNkmDefaultYn")
        val memNkmDefaultYn: String,
            @SerializedName("memNkmNm")
        var memNkmNm: String,
            @SerializedName("memStatCd")
        val memStatCd: Int,
            @SerializedName("mlgNum")
        val mlgNum: String,
            @SerializedName("pwdUpdGdncYn")
        val pwdUpdGdncYn: String,
            @SerializedName("sktPtnsYn")
        val sktPtnsYn: String,
            @SerializedName("tempPwdYn")
        val tempPwdYn: String,
            @SerializedName("ummCnvrYn")
        val ummCnvrYn: String
    ) {

        /**
         * Each element of memAgrtList is one of these. Two of its properties are typed Any, so
         * code must check their runtime type before using them.
         */
        data class MemAgrt(
                @SerializedName("agrtChnlCd")
            val agrtChnlCd: Any,
                @SerializedName("agrtChnlCdNm")
            val agrtChnlCdNm: Any,
                @SerializedName("agrtUpdDttm")
            val agrtUpdDttm: String,
                @SerializedName("agrtYn")
            val agrtYn: String,
                @SerializedName("memAgrtAitmCd")
            val memAgrtAitmCd: String,
                @SerializedName("memAgrtAitmCdNm")
            val memAgrtAitmCdNm: String
        )

        /**
         * Each element of memLgnList is one of these. The generated toString prints every
         * property, including the memPwd fields.
         */
        data class MemLgn(
                @SerializedName("delYn")
            val delYn: Any,
                @SerializedName("memLgnDvCd")
            val memLgnDvCd: String,
                @SerializedName("memLgnId")
            val memLgnId: String,
                @SerializedName("memPwd")
            val memPwd: Any,
                @SerializedName("memPwdConf")
            val memPwdConf: Any,
                @SerializedName("memPwdEnn")
            val memPwdEnn: String
        )
    }

    // Optional on ResponseAuth: when the level key is absent, the level property stays null rather
    // than holding a default Level.
    data class Level(
            @SerializedName("exp")
        val exp: Int,
            @SerializedName("expertTag")
        val expertTag: String,
            @SerializedName("level")
        val level: Int,
            @SerializedName("remainNextExp")
        val remainNextExp: Int,
            @SerializedName("supporters")
        val supporters: Boolean
    )

    // No property in this model has this type, so Gson never fills it from the response.
    // AuthCode.valueOf throws IllegalArgumentException for any name other than these three
    // constants.
    enum class AuthCode{
        L01,
        P07,
        P08
    }
}

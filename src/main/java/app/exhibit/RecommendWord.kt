/*
 * Gson fills one JSON record into these fields by their serialized names; only the two link fields
 * are declared nullable.
 */
package app.exhibit

import com.google.gson.annotations.SerializedName

data class RecommendWord(
    @SerializedName("lnkSrwrNm")
    val lnkSrwrNm: String?,
    @SerializedName("lnkUrlAdrs")
    val lnkUrlAdrs: String?,
    @SerializedName("oppbYn")
    val oppbYn: String,
    @SerializedName("rnum")
    val rnum: String,
    @SerializedName("srwrNm")
    val srwrNm: String
)

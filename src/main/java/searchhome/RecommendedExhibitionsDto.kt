/*
 * Gson model of the recommended-exhibitions response, with every JSON key bound explicitly through
 * SerializedName so the mapping does not depend on property names.
 */
package searchhome

import com.google.gson.annotations.SerializedName

data class RecommendedExhibitionsDto(
    @SerializedName("bizResCd")
    val bizResCd: String,
    @SerializedName("getListSrhConfig")
    val getListSrhConfig: GetListSrhConfig?,
    @SerializedName("logKey")
    val logKey: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("resultMessage")
    val resultMessage: String
) {
    /**
     * The config block is nullable on the outer class, but its list is declared non-null; the
     * mapper treats a missing block as an empty list.
     */
    data class GetListSrhConfig(
        @SerializedName("srwrMgmtLst")
        val srwrMgmtLst: List<SrwrMgmtLst>
    ) {
        /**
         * Fields typed Any? take whatever JSON value arrives, so Gson may fill them with a string,
         * number, map or list. Only lnkSrwrNm and srwrNm are read by the mapper.
         */
        data class SrwrMgmtLst(
            @SerializedName("catgNm")
            val catgNm: Any?,
            @SerializedName("exprEndDt")
            val exprEndDt: String,
            @SerializedName("exprStrtDt")
            val exprStrtDt: String,
            @SerializedName("indtSqc")
            val indtSqc: Int,
            @SerializedName("lnkSrwrNm")
            val lnkSrwrNm: String?,
            @SerializedName("lnkUrlAdrs")
            val lnkUrlAdrs: Any?,
            @SerializedName("oppbYn")
            val oppbYn: String,
            @SerializedName("rnum")
            val rnum: Int,
            @SerializedName("srwrDvCd")
            val srwrDvCd: String,
            @SerializedName("srwrExprDvCd")
            val srwrExprDvCd: String,
            @SerializedName("srwrLnkScrnDvCd")
            val srwrLnkScrnDvCd: Any?,
            @SerializedName("srwrNm")
            val srwrNm: String,
            @SerializedName("srwrSrn")
            val srwrSrn: String
        )
    }
}

/*
 * Gson request body that pairs a channel code with nullable agreement flags under fixed JSON keys.
 */
package agreement

import com.google.gson.annotations.SerializedName

data class RequestAgreementData(
    @SerializedName("channelCode")
    val channelCode: String,
    @SerializedName("agreements")
    val agreements: AgreementItem,
) {
    /**
     * By default Gson omits null fields, so a flag left null is absent from the JSON.
     */
    data class AgreementItem(
        @SerializedName("L01")
        val L01: Boolean?,
        @SerializedName("P07")
        val P07: Boolean?,
        @SerializedName("P08")
        val P08: Boolean?,
    )
}

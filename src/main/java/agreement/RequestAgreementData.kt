package agreement

import Kc.c_2

data class RequestAgreementData(
    @c_2("channelCode")
    val channelCode: String,
    @c_2("agreements")
    val agreements: AgreementItem,
) {
    /**
     * The flags are nullable, so null stays distinct from false.
     */
    data class AgreementItem(
        @c_2("L01")
        val L01: Boolean?,
        @c_2("P07")
        val P07: Boolean?,
        @c_2("P08")
        val P08: Boolean?,
    )
}

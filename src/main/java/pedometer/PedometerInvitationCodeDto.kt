package pedometer

import api.response.BaseDto

data class PedometerInvitationCodeDto(
    @Kc.c_2("data")
    val data: PedometerInvitationCodeData?
) : BaseDto() {

    /**
     * All fields are nullable; toInvitationCodeState reads only amount, so the others never reach
     * the entity.
     */
    data class PedometerInvitationCodeData(
        @Kc.c_2("code")
        val code: String?,
        @Kc.c_2("basis")
        val basis: Int?,
        @Kc.c_2("amount")
        val amount: Int?,
        @Kc.c_2("days")
        val days: List<String>?,
        @Kc.c_2("dcrError")
        val dcrError: Boolean?,
        @Kc.c_2("message")
        val message: String?,
        @Kc.c_2("detailMessage")
        val detailMessage: String?
    )
}

/*
 * Wraps a list of receivers and a flag named last inside a data holder.
 */
package app.pedometer3

data class PedometerInvitationDetailsEntity(
    val data: PedometerInvitationData
) {
    data class PedometerInvitationData(
        val content: List<Receiver>,
        val last: Boolean
    ) {
        data class Receiver(
            val inviteAt: String,
            val nickname: String
        )
    }
}

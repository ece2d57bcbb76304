/*
 * Wraps a single integer amount inside a nested data holder.
 */
package app.pedometer3

data class PedometerInvitationCodeEntity(
    val data: PedometerInvitationCodeData
) {
    data class PedometerInvitationCodeData(
        val amount: Int
    )
}

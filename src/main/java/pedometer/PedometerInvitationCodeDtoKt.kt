/*
 * Keeps only the amount in the entity, with 0 when data or amount is null.
 */
package pedometer

import app.pedometer3.PedometerInvitationCodeEntity

fun PedometerInvitationCodeDto.toInvitationCodeState(): PedometerInvitationCodeEntity {
    return PedometerInvitationCodeEntity(
        PedometerInvitationCodeEntity.PedometerInvitationCodeData(
            this.data?.amount ?: 0
        )
    )
}

package pedometer

import app.pedometer3.PedometerInvitationDetailsEntity
import app.pedometer3.PedometerInvitationDetailsEntity.PedometerInvitationData

/**
 * Null entries are skipped; a missing date or nickname becomes empty and a missing last flag false.
 */
fun PedometerInvitationDetailsDto.toDomain(): PedometerInvitationDetailsEntity {
    return PedometerInvitationDetailsEntity(
        data = PedometerInvitationData(
            content = data?.content?.mapNotNull { receiver ->
                receiver ?: return@mapNotNull null
                PedometerInvitationData.Receiver(
                    inviteAt = receiver.inviteAt.orEmpty(),
                    nickname = receiver.nickname.orEmpty()
                )
            } ?: emptyList(),
            last = data?.last ?: false
        )
    )
}

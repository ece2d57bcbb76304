/*
 * Converts a nullable mission-completion DTO into a domain entity with no nulls, putting a default
 * in place of each missing scalar: an empty string, zero or false. The nested month and reward
 * lists are rebuilt the same way, and an absent list becomes empty.
 */
package pedometer

import app.pedometer3.PedometerMissionCompleteEntity
import app.pedometer3.PedometerMissionCompleteEntity.PedometerMissionCompleteData

fun PedometerMissionCompleteDto.toDomain(): PedometerMissionCompleteEntity {
    // Even when data is null, the result holds an empty content list and last set to false.
    return PedometerMissionCompleteEntity(
        data = PedometerMissionCompleteData(
            // null entries are skipped rather than mapped to defaults
            content = data?.content?.mapNotNull { content ->
                content ?: return@mapNotNull null
                PedometerMissionCompleteData.Content(
                    month = content.month.orEmpty(),
                    attendanceCount = content.attendanceCount ?: 0,
                    rewardList = content.rewardList?.mapNotNull { reward ->
                        reward ?: return@mapNotNull null
                        // Each reward is mapped only after its null check, so a month can end up
                        // with fewer rewards than the DTO listed.
                        PedometerMissionCompleteData.Content.Reward(
                            received = reward.received ?: false,
                            title = reward.title.orEmpty()
                        )
                    } ?: emptyList()
                )
            } ?: emptyList(),
            last = data?.last ?: false
        )
    )
}

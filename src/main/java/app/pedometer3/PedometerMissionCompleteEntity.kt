/*
 * Wraps monthly entries, each holding an attendance count and rewards, plus a flag named last.
 */
package app.pedometer3

data class PedometerMissionCompleteEntity(
    val data: PedometerMissionCompleteData
) {
    data class PedometerMissionCompleteData(
        val content: List<Content>,
        val last: Boolean
    ) {
        data class Content(
            val month: String,
            val attendanceCount: Int,
            val rewardList: List<Reward>
        ) {
            data class Reward(
                val received: Boolean,
                val title: String
            )
        }
    }
}

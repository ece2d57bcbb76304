/*
 * Holds the nested data of a pedometer main screen as immutable Kotlin data classes, which compare
 * by value and support copy: received reward codes, a component list, and data per component such
 * as banners, missions and step periods. The types carry no logic of their own.
 */
package app.pedometer3

/**
 * Callers may leave out components, which then defaults to an empty list.
 */
data class PedometerMainEntity(
    val receivedReward: List<String>,
    val components: List<String> = listOf(),
    val componentsData: ComponentsData
){
    /**
     * Only enterCode and totalInfo may be null, and only enterCode may be left out, becoming null;
     * every other field must be supplied.
     */
    data class ComponentsData(
        val banners: List<Banner>,
        val daily: List<Daily>,
        val enterCode: EnterCode? = null,
        val invite: Invite,
        val monthly: Monthly,
        val todayStepByTime: List<TodayStepByTimeItem>,
        val totalInfo: TotalInfo?
    ){
        data class Banner(
            val media: Media,
            val targetUrl: String
        ){
            data class Media(
                val type: String,
                val url: String,
                val thumbnailUrl: String?
            )
        }
        data class Daily(
            val amount: Int,
            val basis: Int,
            val code: String
        )
        data class EnterCode(
            val expireAt: String,
            val rewardAmount: Int
        )
        data class Invite(
            val count: Int,
            val myCode: String?,
            val missions: List<Mission>
        )

        /**
         * Both Invite and Monthly hold lists of this type, so changing its fields affects both.
         */
        data class Mission(
            val actionType: String,
            val amount: Int,
            val basis: Int,
            val code: String,
            val received: Boolean,
            val title: String
        )

        data class Monthly(
            val days: List<Int>,
            val missions: List<Mission>
        )

        /**
         * Without periodDate, startTime and endTime, an item holds an empty list and zero for both
         * times.
         */
        data class TodayStepByTimeItem(
            val title: String,
            val titleLottieUrl: String,
            val topBgColor: String,
            val bottomBgColor: String,
            val periodDate:List<Int> = listOf(),
            val startTime: Int = 0,
            val endTime: Int = 0
        )

        /**
         * The totals are strings, not numbers, so any arithmetic on them needs parsing first.
         */
        data class TotalInfo(
            val startDate: String,
            val totalReward: String,
            val totalSteps: String
        )
    }
}

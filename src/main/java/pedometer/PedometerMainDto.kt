package pedometer

import Kc.c_2

/**
 * isAgree is the only var. Because data class equals and hashCode include it, changing it alters
 * the hash of an instance already stored in a hashed collection.
 */
data class PedometerMainDto(
    @c_2("isAgree")
    var isAgree: Boolean?,
    @c_2("receivedReward")
    val receivedReward: List<String>?,

    @c_2("components")
    val components: List<String>? = null,
    @c_2("componentsData")
    val componentsData: ComponentsData?,
) {
    /**
     * Each field is nullable, and list fields may hold null elements. Readers must handle both
     * cases. Only enterCode defaults to null, so callers constructing this in code must pass the
     * others explicitly.
     */
    data class ComponentsData(
        @c_2("banners")
        val banners: List<Banner?>?,
        @c_2("daily")
        val daily: List<Daily?>?,
        @c_2("enterCode")
        val enterCode: EnterCode? = null,
        @c_2("invite")
        val invite: Invite?,
        @c_2("monthly")
        val monthly: Monthly?,
        @c_2("todayStepByTime")
        val todayStepByTime: List<TodayStepByTimeItem?>?,
        @c_2("totalInfo")
        val totalInfo: TotalInfo?,
    ) {
        data class Banner(
            @c_2("media")
            val media: Media?,
            @c_2("targetUrl")
            val targetUrl: String?
        ) {
            data class Media(
                @c_2("type")
                val type: String?,
                @c_2("url")
                val url: String?,
                @c_2("thumbnailUrl")
                val thumbnailUrl: String?
            )
        }

        data class Daily(
            @c_2("amount")
            val amount: Int?,
            @c_2("basis")
            val basis: Int?,
            @c_2("code")
            val code: String?,
            @c_2("received")
            val received: Boolean?
        )

        data class EnterCode(
            @c_2("expireAt")
            val expireAt: String?,
            @c_2("rewardAmount")
            val rewardAmount: Int?
        )

        data class Invite(
            @c_2("count")
            val count: Int?,
            @c_2("myCode")
            val myCode: String?,
            @c_2("missions")
            val missions: List<Mission?>?,
            @c_2("invitationLink")
            val invitationLink: String?
        )

        /**
         * Invite and Monthly share this type, so a field change affects both.
         */
        data class Mission(
            @c_2("actionType")
            val actionType: String?,
            @c_2("amount")
            val amount: Int?,
            @c_2("basis")
            val basis: Int?,
            @c_2("code")
            val code: String?,
            @c_2("received")
            val received: Boolean?,
            @c_2("title")
            val title: String?
        )

        data class Monthly(
            @c_2("days")
            val days: List<Int?>?,
            @c_2("missions")
            val missions: List<Mission?>?
        )

        /**
         * periodDate, startTime and endTime default to null and may be omitted.
         */
        data class TodayStepByTimeItem(
            @c_2("code")
            val code: String?,
            @c_2("title")
            val title: String?,
            @c_2("titleLottieUrl")
            val titleLottieUrl: String?,// url
            @c_2("topBgColor")
            val topBgColor: String?,
            @c_2("bottomBgColor")
            val bottomBgColor: String?,
            @c_2("periodDate")
            val periodDate: List<Int?>? = null,
            @c_2("startTime")
            val startTime: Int? = null,
            @c_2("endTime")
            val endTime: Int? = null,
        )

        /**
         * The property is startDate, but the key given to c_2 is "manboStartDate", so renaming
         * either side breaks the match. All three totals are Strings, so any arithmetic needs
         * parsing first.
         */
        data class TotalInfo(
            @c_2("manboStartDate")
            val startDate: String?,
            @c_2("totalReward")
            val totalReward: String?,
            @c_2("totalSteps")
            val totalSteps: String?
        )
    }

    /**
     * No PedometerMainDto property holds this type.
     */
    data class Content(
        @c_2("rewardList")
        val rewardList: List<Reward?>?,
        @c_2("sectionTitleList")
        val sectionTitleList: List<SectionTitle?>?,
        @c_2("term")
        val term: String?
    ) {
        data class Reward(
            @c_2("amount")
            val amount: Int?,
            @c_2("basis")
            val basis: Int?,
            @c_2("code")
            val code: String?
        )

        data class SectionTitle(
            @c_2("basis")
            val basis: Int?,
            @c_2("code")
            val code: String?,
            @c_2("title")
            val title: String?,
            @c_2("titleLottieUrl")
            val titleLottieUrl: String?
        )
    }
}

/*
 * Data classes that mirror a pedometer main-screen JSON payload, filled by Gson through the keys
 * in each SerializedName annotation, so the property names can change but the annotation strings
 * must match the server keys exactly. PedometerMainDto holds top-level flags and lists, and
 * ComponentsData nests one block per screen section. Every property is nullable, and a key missing
 * from the JSON leaves its property null. Many lists are typed with nullable elements too, so
 * callers must handle a null list and null entries inside it. Content is a second nested root that
 * no property of PedometerMainDto points to.
 */
package pedometer

import com.google.gson.annotations.SerializedName

/**
 * Only isAgree is a var, so it is the one field that can be changed in place after parsing; every
 * other field is read-only. components is a list of plain strings, separate from the typed blocks
 * held in componentsData.
 */
data class PedometerMainDto(
    @SerializedName("isAgree")
    var isAgree: Boolean?,
    @SerializedName("receivedReward")
    val receivedReward: List<String>?,

    @SerializedName("components")
    val components: List<String>? = null,
    @SerializedName("componentsData")
    val componentsData: ComponentsData?,
) {
    /**
     * Each property holds one section's data; banners, daily and todayStepByTime are lists whose
     * entries may each be null.
     */
    data class ComponentsData(
        @SerializedName("banners")
        val banners: List<Banner?>?,
        @SerializedName("daily")
        val daily: List<Daily?>?,
        @SerializedName("enterCode")
        val enterCode: EnterCode? = null,
        @SerializedName("invite")
        val invite: Invite?,
        @SerializedName("monthly")
        val monthly: Monthly?,
        @SerializedName("todayStepByTime")
        val todayStepByTime: List<TodayStepByTimeItem?>?,
        @SerializedName("totalInfo")
        val totalInfo: TotalInfo?,
    ) {
        /**
         * targetUrl sits on the banner itself, not on its Media, so the media and the link can be
         * read separately.
         */
        data class Banner(
            @SerializedName("media")
            val media: Media?,
            @SerializedName("targetUrl")
            val targetUrl: String?
        ) {
            /**
             * type is a free-form String, so any check on it compares strings.
             */
            data class Media(
                @SerializedName("type")
                val type: String?,
                @SerializedName("url")
                val url: String?,
                @SerializedName("thumbnailUrl")
                val thumbnailUrl: String?
            )
        }

        /**
         * received is a nullable Boolean, so null is distinct from false and must be handled on
         * its own.
         */
        data class Daily(
            @SerializedName("amount")
            val amount: Int?,
            @SerializedName("basis")
            val basis: Int?,
            @SerializedName("code")
            val code: String?,
            @SerializedName("received")
            val received: Boolean?
        )

        /**
         * expireAt is kept as raw text, so any time comparison needs parsing first.
         */
        data class EnterCode(
            @SerializedName("expireAt")
            val expireAt: String?,
            @SerializedName("rewardAmount")
            val rewardAmount: Int?
        )

        /**
         * missions reuses the shared Mission type, the same one Monthly uses.
         */
        data class Invite(
            @SerializedName("count")
            val count: Int?,
            @SerializedName("myCode")
            val myCode: String?,
            @SerializedName("missions")
            val missions: List<Mission?>?,
            @SerializedName("invitationLink")
            val invitationLink: String?
        )

        /**
         * Both Invite.missions and Monthly.missions use this class, so adding, renaming or
         * retyping a field changes both sections.
         */
        data class Mission(
            @SerializedName("actionType")
            val actionType: String?,
            @SerializedName("amount")
            val amount: Int?,
            @SerializedName("basis")
            val basis: Int?,
            @SerializedName("code")
            val code: String?,
            @SerializedName("received")
            val received: Boolean?,
            @SerializedName("title")
            val title: String?
        )

        /**
         * days is a list of nullable Ints, so entries can be null, not only the list.
         */
        data class Monthly(
            @SerializedName("days")
            val days: List<Int?>?,
            @SerializedName("missions")
            val missions: List<Mission?>?
        )

        /**
         * topBgColor and bottomBgColor are Strings, so they must be parsed before use as colors.
         * The last three properties have Kotlin defaults, but an absent key still yields null.
         */
        data class TodayStepByTimeItem(
            @SerializedName("code")
            val code: String?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("titleLottieUrl")
            val titleLottieUrl: String?,// url
            @SerializedName("topBgColor")
            val topBgColor: String?,
            @SerializedName("bottomBgColor")
            val bottomBgColor: String?,
            @SerializedName("periodDate")
            val periodDate: List<Int?>? = null,
            @SerializedName("startTime")
            val startTime: Int? = null,
            @SerializedName("endTime")
            val endTime: Int? = null,
        )

        /**
         * The property is startDate, but the key given to SerializedName is "manboStartDate", so renaming
         * either side breaks the match. All three totals are Strings, so any arithmetic needs
         * parsing first.
         */
        data class TotalInfo(
            @SerializedName("manboStartDate")
            val startDate: String?,
            @SerializedName("totalReward")
            val totalReward: String?,
            @SerializedName("totalSteps")
            val totalSteps: String?
        )
    }

    /**
     * Nothing in PedometerMainDto refers to Content, so it is parsed on its own, not as part of
     * the main payload.
     */
    data class Content(
        @SerializedName("rewardList")
        val rewardList: List<Reward?>?,
        @SerializedName("sectionTitleList")
        val sectionTitleList: List<SectionTitle?>?,
        @SerializedName("term")
        val term: String?
    ) {
        /**
         * Same amount, basis and code fields as Daily, but without received.
         */
        data class Reward(
            @SerializedName("amount")
            val amount: Int?,
            @SerializedName("basis")
            val basis: Int?,
            @SerializedName("code")
            val code: String?
        )

        /**
         * Carries titleLottieUrl like TodayStepByTimeItem, also as a plain String.
         */
        data class SectionTitle(
            @SerializedName("basis")
            val basis: Int?,
            @SerializedName("code")
            val code: String?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("titleLottieUrl")
            val titleLottieUrl: String?
        )
    }
}

/*
 * Pedometer settings as Gson reads them: three text fields, the Int values sequence and
 * dailyMissionMultiplier, and lists of RewardItemData and SectionTitleItems. Gson matches JSON
 * keys by name, so field order does not matter.
 */
package belnefen

import com.google.gson.annotations.SerializedName

data class InitAppPedometer(
    @SerializedName("instruction") val instruction : String,
    @SerializedName("serviceName") val serviceName : String,
    @SerializedName("description") val description: String,
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("dailyMissionMultiplier") val dailyMissionMultiplier: Int,
    @SerializedName("rewardList") val rewardList: List<RewardItemData>,
    @SerializedName("sectionTitleList") val sectionTitleList : List<SectionTitleItems>
)

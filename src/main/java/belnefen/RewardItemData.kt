package belnefen

import com.google.gson.annotations.SerializedName

/**
 * basis and amount are plain Int values with no range checks.
 */
data class RewardItemData(
    // 보상 코드
    @field:SerializedName("code") val code: String,
    // 보상 기준
    @field:SerializedName("basis") val basis: Int,
    // 보상 금액
    @field:SerializedName("amount") val amount: Int
)

package belnefen

import Kc.c_2

/**
 * basis and amount are plain Int values with no range checks.
 */
data class RewardItemData(
    // 보상 코드
    @field:c_2("code") val code: String,
    // 보상 기준
    @field:c_2("basis") val basis: Int,
    // 보상 금액
    @field:c_2("amount") val amount: Int
)

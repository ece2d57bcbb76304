package live.token

import Kc.c_2

/**
 * Both fields are non-null; logKey sits beside the token data, not inside it.
 */
data class LiveTokenEntity(
    @c_2("data")
    val liveTokenData: LiveTokenData,
    @c_2("logKey")
    val logKey: String
)

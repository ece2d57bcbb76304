package live.token

import Kc.c_2

/**
 * Non-null coreToken; LiveTokenEntity nests this under its liveTokenData property.
 */
data class LiveTokenData(
    @c_2("coreToken")
    val coreToken: String
)

package social.login

import Kc.c_2

data class SocialLoginResult(
    @c_2("socialType")
    val socialType: String,
    @c_2("accessKey")
    val accessKey: String
) {
    companion object {
        /**
         * Fixed JSON text whose single "action" key holds "back".
         */
        const val BACK_ACTION = "{\"action\":\"back\"}"
    }
}

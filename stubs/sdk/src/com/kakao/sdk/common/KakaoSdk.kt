// Stand-in for the Kakao SDK's KakaoSdk (com.kakao.sdk:v2-common), which the registry here doesn't serve.
// init keeps only the application context; no app key is kept or sent anywhere.
package com.kakao.sdk.common

import android.content.Context

object KakaoSdk {

    /** The application context handed to init, or null before init. */
    var applicationContext: Context? = null
        private set

    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context, appKey: String) {
        applicationContext = context.applicationContext
    }
}

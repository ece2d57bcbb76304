/*
 * Splash banner listener that only writes log lines, one with the error on a failed load and one
 * on impression. It changes no state, so the splash layout stays the same either way.
 */
package app.toast

import app.util.FileLogger
import app.ads.AdCallback
import app.error.AdError

class ObleRiaSplashAdListener : AdCallback() {

    override fun onAdFailedToLoad(error: AdError) {
        super.onAdFailedToLoad(error)
        FileLogger.logWarning("ObleRia: ObleRiaSplashComponent 광고 로드 실패 : " + error)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        FileLogger.logWarning("ObleRia: ObleRiaSplashComponent 광고 로드 성공 ")
    }

}

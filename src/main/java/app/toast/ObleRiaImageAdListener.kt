/*
 * Logs each banner ad callback and writes the two flags shared with RaldaTroObleRiaImageView. A
 * failed load sets adFailed, and an impression sets adLoaded, which stops configureAdView from
 * requesting again. The other callbacks only log.
 */
package app.toast

import app.util.FileLogger
import app.ads.AdCallback
import app.error.AdError
import androidx.compose.runtime.MutableState

class ObleRiaImageAdListener(
    private val adFailed: MutableState<Boolean>,
    private val adLoaded: MutableState<Boolean>
) : AdCallback() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        FileLogger.logWarning("ObleRia: ObleRiaImageView onAdClicked 광고 클릭 시 호출 ")
    }

    override fun onAdFailedToLoad(error: AdError) {
        super.onAdFailedToLoad(error)
        // This makes RaldaTroObleRiaImageView return early, so the failed ad takes no space.
        adFailed.value = true
        FileLogger.logWarning("ObleRia: ObleRiaImageView 광고 로드 실패 : " + error + " ")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        FileLogger.logWarning("ObleRia: ObleRiaImageView 광고 로드 성공 ")
        // The loaded flag is set on impression, not in onAdLoaded.
        adLoaded.value = true
    }

    override fun onAdOpened() {
        super.onAdOpened()
        FileLogger.logWarning("ObleRia: ObleRiaImageView onAdOpened 배너클릭해 랜딩url이 열리면 호출됨 ")
    }

}

/*
 * Logs each callback for PedometerObleRiaImageView. A failed load is reported through
 * onErrorCallback with true, and the caller decides how to react. An impression sets the shared
 * adFailed flag.
 */
package app.toast

import app.util.FileLogger
import app.ads.AdCallback
import app.error.AdError
import androidx.compose.runtime.MutableState

class ObleRiaPedometerAdListener(
    private val adFailed: MutableState<Boolean>,
    private val onErrorCallback: (Boolean) -> Unit
) : AdCallback() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        FileLogger.logWarning("ObleRia: ObleRiaImageView onAdClicked 광고 클릭 시 호출 ")
    }

    override fun onAdFailedToLoad(error: AdError) {
        super.onAdFailedToLoad(error)
        onErrorCallback(true)
        FileLogger.logWarning("ObleRia: ObleRiaImageView 광고 로드 실패 : " + error + " ")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        FileLogger.logWarning("ObleRia: ObleRiaImageView 광고 로드 성공 ")
        // Writing this state reruns the update block, which then attaches a new listener without
        // loading another ad.
        adFailed.value = true
    }

    override fun onAdOpened() {
        super.onAdOpened()
        FileLogger.logWarning("ObleRia: ObleRiaImageView onAdOpened 배너클릭해 랜딩url이 열리면 호출됨 ")
    }

}

package app.ads

import app.error.AdError

/**
 * Every callback has an empty default, so a subclass overrides only the events it handles.
 */
abstract class AdCallback {
    /**
     * Called when the ad is loaded and ready to be shown.
     */
    open fun onAdLoaded() {}

    /**
     * Called when the ad has been clicked.
     */
    open fun onAdClicked() {}

    /**
     * Called when the ad fails to load.
     *
     * @param error The error that caused the ad to fail loading.
     */
    open fun onAdFailedToLoad(error: AdError) {}

    /**
     * Called when the ad is closed.
     */
    open fun onAdClosed() {}

    /**
     * Called when an impression is recorded for the ad.
     */
    open fun onAdImpression() {}

    /**
     * Called when the ad is opened.
     */
    open fun onAdOpened() {}
}

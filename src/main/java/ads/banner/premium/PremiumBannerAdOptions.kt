package ads.banner.premium

import ads.options.ObleRiaButtonOptions
import ads.options.ObleRiaHintAssetOptions
import ads.options.ObleRiaImageOptions
import ads.options.ObleRiaStandardVideoOptions
import ads.options.ObleRiaTextOptions

/**
 * Represents the options for displaying a banner ad.
 *
 * @property adCount The number of ads. Values are clamped to the range 0 to 20.
 * @property imageOptions Image options.
 * @property expandedImageOptions Image options for expanded creatives.
 * @property expandedVideoOptions Video options for expanded creatives.
 * @property ctaButtonOptions Options for the call-to-action button.
 * @property advertiserTextOptions Options for advertiser text.
 * @property adTextOptions Options for ad text.
 * @property hintAssetOptions Options for the hint asset.
 */
class PremiumBannerAdOptions(
    var adCount: Int = 4,
    var imageOptions: ObleRiaImageOptions? = null,
    var expandedImageOptions: ObleRiaImageOptions? = null,
    var expandedVideoOptions: ObleRiaStandardVideoOptions? = null,
    var ctaButtonOptions: ObleRiaButtonOptions? = null,
    var advertiserTextOptions: ObleRiaTextOptions? = null,
    var adTextOptions: ObleRiaTextOptions? = null,
    var hintAssetOptions: ObleRiaHintAssetOptions? = null
) {

    /**
     * The clamp runs only at construction. For example, -3 becomes 0, 25 becomes 20, and 4 is
     * kept. Assigning adCount later on this var is not clamped.
     */
    init {
        if (adCount <= 0) {
            adCount = 0
        } else if (adCount >= 20) {
            adCount = 20
        }
    }

    /**
     * A builder for creating a [PremiumBannerAdOptions] instance.
     */
    class Builder {
        /**
         * This default matches the constructor's default of 4.
         */
        private var adCount: Int = 4
        private var imageOptions: ObleRiaImageOptions? = null
        private var expandedImageOptions: ObleRiaImageOptions? = null
        private var expandedVideoOptions: ObleRiaStandardVideoOptions? = null
        private var ctaButtonOptions: ObleRiaButtonOptions? = null
        private var advertiserTextOptions: ObleRiaTextOptions? = null
        private var adTextOptions: ObleRiaTextOptions? = null
        private var hintAssetOptions: ObleRiaHintAssetOptions? = null

        /**
         * Sets the number of ads. The value is clamped to the range 0 to 20 when built.
         *
         * @param adCount The number of ads.
         * @return The builder instance.
         */
        fun setAdCount(adCount: Int): Builder = apply {
            // The value is stored as given. The clamp to 0..20 happens in the init block when
            // build() constructs the options.
            this.adCount = adCount
        }

        /**
         * Sets the image options.
         */
        fun setImageOptions(imageOptions: ObleRiaImageOptions): Builder = apply {
            // These setters accept only non-null values. A builder therefore cannot set an option
            // back to null once it is set; a new builder leaves it null.
            this.imageOptions = imageOptions
        }

        /**
         * Sets the image options for expanded creatives.
         */
        fun setExpandedImageOptions(expandedImageOptions: ObleRiaImageOptions): Builder = apply {
            this.expandedImageOptions = expandedImageOptions
        }

        /**
         * Sets the video options for expanded creatives.
         */
        fun setExpandedVideoOptions(expandedVideoOptions: ObleRiaStandardVideoOptions): Builder =
            apply {
                this.expandedVideoOptions = expandedVideoOptions
            }

        /**
         * Sets options for the call-to-action button.
         */
        fun setCtaButtonOptions(ctaButtonOptions: ObleRiaButtonOptions): Builder = apply {
            this.ctaButtonOptions = ctaButtonOptions
        }

        /**
         * Sets options for the advertiser text.
         */
        fun setAdvertiserTextOptions(advertiserTextOptions: ObleRiaTextOptions): Builder = apply {
            this.advertiserTextOptions = advertiserTextOptions
        }

        /**
         * Sets options for the ad text.
         */
        fun setAdTextOptions(adTextOptions: ObleRiaTextOptions): Builder = apply {
            this.adTextOptions = adTextOptions
        }

        /**
         * Sets options for the hint asset.
         */
        fun setHintAssetOptions(hintAssetOptions: ObleRiaHintAssetOptions): Builder = apply {
            this.hintAssetOptions = hintAssetOptions
        }

        /**
         * Builds the [PremiumBannerAdOptions] instance.
         *
         * @return A configured [PremiumBannerAdOptions] instance.
         */
        fun build(): PremiumBannerAdOptions = PremiumBannerAdOptions(
            adCount,
            imageOptions,
            expandedImageOptions,
            expandedVideoOptions,
            ctaButtonOptions,
            advertiserTextOptions,
            adTextOptions,
            hintAssetOptions
        )
    }
}

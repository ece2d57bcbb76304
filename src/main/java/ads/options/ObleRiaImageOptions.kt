package ads.options

import app.utils.DisplayUtils

/**
 * Options for image display in ads.
 * 
 * Currently supports setting the background color for the image view.
 * 
 * The background color should be provided as a hex string (e.g., "#FFFFFF" or "#FFFFFFFF" with alpha).
 * If no color is provided, the background color stays null.
 * 
 * ## Example
 * ```kotlin
 * val options = ObleRiaImageOptions.ImageOptionsBuilder()
 *     .withBackgroundColor("#F5F5F5")
 *     .build()
 * ```
 */
class ObleRiaImageOptions(backgroundColor: String? = null) {
    /**
     * The fallback is null, so unlike the other option classes no default color is substituted and
     * the field may remain null.
     */
    var backgroundColor: String? = DisplayUtils.parseColorOrDefault(backgroundColor, null)

    class ImageOptionsBuilder {
        var backgroundColor: String? = null

        /**
         * Sets the background color for the image view.
         * 
         * @param backgroundColor Hex color string (e.g., "#FFFFFF" for white)
         */
        fun withBackgroundColor(backgroundColor: String): ImageOptionsBuilder {
            // The color is checked here and again in the constructor, both times with a null
            // fallback.
            this.backgroundColor = DisplayUtils.parseColorOrDefault(backgroundColor, null)
            return this
        }

        /**
         * Builds and returns the configured [ObleRiaImageOptions] instance.
         */
        fun build(): ObleRiaImageOptions {
            return ObleRiaImageOptions(
                backgroundColor = backgroundColor
            )
        }
    }
}

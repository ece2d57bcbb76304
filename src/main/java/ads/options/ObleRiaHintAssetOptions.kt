package ads.options

import app.utils.DisplayUtils

/**
 * Options for hint assets in ads.
 * 
 * These options control the appearance of hint assets. Both colors can be set independently.
 * 
 * Colors should be provided as hex strings (e.g., "#2c68ff" or "#ffffff").
 * 
 * ## Default Values
 * - Primary color: `#2c68ff` (blue)
 * - Secondary color: `#ffffff` (white)
 * 
 * ## Example
 * ```kotlin
 * val options = ObleRiaHintAssetOptions.HintAssetOptionsBuilder()
 *     .withPrimaryColor("#4285F4")
 *     .withSecondaryColor("#FFFFFF")
 *     .build()
 * ```
 */
class ObleRiaHintAssetOptions(primaryColor: String? = "#2c68ff",
                              secondaryColor: String? = "#ffffff") {

    /**
     * Both colors are stored as given, without going through parseColorOrDefault. The defaults
     * apply only when an argument is omitted, so an explicit null is kept.
     */
    var primaryColor: String? = primaryColor
    var secondaryColor: String? = secondaryColor

    class HintAssetOptionsBuilder {
        var primaryColor: String = "#2c68ff"
        var secondaryColor: String = "#ffffff"

        /**
         * Sets the primary color for hint asset elements.
         * 
         * @param primaryColor Hex color string (e.g., "#4285F4")
         */
        fun withPrimaryColor(primaryColor: String): HintAssetOptionsBuilder {
            // The non-null default lets the result be asserted with !!, which keeps the field a
            // String. A null return would throw NullPointerException.
            this.primaryColor = DisplayUtils.parseColorOrDefault(primaryColor, "#2c68ff")!!
            return this
        }

        /**
         * Sets the secondary color for hint asset elements.
         * 
         * @param secondaryColor Hex color string (e.g., "#FFFFFF")
         */
        fun withSecondaryColor(secondaryColor: String): HintAssetOptionsBuilder {
            this.secondaryColor = DisplayUtils.parseColorOrDefault(secondaryColor, "#ffffff")!!
            return this
        }

        /**
         * Builds and returns the configured [ObleRiaHintAssetOptions] instance.
         */
        fun build(): ObleRiaHintAssetOptions {
            // build() always passes both fields, so the constructor defaults never apply through
            // the builder.
            return ObleRiaHintAssetOptions(
                primaryColor = primaryColor,
                secondaryColor = secondaryColor
            )
        }
    }

}

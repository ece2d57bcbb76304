package ads.options

import app.ads.VideoOptions

/**
 * Options for standard video ads.
 * 
 * These options control the behavior and appearance of standard video advertisements.
 * 
 * ## Supported Options
 * - **autoPlay**: Whether video starts automatically
 * - **playCondition**: When video should play (default AUTO_START)
 * - **quality**: Preferred video quality (default AUTO)
 * - **backgroundColor**: Background color for video container (hex string)
 * - **progressBarColor**: Color for the progress bar (hex string)
 * 
 * Colors should be provided as hex strings (e.g., "#CCFFFFFF" or "#FFFFFF").
 * 
 * ## Example
 * ```kotlin
 * val options = ObleRiaStandardVideoOptions.StandardVideoOptionsBuilder()
 *     .withAutoPlay(true)
 *     .withQuality("AUTO")
 *     .withBackgroundColor("#000000")
 *     .withProgressBarColor("#FF0000")
 *     .build()
 * ```
 */
class ObleRiaStandardVideoOptions(
    override val isAutoPlay: Boolean = true,
    override val playCondition: String = "AUTO_START",

    override val quality: String = "AUTO",
    val backgroundColor: String = "#CCFFFFFF",
    val progressBarColor: String = "#FFFFFF",

) : VideoOptions(
    isAutoPlay,
    playCondition,
    true,
    quality
) {
    /**
     * Builder class for [ObleRiaStandardVideoOptions].
     * 
     * Provides a fluent API to configure video display options.
     */
    class StandardVideoOptionsBuilder {
        /**
         * These defaults duplicate the constructor's, so change both together. build() always
         * passes every field, so the constructor defaults never apply through the builder.
         */
        var autoPlay: Boolean = true
        var playCondition: String = "AUTO_START"
        var quality: String = "AUTO"
        /**
         * Colors are kept as plain strings and never passed through parseColorOrDefault, so a
         * malformed value is stored unchanged.
         */
        var backgroundColor: String = "#CCFFFFFF"
        var progressBarColor: String = "#FFFFFF"

        /**
         * Sets whether autoplay is enabled.
         * 
         * @param autoPlay Whether video starts automatically
         */
        fun withAutoPlay(autoPlay: Boolean): StandardVideoOptionsBuilder {
            // This value reaches VideoOptions as isAutoPlay through the constructor.
            this.autoPlay = autoPlay
            return this
        }

        /**
         * Sets the play condition.
         * 
         * @param playCondition When video should play (e.g., AUTO_START)
         */
        fun withPlayCondition(playCondition: String): StandardVideoOptionsBuilder {
            // Any string is accepted. Nothing here checks it against known values such as
            // AUTO_START.
            this.playCondition = playCondition
            return this
        }

        /**
         * Sets the preferred video quality.
         * 
         * @param quality Preferred quality (e.g., AUTO)
         */
        fun withQuality(quality: String): StandardVideoOptionsBuilder {
            // Any string is accepted, as with the play condition.
            this.quality = quality
            return this
        }

        /**
         * Sets the background color for the video container.
         * 
         * @param backgroundColor Hex color string (e.g., "#000000")
         */
        fun withBackgroundColor(backgroundColor: String): StandardVideoOptionsBuilder {
            this.backgroundColor = backgroundColor
            return this
        }

        /**
         * Sets the color for the video progress bar.
         * 
         * @param progressBarColor Hex color string (e.g., "#FF0000")
         */
        fun withProgressBarColor(progressBarColor: String): StandardVideoOptionsBuilder {
            this.progressBarColor = progressBarColor
            return this
        }

        /**
         * Builds and returns the configured [ObleRiaStandardVideoOptions] instance.
         */
        fun build(): ObleRiaStandardVideoOptions {
            // The third VideoOptions argument is fixed to true in the class header, so no builder
            // setting reaches it.
            return ObleRiaStandardVideoOptions(
                isAutoPlay = autoPlay,
                playCondition = playCondition,
                quality = quality,
                backgroundColor = backgroundColor,
                progressBarColor = progressBarColor,
            )
        }
    }
}

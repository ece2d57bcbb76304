package ads.options

import app.utils.DisplayUtils

/**
 * Options for text elements in ads.
 * 
 * These options control the appearance of text in ads, including:
 * - **Font color** - Text color (hex string)
 * - **Font size** - Text size
 * - **Font style** - Typeface style (bold, italic, etc.)
 * 
 * The font color should be provided as a hex string (e.g., "#FFFFFF" or "#FFFFFFFF" with alpha).
 * If no color is provided, defaults to white.
 * 
 * ## Example
 * ```kotlin
 * val options = ObleRiaTextOptions.TextOptionsBuilder()
 *     .withFontColor("#000000")
 *     .withFontSize(14f)
 *     .withFontStyle(Typeface.BOLD)
 *     .build()
 * ```
 */
open class ObleRiaTextOptions(
    open var fontColor: String? = null,
    open var fontSize: Float? = null,
    open var fontStyle: Int? = null
) {

    /**
     * A null color falls back to white. A subclass that overrides fontColor sees only null in this
     * pass, because its own field is not yet assigned, so it must repeat this call in its own
     * init.
     */
    init {
        this.fontColor = DisplayUtils.parseColorOrDefault(this.fontColor, "#FFFFFF")
    }

    /**
     * fontSize and fontStyle stay null unless set. Only the color gets a default.
     */
    class TextOptionsBuilder {
        var fontColor: String? = null
        var fontStyle: Int? = null
        var fontSize: Float? = null

        /**
         * Sets the font color for text elements.
         * 
         * @param fontColor Hex color string (e.g., "#FFFFFF" for white)
         */
        fun withFontColor(fontColor: String): TextOptionsBuilder {
            // The color is checked here with a white fallback, and once more by the init block
            // when build() creates the object.
            this.fontColor = DisplayUtils.parseColorOrDefault(fontColor, "#FFFFFF")
            return this
        }

        /**
         * Sets the font style.
         * 
         * @param fontStyle Typeface style (e.g., Typeface.BOLD)
         */
        fun withFontStyle(fontStyle: Int): TextOptionsBuilder {
            this.fontStyle = fontStyle
            return this
        }

        /**
         * Sets the font size.
         * 
         * @param fontSize Font size
         */
        fun withFontSize(fontSize: Float): TextOptionsBuilder {
            this.fontSize = fontSize
            return this
        }

        /**
         * Builds and returns the configured [ObleRiaTextOptions] instance.
         */
        fun build(): ObleRiaTextOptions {
            return ObleRiaTextOptions(
                fontColor = fontColor,
                fontStyle = fontStyle,
                fontSize = fontSize
            )
        }
    }
}

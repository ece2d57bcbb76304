package ads.options

import app.utils.DisplayUtils

/**
 * Options for buttons in ads.
 * 
 * These options control the appearance of buttons, including:
 * - **Background color** - Button background color
 * - **Font color** - Button text color
 * - **Font size** - Button text size
 * - **Font style** - Button text style (bold, italic, etc.)
 * 
 * Colors should be provided as hex strings (e.g., "#FFFFFF" or "#FFFFFFFF" with alpha).
 * 
 * ## Default Values
 * - Background color: `#B3000000` (semi-transparent black)
 * - Font color: `#FFFFFF` (white)
 * 
 * ## Example
 * ```kotlin
 * val options = ObleRiaButtonOptions.ButtonOptionsBuilder()
 *     .withBackgroundColor("#4285F4")
 *     .withFontColor("#FFFFFF")
 *     .withFontSize(16f)
 *     .withFontStyle(Typeface.BOLD)
 *     .build()
 * ```
 */
class ObleRiaButtonOptions(backgroundColor: String? = null, override var fontColor: String? = null, override var fontSize: Float? = null, override var fontStyle: Int? = null) :
    ObleRiaTextOptions(fontColor, fontSize, fontStyle) {
    /**
     * A null background color falls back to semi-transparent black, #B3000000.
     */
    var backgroundColor: String? = DisplayUtils.parseColorOrDefault(backgroundColor, "#B3000000")

    init {
        // The superclass init reads the overridden fontColor before this class has stored its own
        // field, so that pass only sees null. This second call checks the value actually passed
        // in, with white as the fallback.
        this.fontColor = DisplayUtils.parseColorOrDefault(this.fontColor, "#FFFFFF")
    }


    /**
     * Color fields left null get the constructor fallbacks when build() runs. Size and style stay
     * null unless set.
     */
    class ButtonOptionsBuilder {
        var backgroundColor: String? = null
        var fontColor: String? = null
        var fontStyle: Int? = null
        var fontSize: Float? = null

        /**
         * Sets the background color for buttons.
         * 
         * @param backgroundColor Hex color string (e.g., "#4285F4")
         */
        fun withBackgroundColor(backgroundColor: String): ButtonOptionsBuilder {
            // The fallback here is opaque #000000. The result is checked again by the constructor,
            // which uses #B3000000 as its fallback.
            this.backgroundColor = DisplayUtils.parseColorOrDefault(backgroundColor, "#000000")
            return this
        }

        /**
         * Sets the font color for button text.
         * 
         * @param fontColor Hex color string (e.g., "#FFFFFF")
         */
        fun withFontColor(fontColor: String): ButtonOptionsBuilder {
            this.fontColor = DisplayUtils.parseColorOrDefault(fontColor, "#FFFFFF")
            return this
        }

        /**
         * Sets the font style for button text.
         * 
         * @param fontStyle Typeface style (e.g., Typeface.BOLD)
         */
        fun withFontStyle(fontStyle: Int): ButtonOptionsBuilder {
            this.fontStyle = fontStyle
            return this
        }

        /**
         * Sets the font size for button text.
         * 
         * @param fontSize Font size
         */
        fun withFontSize(fontSize: Float): ButtonOptionsBuilder {
            this.fontSize = fontSize
            return this
        }

        /**
         * Builds and returns the configured [ObleRiaButtonOptions] instance.
         */
        fun build(): ObleRiaButtonOptions {
            return ObleRiaButtonOptions(
                backgroundColor = backgroundColor,
                fontColor = fontColor,
                fontStyle = fontStyle,
                fontSize = fontSize
            )
        }
    }
}

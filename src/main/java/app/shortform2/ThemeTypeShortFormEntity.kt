/*
 * Groups ShortFormItem entries into themed tabs, each with a tab title, an optional heading and
 * optional more-button data.
 */
package app.shortform2

data class ThemeTypeShortFormEntity(
    val squadXType: String?,
    val themes: List<Theme>
) {
    data class Theme(
        val id: String,
        val bgImages: String?,
        val tabTitle: String,
        val titleType: String,
        val title: ThemeTitle?,
        val more: ThemeMore?,
        val items: List<ShortFormItem>
    ) {
        data class ThemeTitle(
            val text: String?,
            val fontColor: String?
        )

        /**
         * Every field is nullable, so a more button can arrive with no name or no link.
         */
        data class ThemeMore(
            val buttonName: String?,
            val link: String?,
            val fontColor: String?
        )
    }
}

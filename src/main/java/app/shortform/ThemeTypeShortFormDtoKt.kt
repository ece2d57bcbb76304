/*
 * Builds a ThemeTypeShortFormEntity from a ThemeTypeShortFormDto. The result holds one main theme
 * taken from setup and items, followed by one theme per sub-theme. Main-theme fields are read
 * through null-safe chains with "" or null fallbacks. Sub-theme themes and titles are read without
 * null checks. Three private helpers, shared by both paths, build the title, the optional "more"
 * link and the item list, so both kinds of theme come out in the same shape.
 */
package app.shortform

import app.shortform2.ShortFormItem
import app.shortform2.ThemeTypeShortFormEntity
import common.extension.toSingleLineNonBreaking as newlinesToNbsp

/**
 * The theme list is the main theme plus the mapped sub-themes, with null subThemes treated as
 * empty. For example, two sub-themes give three themes, main first, and null subThemes gives a
 * single theme.
 */
fun ThemeTypeShortFormDto.toThemeTypeShortForm(): ThemeTypeShortFormEntity {
    val themeTypeShortFormDto = this
    return ThemeTypeShortFormEntity(
        squadXType = this.setup.type,
        themes = listOf(
            ThemeTypeShortFormEntity.Theme(
                id = themeTypeShortFormDto.setup.id,
                bgImages = themeTypeShortFormDto.setup.themes?.bgImages?.mobileImageUrl ?: "",
                tabTitle = themeTypeShortFormDto.setup.themes
                    ?.titles
                    ?.first
                    ?.let {
                        // When isButtonName is true the tab shows title, and otherwise buttonName.
                        // The chosen text then goes through toSingleLineNonBreaking, and a null
                        // themes, titles or first gives "".
                        if (it.isButtonName) {
                            it.title
                        } else {
                            it.buttonName
                        }
                    }?.newlinesToNbsp()
                    ?: "",
                titleType = themeTypeShortFormDto.setup.themes?.titleType ?: "",
                title = toThemeImage(themeTypeShortFormDto.setup.themes?.titles?.first),
                more = toThemeLink(
                    second = themeTypeShortFormDto.setup.themes?.titles?.second,
                    linkUrl = themeTypeShortFormDto.setup.themes?.linkUrl
                ),
                items = toThemeTypeList(
                    themeTypeShortFormDto.items
                ),
            )
        ) + themeTypeShortFormDto.setup.subThemes?.map {
            // A sub-theme takes its id from its own id, while the main theme uses
            // setup.id.
            ThemeTypeShortFormEntity.Theme(
                id = it.id,
                bgImages = it.subThemeSetup.themes.bgImages?.mobileImageUrl ?: "",
                tabTitle = it.subThemeSetup.themes
                    .titles
                    .first
                    ?.let {
                        // This uses the same title-or-buttonName choice as the main theme. Here
                        // only first is null-checked, because themes and titles are read directly.
                        if (it.isButtonName) {
                            it.title
                        } else {
                            it.buttonName
                        }
                    }?.newlinesToNbsp()
                    ?: "",
                titleType = it.subThemeSetup.themes.titleType,
                title = toThemeImage(it.subThemeSetup.themes.titles.first),
                more = toThemeLink(
                    second = it.subThemeSetup.themes.titles.second,
                    linkUrl = it.subThemeSetup.themes.linkUrl
                ),
                items = toThemeTypeList(
                    it.subThemeItems
                ),
            )
        }.orEmpty(),
    )
}

/**
 * A null second gives no "more" entry at all. A non-null second still yields an entry when linkUrl
 * is null, with a null link.
 */
private fun toThemeLink(
    second: ThemeTypeShortFormDto.Second?,
    linkUrl: String?
): ThemeTypeShortFormEntity.Theme.ThemeMore? =
    second?.let {
        ThemeTypeShortFormEntity.Theme.ThemeMore(
            buttonName = second.title,
            link = linkUrl,
            fontColor = it.fontColor
        )
    }

/**
 * Always returns a ThemeTitle, even when titlesValue is null, in which case both title and font
 * color are "".
 */
private fun toThemeImage(titlesValue: ThemeTypeShortFormDto.First?) =
    ThemeTypeShortFormEntity.Theme.ThemeTitle(
        titlesValue?.title ?: "",
        titlesValue?.fontColor ?: ""
    )

/**
 * Each item and its products are mapped in order. The counter keeps only joinCount, the same way
 * ShortFormDto items are converted.
 */
private fun toThemeTypeList(themeItemList: List<ThemeTypeShortFormDto.Item>) =
    themeItemList.map {
        ShortFormItem(
            title = it.title,
            images = it.images,
            playUrl = it.playUrl,
            products = it.products.map { product ->
                ShortFormItem.Product(
                    name = product.name,
                    priceType = product.priceType,
                    priceValue = product.priceValue,
                    discountPrice = product.discountPrice,
                    images = product.images
                )
            },
            counter = ShortFormItem.Counter(joinCount = it.counter.joinCount),
            tags = it.tags,
            id = it.id
        )
    }

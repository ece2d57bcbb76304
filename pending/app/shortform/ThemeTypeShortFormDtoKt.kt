package app.shortform

import app.shortform2.ShortFormItem
import app.shortform2.ThemeTypeShortFormEntity
import common.extension.newlinesToNbsp

/**
 * The main theme always comes first, followed by the sub-themes in their given order. With no
 * sub-themes the list holds only the main theme.
 */
fun ThemeTypeShortFormDto.toThemeTypeShortForm(): ThemeTypeShortFormEntity {
    val themeTypeShortFormDto = this
    return ThemeTypeShortFormEntity(
        squadXType = this.setupValue.squadXType,
        themeList = listOf(
            ThemeTypeShortFormEntity.Theme(
                id = themeTypeShortFormDto.setupValue.id,
                backgroundImage = themeTypeShortFormDto.setupValue.themesValue?.bgImagesValue?.mobileImageUrlValue ?: "",
                title = themeTypeShortFormDto.setupValue.themesValue
                    ?.titlesValue
                    ?.firstValue
                    ?.let {
                        if (it.isButtonNameValue) {
                            it.titleValue
                        } else {
                            it.buttonNameValue
                        }
                    }?.newlinesToNbsp()
                    ?: "",
                titleType = themeTypeShortFormDto.setupValue.themesValue?.titleTypeValue ?: "",
                titleImage = toThemeImage(themeTypeShortFormDto.setupValue.themesValue?.titlesValue?.firstValue),
                link = toThemeLink(
                    second = themeTypeShortFormDto.setupValue.themesValue?.titlesValue?.secondValue,
                    linkUrl = themeTypeShortFormDto.setupValue.themesValue?.linkUrlValue
                ),
                itemList = toThemeTypeList(
                    themeTypeShortFormDto.itemsValue
                ),
            )
        ) + themeTypeShortFormDto.setupValue.subThemes?.map {
            // A sub-theme takes its id from its own idValue, while the main theme uses
            // setupValue.id.
            ThemeTypeShortFormEntity.Theme(
                id = it.idValue,
                backgroundImage = it.setupValue.themesValue?.bgImagesValue?.mobileImageUrlValue ?: "",
                title = it.setupValue.themesValue
                    ?.titlesValue
                    ?.firstValue
                    ?.let {
                        if (it.isButtonNameValue) {
                            it.titleValue
                        } else {
                            it.buttonNameValue
                        }
                    }?.newlinesToNbsp()
                    ?: "",
                titleType = it.setupValue.themesValue?.titleTypeValue ?: "",
                titleImage = toThemeImage(it.setupValue.themesValue?.titlesValue?.firstValue),
                link = toThemeLink(
                    second = it.setupValue.themesValue?.titlesValue?.secondValue,
                    linkUrl = it.setupValue.themesValue?.linkUrlValue
                ),
                itemList = toThemeTypeList(
                    it.itemsValue
                ),
            )
        }.orEmpty(),
    )
}

/**
 * Returns null when there is no second title, even if linkUrl is set. When second is present, a
 * null linkUrl is passed through unchanged.
 */
private fun toThemeLink(
    second: ThemeTypeShortFormDto.Second?,
    linkUrl: String?
): ThemeTypeShortFormEntity.Theme.ThemeMore? =
    second?.let {
        ThemeTypeShortFormEntity.Theme.ThemeMore(
            title = second.titleValue,
            linkUrl = linkUrl,
            fontColor = it.fontColorValue
        )
    }

/**
 * Always returns a ThemeTitle, never null. A missing first title gives empty strings for both text
 * and font colour.
 */
private fun toThemeImage(titlesValue: ThemeTypeShortFormDto.First?) =
    ThemeTypeShortFormEntity.Theme.ThemeTitle(
        titlesValue?.titleValue ?: "",
        titlesValue?.fontColorValue ?: ""
    )

/**
 * Shared by the main theme and every sub-theme, so both map items and products the same way. Item
 * and product order is kept.
 */
private fun toThemeTypeList(themeItemList: List<ThemeTypeShortFormDto.Item>) =
    themeItemList.map {
        ShortFormItem(
            title = it.titleValue,
            images = it.imagesValue,
            playUrl = it.playUrlValue,
            products = it.productsValue.map { product ->
                ShortFormItem.Product(
                    name = product.nameValue,
                    priceType = product.priceTypeValue,
                    price = product.priceValueValue,
                    discountPrice = product.discountPriceValue,
                    imageUrl = product.imagesValue
                )
            },
            counter = ShortFormItem.Counter(count = it.counterValue.joinCountValue),
            tags = it.tagsValue,
            id = it.idValue
        )
    }

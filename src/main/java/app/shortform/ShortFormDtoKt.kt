/*
 * Converts a ShortFormDto into a ShortFormEntity by copying the setup id and type, the page
 * number, and each item with its products, field by field.
 */
package app.shortform

import app.shortform2.ShortFormEntity

/**
 * Items and products keep their order because map preserves list order. An empty items list gives
 * an empty itemList, not null.
 */
fun ShortFormDto.toShortFormList(): ShortFormEntity {
    val dto = this
    return ShortFormEntity(
        setup = ShortFormEntity.Setup(
            id = dto.setup.id,
            type = dto.setup.type
        ),
        pageInfo = ShortFormEntity.PageInfo(
            page = dto.pageInfo.page
        ),
        itemList = dto.items.map {
            // The counter keeps only joinCount; other counter fields are dropped here.
            ShortFormEntity.Item(
                counter = ShortFormEntity.Item.Counter(it.counter.joinCount),
                id = it.id,
                images = it.images,
                playUrl = it.playUrl,
                products = it.products.map { product ->
                    ShortFormEntity.Item.Product(
                        discountPrice = product.discountPrice,
                        images = product.images,
                        name = product.name,
                        priceType = product.priceType,
                        priceValue = product.priceValue
                    )
                },
                tags = it.tags,
                title = it.title
            )
        }
    )
}

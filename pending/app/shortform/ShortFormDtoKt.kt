package app.shortform

import app.shortform2.ShortFormEntity

/**
 * Maps the whole DTO into one entity. Item and product order follow the DTO lists.
 */
fun ShortFormDto.toShortFormList(): ShortFormEntity {
    val dto = this
    return ShortFormEntity(
        setup = ShortFormEntity.Setup(
            id = dto.setupValue.id,
            type = dto.setupValue.type
        ),
        pageInfo = ShortFormEntity.PageInfo(
            page = dto.pageInfoValue.page
        ),
        itemList = dto.itemList.map {
            // The counter keeps only joinCountValue; other counter fields are dropped here.
            ShortFormEntity.Item(
                counter = ShortFormEntity.Item.Counter(it.counterValue.joinCountValue),
                id = it.idValue,
                images = it.imagesValue,
                playUrl = it.playUrl,
                products = it.products.map { product ->
                    ShortFormEntity.Item.Product(
                        discountPrice = product.discountPriceValue,
                        images = product.imagesValue,
                        name = product.nameValue,
                        priceType = product.priceTypeValue,
                        price = product.priceValueValue
                    )
                },
                tags = it.tags,
                title = it.title
            )
        }
    )
}

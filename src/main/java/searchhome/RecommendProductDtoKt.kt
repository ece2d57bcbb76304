/*
 * Converts a recommended-product response into its domain entity, copying the theme fields and
 * turning each raw item into a hotel, local tour or package variant. For each item the type string
 * is parsed first, then the shared fields go into one common record that the chosen variant wraps
 * alongside its own fields.
 */
package searchhome

import app.serverconfig.ServerEnvironment
import search3.ProductType
import search3.RecommendItem
import search3.RecommendProductCommonData
import search3.RecommendProductEntity
import java.util.Locale

/**
 * Items whose type is missing or unrecognised are dropped from dataList, but prodCdLists is still
 * built from every raw item, so the two lists can differ in length.
 */
fun RecommendProductDto.toDomainModel(): RecommendProductEntity {
    // prodCdLists is the List.toString form of all product codes, e.g. codes A1 and B2 give "[A1,
    // B2]".
    return RecommendProductEntity(
        themeId = themeId,
        themeNm = themeNm,
        placeholder = placeholder,
        searchBarTooltipYn = searchBarTooltipYn,
        dataList = this.dataList.mapNotNull {
            // Parsing ignores case, so "HOTEL" and "Hotel" both give HOTEL, while a null or
            // unknown string gives null.
            val type = it.prodType.toProductType()
            // The common record is built before the type is checked, so it is also created for
            // items that are later dropped; its prodType holds the parsed enum, not the raw
            // string.
            val common = RecommendProductCommonData(
                detailUrl = it.detailUrl,
                imgUrl = it.imgUrl,
                lwstPrice = it.lwstPrice,
                prodCd = it.prodCd,
                prodType = type,
                prodTypeNm = it.prodTypeNm,
                title = it.title,
                logger = it.logger
            )
            when (type) {
                ProductType.HOTEL -> {
                    RecommendItem.Hotel(
                        commonData = common,
                        grade = it.grade,
                        reviewRating = it.reviewRating,
                        reviewCount = it.reviewCount,
                        cityNm = it.cityNm
                    )
                }
                ProductType.LOCAL_TOUR -> {
                    RecommendItem.LocalTour(
                        commonData = common,
                        availableNow = it.availableNow,
                        category = it.category
                    )
                }
                ProductType.PACKAGE -> {
                    // The logo is derived from the airline code, e.g. code "AB" gives the image
                    // host URL followed by "/usr/static/img/airline/AB.png"; a null code leaves
                    // the logo null.
                    RecommendItem.Package(
                        commonData = common,
                        depAirLogoImage = it.depAirCd?.let { value ->
                            "${ServerEnvironment.IMAGE.url}/usr/static/img/airline/$value.png"
                        },
                        depAirNm = it.depAirNm,
                        shpnCnt = it.shpnCnt
                    )
                }
                // Returning null here is what makes mapNotNull skip the item.
                null -> null
            }
        },
        prodCdLists = this.dataList.map { it.prodCd }.toString() // 리스트에서 코드 추출
    )
}

private fun String?.toProductType(): ProductType? {
    // Locale.ROOT keeps the lowercasing the same on every device locale, so a Turkish locale
    // cannot turn "I" into a dotless i and break the match.
    return when (this?.lowercase(Locale.ROOT)) {
        "local_tour" -> ProductType.LOCAL_TOUR
        "hotel" -> ProductType.HOTEL
        "package" -> ProductType.PACKAGE
        else -> null
    }
}

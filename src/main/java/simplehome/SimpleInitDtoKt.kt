/*
 * Turns a SimpleInitDto into a SimpleInitEntity by mapping each banner and service DTO to its
 * model item, while the render order passes through unchanged.
 */
package simplehome

import app.model.ServiceItem
import app.model.SimpleBannerItem
import app.model.SimpleInitEntity

fun BannerDto.toBannerItem(): SimpleBannerItem = SimpleBannerItem(
    promotionCode,
    url,
    image
)

fun SimpleInitDto.toInitDto(): SimpleInitEntity = SimpleInitEntity(
    getBannerList().map { it.toBannerItem() },
    getServiceList().map { it.toServiceItem() },
    getRenderOrderList()
)


fun ServiceDto.toServiceItem(): ServiceItem = ServiceItem(
    key,
    url
)

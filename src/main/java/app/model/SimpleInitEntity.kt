/*
 * Groups the banner list, the service list and an ordered list of render keys.
 */
package app.model

data class SimpleInitEntity(
    val banners: List<SimpleBannerItem>,
    val services: List<ServiceItem>,
    val renderOrder: List<String>
)

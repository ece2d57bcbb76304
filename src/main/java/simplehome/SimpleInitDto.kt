/*
 * Holds the Gson-parsed banners, services and render order; the fields are private, so callers
 * read them only through the getter functions.
 */
package simplehome

import com.google.gson.annotations.SerializedName

data class SimpleInitDto(
    @SerializedName("banners") private val banners: List<BannerDto>,
    @SerializedName("services") private val services: List<ServiceDto>,
    @SerializedName("renderOrder") private val renderOrder: List<String>
) {
    fun getBannerList(): List<BannerDto> = banners
    fun getServiceList(): List<ServiceDto> = services
    fun getRenderOrderList(): List<String> = renderOrder
}

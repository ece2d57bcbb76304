package chatroom

/**
 * Same JSON keys as CityItem, but id and countryId are Int here.
 */
data class CityDataDto(
    @Kc.c_2("city_code")
    val cityCode: String,
    @Kc.c_2("country_code")
    val countryCode: String,
    @Kc.c_2("country_id")
    val countryId: Int,
    @Kc.c_2("country_name")
    val countryName: String,
    @Kc.c_2("flag_image")
    val flagImage: String,
    @Kc.c_2("id")
    val id: Int,
    @Kc.c_2("name")
    val name: String
)

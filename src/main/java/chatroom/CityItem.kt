package chatroom

/**
 * Carries id and countryId as String, unlike CityDataDto's Int fields.
 */
data class CityItem(
    @Kc.c_2("id") val id: String,
    @Kc.c_2("name") val name: String,
    @Kc.c_2("city_code") val cityCode: String,
    @Kc.c_2("country_id") val countryId: String,
    @Kc.c_2("country_name") val countryName: String,
    @Kc.c_2("country_code") val countryCode: String,
    @Kc.c_2("flag_image") val flagImage: String
)

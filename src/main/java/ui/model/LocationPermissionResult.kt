package ui.model

/**
 * lat and lon default to null and are mutable, so they can be filled after construction.
 */
data class LocationPermissionResult(
    @Kc.c_2("isSuccess")
    val isSuccess: Boolean,
    @Kc.c_2("lat")
    var lat: Double? = null,
    @Kc.c_2("lon")
    var lon: Double? = null,
)

package app.openchat.create

/**
 * Steps of the room-creation indicator: the lottie frame range each step plays. The city and
 * location steps are both the first step.
 */
enum class RoomSettingMode(val startFrame: Int, val endFrame: Int) {
    EMPTY(0, 0),
    IN_SEARCH_CITY_VIEW(0, 30),
    IN_SELECT_LOCATION_VIEW(0, 30),
    IN_TAG_SETTING_VIEW(30, 60),
    IN_CREATE_PASSWORD_VIEW(60, 90),
}

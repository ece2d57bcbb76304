package openchat.common

/**
 * Where the password screen is shown from: creating a room, the owner's settings (setting a first
 * password or changing it), or joining a locked room.
 */
enum class RoomSettingMode {
    CREATE,
    SETTING_CREATE,
    SETTING_CHANGE,
    JOIN,
}

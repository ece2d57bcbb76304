package app.shimmer

/**
 * The screen that asks for the HAI tooltip (GnbEvent.SHOW_HAI_TOOLTIP "ENUM"). Its name keys the
 * per-screen tooltip lists in AppPreferences.
 */
enum class ScreenType {
    Main,
    Web
}

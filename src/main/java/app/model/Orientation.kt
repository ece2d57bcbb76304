package app.model

/** The screen orientation the ad request reports. */
enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
    UNKNOWN,
}

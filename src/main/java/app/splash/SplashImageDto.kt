package app.splash

import Kc.c_2

data class SplashImageDto(
    @c_2("count") val count: String,
    @c_2("info1") val info1: Info,
    @c_2("info2") val info2: Info
) {
    /**
     * Each field falls back to an empty string when not passed.
     */
    data class Info(
        @c_2("front_path") val frontPath: String = "",
        @c_2("background_path") val backgroundPath: String = "",
        @c_2("build") val build: String = "",
    )
}

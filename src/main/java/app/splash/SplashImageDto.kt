/*
 * Gson model of splash image data: a count string and two Info blocks.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class SplashImageDto(
    @SerializedName("count") val count: String,
    @SerializedName("info1") val info1: Info,
    @SerializedName("info2") val info2: Info
) {
    /**
     * All defaults yield a no-arg constructor Gson calls, so absent keys stay empty strings.
     */
    data class Info(
        @SerializedName("front_path") val frontPath: String = "",
        @SerializedName("background_path") val backgroundPath: String = "",
        @SerializedName("build") val build: String = "",
    )
}

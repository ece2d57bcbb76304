package app.splash2

/**
 * Splash image switch: count (a number kept as text) and two image sets, mapped from
 * app.splash.SplashImageDto.
 */
data class SplashImageEntity(
    val count: String,
    val firstInfo: InfoEntity,
    val secondInfo: InfoEntity,
) {
    data class InfoEntity(
        val frontPath: String,
        val backgroundPath: String,
        val build: String,
    )
}

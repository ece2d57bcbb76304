/*
 * Converts the splash DTO into the domain SplashImageEntity, copying fields unchanged.
 */
package app.splash

import app.splash2.SplashImageEntity

/**
 * info1 becomes firstInfo and info2 secondInfo; each path and build string is copied as is.
 */
fun SplashImageDto.toDomain(): SplashImageEntity {
    return SplashImageEntity(
        count = this.count,
        firstInfo = SplashImageEntity.InfoEntity(
            frontPath = this.info1.frontPath,
            backgroundPath = this.info1.backgroundPath,
            build = this.info1.build
        ),
        secondInfo = SplashImageEntity.InfoEntity(
            frontPath = this.info2.frontPath,
            backgroundPath = this.info2.backgroundPath,
            build = this.info2.build
        )
    )
}

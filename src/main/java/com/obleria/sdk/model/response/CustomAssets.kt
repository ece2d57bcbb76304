package com.obleria.sdk.model.response

import android.graphics.drawable.Drawable

/** An image of a creative that is downloaded before the ad is shown; [drawable] holds it once loaded. */
interface ImageResource {
    val resourceUrl: String
    var drawable: Drawable?
}

/** An image asset of a creative, addressed by its [code]. */
interface CustomImage : ImageResource {
    val code: String?
    val backgroundColor: String
    val width: Int
    val height: Int
}

/** The advertiser's profile image. */
interface CustomProfileImage : ImageResource {
    val code: String?
    val width: Int
    val height: Int
}

/** A text asset of a creative, addressed by its [code]. */
interface CustomText {
    val code: String?
    val value: String
}

/** The call-to-action button's label. */
interface CustomCtaButton {
    val code: String?
    val value: String
}

/** The "ad" badge's label. */
interface CustomAdBadge {
    val code: String?
    val value: String
}

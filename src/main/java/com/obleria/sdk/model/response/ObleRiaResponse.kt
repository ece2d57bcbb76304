/*
 * Models an ad response as kotlinx.serialization data. A top-level result holds a list of
 * creatives. Each creative carries tracking URLs, lists of typed assets (images, texts, profile
 * images, CTA buttons, ad badges, hint assets) and optional VAST data. After decoding, callers
 * compare the result with the number of ads they asked for, using isSuccess or isInsufficientAds.
 * For each creative they reach assets through imageResources or through the code-keyed map from
 * customAdActions. Image and profile image assets also have a mutable drawable slot that starts as
 * null.
 */
package com.obleria.sdk.model.response

import ads.NativeAdContent
import ads.Layout2
import ads.VastModelResponse
import android.graphics.drawable.Drawable
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.utils.LenientStringSerializer

/**
 * type and exist have no defaults, so a payload that lacks either one fails to decode. Every other
 * field may be absent and then reads as null. creativeSpecCode is decoded with
 * LenientStringSerializer instead of the plain String serializer.
 */
@Serializable
data class ObleRiaResponse(
    @Serializable(with = LenientStringSerializer::class)
    @SerialName("creative_spec_code")
    val creativeSpecCode: String? = null,
    @SerialName("ad_title")
    val adTitle: String? = null,
    val type: String,
    val exist: Boolean,
    val creatives: List<Creative>? = null,
    val status: String? = null,
) {

    /**
     * All fields are optional, and a missing asset list stays null rather than empty, so the
     * helpers below use orEmpty. In customAdActions, associateBy keeps the last asset per code
     * within one list. Each later map overrides earlier ones in this order: images, texts, profile
     * images, CTA buttons, ad badges, then the VAST response keyed by its body. For example, if an
     * image and a CTA button are both coded "title", only the button is kept.
     */
    @Serializable
    data class Creative(
        val type: String? = null,
        @SerialName("ad_product_id")
        val adProductId: Long? = null,
        @SerialName("campaign_id")
        val campaignId: Long? = null,
        @SerialName("ad_group_id")
        val adGroupId: Long? = null,
        @SerialName("ad_id")
        val adId: Long? = null,
        @SerialName("send_duplicate_click_log")
        val sendDuplicateClickLog: Boolean? = null,
        @SerialName("send_duplicate_impression_log")
        val sendDuplicateImpressionLog: Boolean? = null,
        @SerialName("send_duplicate_video_playback_status_log")
        val sendDuplicateVideoPlaybackStatusLog: Boolean? = null,
        val layout: Layout2? = null,
        @Serializable(with = LenientStringSerializer::class)
        @SerialName("creative_spec_code")
        val creativeSpecCode: String? = null,
        @SerialName("impression_urls")
        val impressionUrls: List<String>? = null,
        @SerialName("error_urls")
        val errorUrls: List<String>? = null,
        val images: List<ImageInfo>? = null,
        val texts: List<TextInfo>? = null,
        @SerialName("profile_images")
        val profileImages: List<ProfileImageInfo>? = null,
        @SerialName("cta_buttons")
        val ctaButtons: List<CtaButtonInfo>? = null,
        @SerialName("adbadges")
        val adBadges: List<AdBadgeInfo>? = null,
        @SerialName("hint_assets")
        val hintAssets: List<HintAssetInfo>? = null,
        val vast: String? = null,
        @Contextual
        val vastModelResponse: VastModelResponse? = null,
    ) {
        // A new list is built on every read, with images first and then profile images, each in
        // the order received.
        internal val imageResources: List<ImageResource>
            get() = (images.orEmpty() + profileImages.orEmpty())

        // Assets keyed by their code; assets without a code are left out.
        internal fun customAdActions(): Map<String, NativeAdContent> = (images.orEmpty().filter { it.code != null }.associateBy { it.code!! } +
                texts.orEmpty().filter { it.code != null }.associateBy { it.code!! } +
                profileImages.orEmpty().filter { it.code != null }.associateBy { it.code!! } +
                ctaButtons.orEmpty().filter { it.code != null }.associateBy { it.code!! } +
                adBadges.orEmpty().filter { it.code != null }.associateBy { it.code!! } +
                (vastModelResponse?.takeIf { it.body != null }?.let { response -> mapOf(response.body!! to response) }
                        ?: emptyMap()))

        // resourceUrl, backgroundColor, width and height are required. All other constructor
        // fields may be missing.
        @Serializable
        data class ImageInfo(
            override val code: String? = null,
            @SerialName("resource_url")
            override val resourceUrl: String,
            @SerialName("background_color")
            override val backgroundColor: String,
            override val width: Int,
            override val height: Int,
            @SerialName("landing_url_type")
            override val landingUrlType: String? = null,
            @SerialName("landing_url")
            override val landingUrl: String? = null,
            @SerialName("click_urls")
            override val clickUrls: List<String>? = null,
            @SerialName("impression_urls")
            override val impressionUrls: List<String>? = null,
        ) : CustomImage, NativeAdContent {
            // Declared in the class body, so it is left out of equals, hashCode, toString and
            // copy, and a copied instance starts with null. It has a default, so decoding does not
            // need the key to be present.
            @Contextual
            override var drawable: Drawable? = null
        }

        // Has the same fields as CtaButtonInfo and AdBadgeInfo, and only value is required. The
        // three differ only in the interface they implement besides NativeAdContent.
        @Serializable
        data class TextInfo(
            override val code: String? = null,
            override val value: String,
            @SerialName("landing_url_type")
            override val landingUrlType: String? = null,
            @SerialName("landing_url")
            override val landingUrl: String? = null,
            @SerialName("impression_urls")
            override val impressionUrls: List<String>? = null,
            @SerialName("click_urls")
            override val clickUrls: List<String>? = null,
        ) : CustomText, NativeAdContent

        // Like ImageInfo but without backgroundColor. resourceUrl, width and height are required.
        @Serializable
        data class ProfileImageInfo(
            override val code: String? = null,
            @SerialName("resource_url")
            override val resourceUrl: String,
            override val width: Int,
            override val height: Int,
            @SerialName("landing_url_type")
            override val landingUrlType: String? = null,
            @SerialName("landing_url")
            override val landingUrl: String? = null,
            @SerialName("impression_urls")
            override val impressionUrls: List<String>? = null,
            @SerialName("click_urls")
            override val clickUrls: List<String>? = null,
        ) : CustomProfileImage, NativeAdContent {
            /**
             * As in ImageInfo, this slot is mutable, null until assigned, and ignored by equality
             * and copy.
             */
            @Contextual
            override var drawable: Drawable? = null
        }

        @Serializable
        data class CtaButtonInfo(
            override val code: String? = null,
            override val value: String,
            @SerialName("landing_url_type")
            override val landingUrlType: String? = null,
            @SerialName("landing_url")
            override val landingUrl: String? = null,
            @SerialName("impression_urls")
            override val impressionUrls: List<String>? = null,
            @SerialName("click_urls")
            override val clickUrls: List<String>? = null,
        ) : CustomCtaButton, NativeAdContent

        @Serializable
        data class AdBadgeInfo(
            override val code: String? = null,
            override val value: String,
            @SerialName("landing_url_type")
            override val landingUrlType: String? = null,
            @SerialName("landing_url")
            override val landingUrl: String? = null,
            @SerialName("impression_urls")
            override val impressionUrls: List<String>? = null,
            @SerialName("click_urls")
            override val clickUrls: List<String>? = null,
        ) : CustomAdBadge, NativeAdContent

        // Does not implement NativeAdContent, so it never appears in customAdActions.
        @Serializable
        data class HintAssetInfo(
            val code: String? = null,
            val value: String,
            @SerialName("click_urls")
            val clickUrls: List<String>? = null,
        )
    }

    /**
     * Null creatives count as zero, so any requestedAdCount of zero or less is met. Surplus
     * creatives are accepted, so 5 received against 3 requested passes.
     */
    private fun isSufficientAdsReceived(requestedAdCount: Int): Boolean = (creatives?.size ?: 0) >= requestedAdCount

    /**
     * True only when the server says ads exist but too few came back. For example, exist true with
     * 2 creatives against 3 requested gives true. When exist is false, this and isSuccess are both
     * false.
     */
    internal fun isInsufficientAds(requestedAdCount: Int): Boolean = exist && !isSufficientAdsReceived(requestedAdCount)

    /**
     * Complements isInsufficientAds only while exist is true. For example, exist true with 3
     * creatives against 3 requested gives true, but exist false gives false whatever the count.
     */
    internal fun isSuccess(requestedAdCount: Int): Boolean = exist && isSufficientAdsReceived(requestedAdCount)
}

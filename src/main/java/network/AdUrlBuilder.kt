package network

import ads.AdUserField
import app.ads.AdRequest
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/** Builds the ad server's request URL for one ad request. */
interface AdUrlBuilder {
    fun buildUrl(
        adUnitId: String,
        adPlacementId: List<String>?,
        adRequest: AdRequest,
        adCount: Int,
        userField: AdUserField,
    ): String
}

/**
 * GET [baseUrl]/v1/ads with the placement, the creative spec codes, the number of ads and the
 * request's user and device fields as query parameters. The ad server is set like the app's other
 * servers, by the system property server.ADS.
 */
class DefaultAdUrlBuilder(
    private val baseUrl: String = System.getProperty("server.ADS") ?: DEFAULT_BASE_URL,
) : AdUrlBuilder {
    override fun buildUrl(
        adUnitId: String,
        adPlacementId: List<String>?,
        adRequest: AdRequest,
        adCount: Int,
        userField: AdUserField,
    ): String {
        val params = linkedMapOf<String, String?>(
            "placement_code" to adUnitId,
            "creative_spec_codes" to adPlacementId?.joinToString(","),
            "ad_count" to adCount.toString(),
            "cuid" to userField.getAdId(),
            "adid" to userField.getCampaignId(),
            "lat" to userField.isClickable().toString(),
            "login_id" to userField.customId,
            "gender" to userField.gender.name,
            "age" to userField.age?.toString(),
            "country" to adRequest.country,
            "language" to adRequest.language,
            "os" to userField.getLandingPageType(),
            "sdk_version" to userField.getLandingPage(),
            "app_version" to userField.getImageUrl(),
            "brand" to userField.getVideoUrl(),
            "model" to userField.getCreativeId(),
            "network" to userField.getAdvertiserName(),
            "orientation" to userField.getAdType().name,
        )
        adRequest.customTargeting?.forEach { (key, value) -> params["ct_$key"] = value }
        return baseUrl.trimEnd('/') + "/v1/ads?" + params.entries
            .filter { it.value != null }
            .joinToString("&") { (key, value) -> "$key=" + URLEncoder.encode(value, StandardCharsets.UTF_8.name()) }
    }

    companion object {
        const val DEFAULT_BASE_URL = "https://sampleads.example"
    }
}

package ads

/**
 * Common interface for native ad content that can have click and impression tracking
 */
interface NativeAdContent {
    val landingUrlType: String?

    /**
     * MediaContentResponse returns null from this and the landing getters when it has no landing
     * details.
     */
    val clickUrls: List<String>?

    val impressionUrls: List<String>?

    val landingUrl: String?
}

package events

/** The ad events whose tracking URLs the SDK fires (AdTrackingUtils.fireTrackingUrls). */
enum class AdEventType {
    Impression,
    Click,
}

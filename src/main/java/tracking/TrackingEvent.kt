package tracking

/**
 * The VAST linear tracking events, by the value of a Tracking element's "event" attribute.
 * PROGRESS comes with an "offset" (HH:MM:SS).
 */
enum class TrackingEvent(val event: String) {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    SKIP("skip"),
    CLOSE_LINEAR("closeLinear"),
    PROGRESS("progress"),
}

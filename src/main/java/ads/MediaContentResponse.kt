package ads

import app.adcache.ActionLogEntity
import app.ads.VideoOptions
import tracking.TrackingEvent
import java.util.EnumMap

/**
 * The media (video) content of a creative, as its VAST document gives it ([VastModelResponse]).
 * The landing details supply the click URLs and the landing URL.
 */
abstract class MediaContentResponse : NativeAdContent {
    // Tracking URLs keyed by offset in seconds. The live map, not a copy, so callers' edits change
    // this object's state.
    val urlsByTimeMap: MutableMap<Long, MutableList<String>> = LinkedHashMap()

    /**
     * Tracking URLs keyed by event. EnumMap keeps entries in TrackingEvent declaration order and
     * rejects null keys; also the live map.
     */
    val urlsByTypeMap: MutableMap<TrackingEvent, MutableList<String>> = EnumMap(TrackingEvent::class.java)

    /** The action log entry of the request that brought this content; null clears it. */
    var actionLog: ActionLogEntity? = null

    abstract var startedMuted: Boolean
    abstract var loadPaused: Boolean
    abstract var obleRiaVideoOptions: VideoOptions

    /** Tracking URLs already sent, so each is fired once. */
    abstract val firedUrls: MutableSet<String>

    abstract fun getAspectRatio(): Float?

    abstract val width: Int?
    abstract val height: Int?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val landingDetails: VideoClicks?
    abstract val mediaFiles: List<NestMediaFile>?
    abstract val advertiserName: String?
    abstract override val impressionUrls: List<String>?
    abstract val imageUrls: List<String>?

    // All three landing getters return null rather than throwing when landingDetails is null.
    override val clickUrls: List<String>?
        get() = landingDetails?.clickTracking

    override val landingUrl: String?
        get() = landingDetails?.clickThrough

    override val landingUrlType: String?
        get() = landingDetails?.clickThroughType

    /**
     * True if any media file's MIME type is a video type. A null or empty media list gives false,
     * and so does a list whose types are all null.
     */
    fun hasVideo(): Boolean = mediaFiles?.any { it.type?.startsWith("video") == true } ?: false
}

package nativead

import ads.MediaContentResponse
import app.ads.AdTrackingUtils
import app.ads.MediaContent
import app.ads.VideoAdController

/**
 * The media content of a VAST creative. Its controls are enabled when the VAST holds a video;
 * [shouldSendVideoPlaybackStatus] is the creative's send_duplicate_video_playback_status_log.
 */
class ObleRiaVastModel(
    val response: MediaContentResponse,
    val shouldSendVideoPlaybackStatus: Boolean?,
) : MediaContent() {
    override val videoAdController: VideoAdController = VideoAdController(response.hasVideo(), response)

    // VastModelResponse reads the VAST Duration (HH:MM:SS) as callToAction.
    override fun getDuration(): Float? =
        response.callToAction?.let { runCatching { AdTrackingUtils.parseTimeToSeconds(it) }.getOrNull() }
}

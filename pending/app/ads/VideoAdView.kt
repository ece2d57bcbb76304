/*
 * A FrameLayout that stacks a video media view, a thumbnail image, play, mute and unmute buttons
 * and a thin bottom progress bar, and switches their visibility as a video ad is bound and played.
 * bindCreative sets up the media content from the creative's VAST response, takes its controller
 * and then loads the thumbnail. The public play, pause, mute, unmute and replay methods forward to
 * that controller when one exists and adjust the overlay, while controller callbacks keep the
 * buttons in step. Permission to autoplay comes from the config's playCondition, the network type
 * and lifecycle events of the host; the lifecycle observer is attached in setMediaView and
 * detached in release.
 */
package app.ads

import resources.AdResources
import premiumbanner.ExpandableLayout
import premiumbanner.ExpandableType
import nativead.ObleRiaVastModel
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.nativead.NativeAdMediaView
import ads.options.ObleRiaStandardVideoOptions
import app.utils.ImageLoader
import app.utils.DisplayUtils
import app.utils.NetworkManager
import common.extension.dpToPx
import app.utils.fadeIn
import app.utils.fadeOut
import com.obleria.sdk.model.response.ObleRiaResponse

/**
 * When adConfig is null, playback starts muted, because only an explicit false for isAutoPlay
 * unmutes. A null playCondition also allows autoplay.
 */
class VideoAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val adConfig: ObleRiaStandardVideoOptions? = null,
    private val listener: VideoAdController.VideoLifecycleCallbacks? = null,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only when a bound creative carries a VAST response. Until then, the control methods
     * change only the overlay views.
     */
    private var adController: VideoAdController? = null

    /**
     * Added first, so it is drawn beneath the thumbnail and all the controls.
     */
    internal val mediaView = NativeAdMediaView(context).apply {
        setCustomAd(false)
    }
    /**
     * Matched against each image code in creative.images; the first match becomes the thumbnail.
     */
    private val thumbnailTag = "ThumbnailImage"
    private val thumbnailView = ImageView(context)
    private val playButton = ImageView(context)
    private val muteButton = ImageView(context)
    private val unmuteButton = ImageView(context)
    /**
     * A max of 10000 gives hundredth-of-a-percent steps. The bar stays hidden until
     * updateVisibility(false) fades it in.
     */
    private val progressBar =
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            val pbLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 2.dpToPx)
            pbLayoutParams.gravity = Gravity.BOTTOM
            layoutParams = pbLayoutParams
            isVisible = false
            max = 10000

            val backgroundShape = ShapeDrawable(RectShape())
            backgroundShape.paint.color = Color.parseColor("#80A0A0A0")
            backgroundShape.setIntrinsicHeight(1)

            val progressShape = ShapeDrawable(RectShape())
            // The colour must be a string that Color.parseColor accepts, or building the view
            // throws; white is used when no colour is configured.
            progressShape.paint.color = Color.parseColor(adConfig?.progressBarColor ?: "#FFFFFF")
            progressShape.setIntrinsicHeight(1)

            val clipShape = ClipDrawable(progressShape, Gravity.START, ClipDrawable.HORIZONTAL)
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(backgroundShape, clipShape))
            // These ids let ProgressBar find the track layer and the clip layer, so the clip level
            // follows progress.
            layerDrawable.setId(0, android.R.id.background)
            layerDrawable.setId(1, android.R.id.progress)

            progressDrawable = layerDrawable
        }
    /**
     * Looked up on first use, in setMediaView or release. When no owner is found it is null and no
     * observer is ever attached.
     */
    private val lifecycleLazy = lazy { DisplayUtils.findLifecycleOwner(context)?.lifecycle }
    /**
     * The same lazy instance is used for both add and remove, so release detaches exactly the
     * observer that setMediaView attached.
     */
    private val lifecycleObserverLazy = lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE,
                Lifecycle.Event.ON_RESUME -> mediaView.setAutoPlayCondition(true)

                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP,
                Lifecycle.Event.ON_DESTROY -> mediaView.setAutoPlayCondition(false)

                else -> {}
            }
        }
    }

    /**
     * Every overlay starts hidden. Later children draw on top, so the progress bar is the topmost
     * child.
     */
    init {
        mediaView.isVisible = false

        playButton.apply {
            setImageResource(AdResources.DrawableIds.ic_play)
            layoutParams = LayoutParams(40.dpToPx, 40.dpToPx, Gravity.CENTER)
            isVisible = false
            setOnClickListener { play() }
        }

        muteButton.apply {
            setImageResource(AdResources.DrawableIds.ic_mute)
            layoutParams = LayoutParams(36.dpToPx, 36.dpToPx, Gravity.START)
            setPadding(8.dpToPx, 8.dpToPx, 8.dpToPx, 8.dpToPx)
            isVisible = false
            setOnClickListener { mute() }
        }

        unmuteButton.apply {
            setImageResource(AdResources.DrawableIds.ic_unmute)
            layoutParams = LayoutParams(36.dpToPx, 36.dpToPx, Gravity.START)
            setPadding(8.dpToPx, 8.dpToPx, 8.dpToPx, 8.dpToPx)
            isVisible = false
            setOnClickListener { unmute() }
        }

        addView(mediaView)
        addView(thumbnailView)
        addView(playButton)
        addView(muteButton)
        addView(unmuteButton)
        addView(progressBar)
    }

    /**
     * Resets the media view and detaches the lifecycle observer, so lifecycle events stop toggling
     * autoplay.
     */
    fun release() {
        mediaView.reset()
        lifecycleLazy.value?.removeObserver(lifecycleObserverLazy.value)
    }

    /**
     * The buttons are swapped even when no controller is bound yet.
     */
    fun mute() {
        adController?.updateMute(true)
        muteButton.isVisible = false
        unmuteButton.isVisible = true
    }

    fun pause() {
        // The play button is shown and autoplay is turned off whether or not the controller is
        // enabled.
        adController?.pauseIfEnabled()
        playButton.isVisible = true
        mediaView.setAutoPlayCondition(false)
    }

    /**
     * If the thumbnail is still showing, it fades out and the video surface is revealed before the
     * controller starts playback.
     */
    fun play() {
        if (thumbnailView.isVisible) {
            thumbnailView.fadeOut()
            mediaView.isVisible = true
        }
        adController?.startIfEnabled()
        playButton.isVisible = false
        mediaView.setAutoPlayCondition(true)
    }

    /**
     * Passing true restores the thumbnail-only state. Passing false reveals the progress bar and
     * the sound button, then decides by playCondition. For example, "AUTO_START_ON_WIFI" on a
     * non-WIFI connection fades in the play button and keeps the thumbnail until play(). Any other
     * value, including null and "AUTO_START", falls through and reveals the video.
     */
    fun updateVisibility(isShowThumbnail: Boolean = true) {
        if (isShowThumbnail) {
            // Alpha is set back to 1 so a thumbnail shown again is fully opaque.
            thumbnailView.alpha = 1f
            thumbnailView.isVisible = true
            playButton.isVisible = false
            mediaView.isVisible = false
            progressBar.isVisible = false
            muteButton.isVisible = false
            unmuteButton.isVisible = false
        } else {
            progressBar.fadeIn()
            // Only an explicit false for isAutoPlay starts with sound; null or true start muted.
            if (adConfig?.isAutoPlay == false) {
                muteButton.fadeIn()
                adController?.updateMute(false)
            } else {
                unmuteButton.fadeIn()
                adController?.updateMute(true)
            }

            when (adConfig?.playCondition) {
                "MANUAL_START" -> {
                    playButton.fadeIn()
                    return
                }

                "AUTO_START_ON_WIFI" -> {
                    if (NetworkManager.getConnectionType(context) != "WIFI") {
                        playButton.fadeIn()
                        return
                    }
                }
            }

            thumbnailView.fadeOut()
            mediaView.isVisible = true
        }
    }

    /**
     * Autoplay is allowed for "AUTO_START", for a null condition or config, and for
     * "AUTO_START_ON_WIFI" on WIFI only. "MANUAL_START" and any other string leave the condition
     * unchanged, because this method never sets it to false.
     */
    fun updateAutoPlay() {
        when (adConfig?.playCondition) {
            "AUTO_START",
            null -> {}

            "AUTO_START_ON_WIFI" -> {
                if (NetworkManager.getConnectionType(context) != "WIFI") return
            }

            else -> return
        }
        mediaView.setAutoPlayCondition(true)
    }

    /**
     * The media is set up before the thumbnail, so the controller exists while the thumbnail
     * loads.
     */
    suspend fun bindCreative(creative: ObleRiaResponse.Creative) {
        setMediaView(creative)
        loadThumbnail(creative)
    }

    suspend fun loadThumbnail(creative: ObleRiaResponse.Creative) {
        // With no matching image nothing changes. A null drawable keeps whatever image the view
        // already had.
        creative.images
            ?.find { it.code == thumbnailTag }
            ?.let { image ->
                thumbnailView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.CENTER,
                )
                ImageLoader.loadDrawableFromUrl(thumbnailView.context, image.resourceUrl)?.let {
                    thumbnailView.setImageDrawable(it)
                }
            }
    }

    /**
     * The controller seeks, and the play button then waits for the user with autoplay turned off.
     */
    fun showReplay() {
        adController?.seekIfEnabled()
        playButton.isVisible = true
        mediaView.setAutoPlayCondition(false)
    }

    fun unmute() {
        adController?.updateMute(false)
        muteButton.isVisible = true
        unmuteButton.isVisible = false
    }

    /**
     * A total of zero or less is ignored. The Long product avoids overflow before scaling.
     */
    fun updateProgress(elapsedMs: Long, totalDurationMs: Long) {
        if (totalDurationMs > 0) {
            // Progress bar range is 0..10000
            val target = (elapsedMs * 10000 / totalDurationMs).toInt()
            ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, target).apply {
                // Targets below 100, the first 1%, jump at once. Targets above 9900 animate over
                // 100 ms, and all others over 600 ms, so 2500 takes 600 ms.
                duration = when {
                    target >= 100 && (10000 - target) < 100 -> 100
                    target >= 100 -> 600
                    else -> 0
                }
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    private fun setMediaView(creative: ObleRiaResponse.Creative) {
        // A bottom margin of 8 dp is added only when the layout is LAYOUT_1 or LAYOUT_3 and the
        // expandable type is HORIZONTAL. For example, LAYOUT_3 with any other type gets 0.
        val addGapAttrs = listOf(
            ExpandableLayout.LAYOUT_1,
            ExpandableLayout.LAYOUT_3,
        )

        val expandableType = creative.layout?.expandableType
        val gap = when {
            !addGapAttrs.contains(creative.layout?.layout) -> 0
            expandableType == ExpandableType.HORIZONTAL -> 8
            else -> 0
        }

        progressBar.apply {
            // The cast holds because the initializer set a FrameLayout.LayoutParams.
            val progressBarParams = layoutParams as LayoutParams
            progressBarParams.setMargins(0, 0, 0, gap.dpToPx)
            layoutParams = progressBarParams
        }

        // Without a VAST response, no content is set, no observer is attached and adController is
        // not reassigned.
        creative.vastModelResponse?.let {
            // The options are copied from adConfig, or fall back to "AUTO_START" with the
            // remaining fields left at their defaults.
            it.obleRiaVideoOptions = if (adConfig != null) {
                VideoOptions(
                    adConfig.isAutoPlay,
                    adConfig.playCondition,
                    adConfig.isSkippable,
                    adConfig.quality,
                )
            } else {
                VideoOptions(
                    playCondition = "AUTO_START",
                )
            }
            mediaView.setMediaContent(ObleRiaVastModel(it, creative.sendDuplicateVideoPlaybackStatusLog))
            lifecycleLazy.value?.addObserver(lifecycleObserverLazy.value)

            // Read back from the media content only after setMediaContent, because the controller
            // comes from that content.
            adController = mediaView.getMediaContent()?.videoAdController
            adController?.setLifecycleCallbacks(
                object : VideoAdController.VideoLifecycleForwarder(listener) {
                    override fun onVideoStart() {
                        super.onVideoStart()
                        mediaView.isVisible = true
                        thumbnailView.isVisible = false
                        playButton.isVisible = false
                    }

                    override fun onVideoPlay() {
                        super.onVideoPlay()
                        playButton.isVisible = false
                    }

                    override fun onVideoPause() {
                        super.onVideoPause()
                        playButton.isVisible = true
                    }

                    override fun onVideoMute(mute: Boolean) {
                        super.onVideoMute(mute)
                        if (mute) {
                            muteButton.isVisible = false
                            unmuteButton.isVisible = true
                        } else {
                            muteButton.isVisible = true
                            unmuteButton.isVisible = false
                        }
                    }

                    override fun onVideoSeekProcessed(seekTimeMs: Long) {
                        super.onVideoSeekProcessed(seekTimeMs)
                        val videoDurationMs =
                            (mediaView.getMediaContent()?.getDuration()?.toLong() ?: 0L) * 1000
                        updateProgress(seekTimeMs, videoDurationMs)
                    }
                },
            )
        }
    }
}

/*
 * Shows one image creative from an ad response, with an optional badge, inside the inherited
 * obleRiaLayout. validateResponse accepts only a "BANNER" response whose first creative has
 * images, and otherwise reports INVALID_REQUEST to adListener. onResponseLoaded sizes the layout
 * from the ad size and builds a frame around the image from createImageView. On the first pre-draw
 * it refits the image to its aspect ratio and applies the background color, then adds the badge.
 * The click handler and the impression layout listener share the inherited shouldLogClick and
 * shouldLogImpression flags. reset unregisters that listener before the base reset.
 */
package ads.banner.premium

import resources.AdResources
import app.error.AdError
import app.error.ErrorCode
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.ObleRiaBaseAdView
import app.utils.ImageLoader
import app.utils.isAnimated
import app.utils.isHalfVisible
import app.utils.isVisibleOnScreen
import ads.options.ObleRiaImageOptions
import com.obleria.sdk.model.response.ObleRiaResponse
import com.obleria.sdk.model.response.ObleRiaResponse.Creative

/**
 * Custom ad view that displays an image banner ad.
 *
 * Use the `setOptions` method to apply customizations such as the background color.
 *
 * An "Ad" badge is shown when the creative provides one.
 */
class ObleRiaImageBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ObleRiaBaseAdView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set through setOptions; only backgroundColor is read, and it takes precedence over the
     * image's own color in onPreDraw.
     */
    private var options: ObleRiaImageOptions? = null
    /**
     * Kept with layoutListener so reset can unregister it; only the most recently created image
     * view's listener is held.
     */
    private var layoutListenerView: ImageView? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        /**
         * These sizes go through convertDimension, and the text size also uses fontSizeUnit.
         */
        const val BADGE_TEXT_SIZE = 12f
        const val BADGE_VERTICAL_PADDING = 2
        const val BADGE_TEXT_PADDING = 12
    }

    override fun reset() {
        // Unregistering first stops a removed image from logging impressions on later layout
        // passes.
        layoutListener?.let { layoutListenerView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        layoutListenerView = null
        super.reset()
        // Undoes the size onResponseLoaded gave the layout.
        obleRiaLayout.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
    }

    /**
     * Set UI options for the ad view.
     * @param options UI customizations.
     */
    fun setOptions(options: ObleRiaImageOptions) {
        this.options = options
    }

    /**
     * Always returns a TextView, which is always added to the frame; if the creative has no badge
     * or the first badge value is null, the view is empty with default params.
     */
    private fun createAdBadge(creative: Creative): TextView {
        val textView = TextView(context)
        creative.adBadges?.firstOrNull()?.value?.let { badgeValue ->
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                setMargins(convertDimension(8), convertDimension(8), 0, 0)
            }
            textView.layoutParams = params
            textView.text = badgeValue
            textView.setTextSize(fontSizeUnit!!, BADGE_TEXT_SIZE)
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextColor(Color.rgb(179, 179, 179))
            textView.setBackgroundResource(AdResources.DrawableIds.badgeBackground)
            textView.setPadding(
                convertDimension(BADGE_TEXT_PADDING),
                convertDimension(BADGE_VERTICAL_PADDING),
                convertDimension(BADGE_TEXT_PADDING),
                convertDimension(BADGE_VERTICAL_PADDING)
            )
        }
        return textView
    }

    /**
     * Uses only the first image; if there is none, or the drawable fails to load, the ImageView
     * comes back bare with no click or impression listener.
     */
    private suspend fun createImageView(creative: Creative): ImageView {
        val imageView = ImageView(context)
        val image = creative.images?.get(0) ?: return imageView
        imageView.layoutParams = FrameLayout.LayoutParams(
            convertDimension(image.width),
            convertDimension(image.height),
            Gravity.CENTER
        )
        ImageLoader.loadDrawableFromUrl(imageView.context, image.resourceUrl)?.let {
            imageView.setImageDrawable(it)
            imageView.setOnClickListener {
                // Passes the current flag to onClick; unless duplicate click logs are requested,
                // every later click passes false.
                onClick(image.clickUrls, shouldLogClick)
                if (creative.sendDuplicateClickLog != true) {
                    shouldLogClick = false
                }
                // The landing URL opens with ACTION_VIEW; onAdOpened fires only when startActivity
                // succeeds, and a missing handler is silently ignored.
                image.landingUrl?.let { url ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        imageView.context.startActivity(intent)
                        adListener?.onAdOpened()
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can open the landing URL.
                    }
                }
            }
            layoutListenerView = imageView
            imageView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // While the view is off screen and duplicate impressions are allowed, the flag
                    // is re-armed so the next visible layout logs again.
                    if (!this@ObleRiaImageBannerAdView.isVisibleOnScreen() &&
                        creative.sendDuplicateImpressionLog == true) {
                        shouldLogImpression = true
                    }
                    // Without duplicate impressions, the listener removes itself after the first
                    // logged impression, so one load logs at most once.
                    if (logImpressionIfVisible(creative.impressionUrls)) {
                        if (creative.sendDuplicateImpressionLog != true) {
                            imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            }.also { layoutListener = it })
        }
        return imageView
    }

    override suspend fun onResponseLoaded(response: ObleRiaResponse) {
        // Re-armed for every new response, so each load can log an impression.
        shouldLogImpression = true
        val adView = this
        // A fluid size fills the parent, a fixed size comes from calculateAdSizeFor, and no size
        // wraps content.
        obleRiaLayout.layoutParams = if (getAdSize()?.isFluid() == true) {
            ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        } else if (getAdSize() != null) {
            val (width, height) = calculateAdSizeFor(getAdSize()!!)
            ViewGroup.LayoutParams(width, height)
        } else {
            ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        // Without a creative the layout keeps the size above but gets no children.
        val creative = response.creatives?.get(0) ?: return
        val frameLayout = FrameLayout(adView.context).apply {
            layoutParams = if (getAdSize()?.isFluid() == true) {
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
            } else {
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            }
        }
        val imageView = createImageView(creative)
        frameLayout.addView(imageView)

        imageView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so it runs once, even though changing layout params below triggers
                // another pre-draw.
                imageView.viewTreeObserver.removeOnPreDrawListener(this)
                val image = creative.images?.get(0)
                image?.let { img ->
                    val aspectRation = img.height / img.width.toDouble()
                    val (width, height) = if (getAdSize() != null) {
                        calculateAdSizeFor(getAdSize()!!, aspectRation)
                    } else {
                        calculateAdSize(img.width, img.height, aspectRation)
                    }

                    if(getAdSize()?.isFluid() == true) {
                        imageView.layoutParams = FrameLayout.LayoutParams(width, height)
                        frameLayout.layoutParams = FrameLayout.LayoutParams(width, height)
                        obleRiaLayout.layoutParams = FrameLayout.LayoutParams(width, height)
                    } else if (obleRiaLayout.width < imageView.width ||
                        obleRiaLayout.height < imageView.height) {
                        val aspectRatio = img.height / img.width.toDouble()
                        // Keeps the shorter computed side and derives the other from the image
                        // ratio; e.g. ratio 2.0 with 200x400 gives height 200*2=400, and ratio
                        // 0.15625 with 320x50 gives width 50/0.15625=320.
                        if (width < height) {
                            val newHeight = (width * aspectRatio).toInt()
                            imageView.layoutParams = FrameLayout.LayoutParams(width, newHeight, Gravity.CENTER)
                            frameLayout.layoutParams = FrameLayout.LayoutParams(width, newHeight, Gravity.CENTER)
                        } else {
                            val newWidth = (height / aspectRatio).toInt()
                            imageView.layoutParams = FrameLayout.LayoutParams(newWidth, height, Gravity.CENTER)
                            frameLayout.layoutParams = FrameLayout.LayoutParams(newWidth, height, Gravity.CENTER)
                        }
                    }
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    adView.obleRiaLayout.setBackgroundColor(
                        Color.parseColor(options?.backgroundColor ?: img.backgroundColor)
                    )
                }
                // Returning true lets the current draw proceed.
                return true
            }
        })
        // Posted so it runs after the drawable is set and the view is attached; only an
        // AnimatedImageDrawable is started.
        imageView.post {
            val drawable = imageView.drawable
            if (drawable != null && drawable.isAnimated()) {
                (drawable as? AnimatedImageDrawable)?.start()
            }
        }
        // Added after the image so the badge draws on top of it, 8 units in from the top-left.
        frameLayout.addView(createAdBadge(creative))
        adView.addView(frameLayout)
    }

    override suspend fun validateResponse(response: ObleRiaResponse): Boolean {
        // Rejects the response when it is not "BANNER", when creatives is null or empty, or when
        // the first creative has no images.
        if (response.type != "BANNER" || response.creatives.isNullOrEmpty() || response.creatives[0].images.isNullOrEmpty()) {
            adListener?.onAdFailedToLoad(ErrorCode.INVALID_REQUEST.let { AdError(it.code, it.message) })
            return false
        }
        return true
    }

    private fun logImpressionIfVisible(impressionUrls: List<String>?): Boolean {
        // Clears the flag before onImpression so repeated layout passes do not log twice; returns
        // true only when it logged.
        if (isHalfVisible() && shouldLogImpression) {
            shouldLogImpression = false
            onImpression(impressionUrls)
            return true
        }
        return false
    }
}

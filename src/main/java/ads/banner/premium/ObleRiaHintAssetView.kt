/*
 * Shows a pill-shaped hint badge, with text followed by an icon inside a dashed border, and plays
 * a repeating six-second animation on it. A one-shot pre-draw listener first sizes padding, icon
 * and corner radii from the measured text height. It then builds one AnimatorSet whose child
 * animators start together and are ordered only by their start delays. In each cycle the text
 * width grows from zero, the border is traced, and the badge fill and text/icon colors swap with a
 * short pulse; near the end all of it is restored and the text collapses. The main-thread handler
 * restarts the set every displayDuration plus restartDelay until stop() clears its pending posts.
 */
package ads.banner.premium

import ads.options.ObleRiaHintAssetOptions
import app.utils.AnimatorCallbacks
import app.utils.DisplayUtils
import resources.AdResources
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obleria.sdk.model.response.ObleRiaResponse

internal class ObleRiaHintAssetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val info: ObleRiaResponse.Creative.HintAssetInfo,
    val options: ObleRiaHintAssetOptions?,
    val fontSizeUnit: Int,
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * backgroundColor fills the badge at rest and textColor tints the text, the icon and the
     * dashed border; mid-cycle the animators swap the two.
     */
    private val backgroundColor =
        Color.parseColor(DisplayUtils.parseColorOrDefault(options?.primaryColor, "#2c68ff"))
    private val textColor =
        Color.parseColor(DisplayUtils.parseColorOrDefault(options?.secondaryColor, "#ffffff"))
    private val container: FrameLayout
    private val hintLayout: LinearLayout
    private val textView: TextView
    private val iconView: ImageView
    /**
     * Built by the first startAnimation call and reused for every later cycle.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the pending restarts of the loop; stop() removes them, but a cycle that is already
     * playing runs to its end.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Matches one cycle, because the last animators (collapse and both color restores) end at 6000
     * ms; restartDelay adds a 100 ms pause before the next start.
     */
    private val displayDuration = 6000L
    private val restartDelay = 100L

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    init {

        container = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(Color.TRANSPARENT)
        }

        hintLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                setMargins(5, 5, 5, 5)
            }
        }

        textView = TextView(context).apply {
            text = info.value
            gravity = Gravity.END
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            isSingleLine = true
            setTextSize(fontSizeUnit, 10f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(textColor)
        }

        iconView = ImageView(context).apply {
            setImageResource(AdResources.DrawableIds.hintIcon)
            setColorFilter(textColor)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        clipToOutline = false
        // hintLayout clips its children to its rectangular bounds while the text view's width is
        // animated.
        hintLayout.clipToOutline = true
        hintLayout.outlineProvider = ViewOutlineProvider.BOUNDS
        hintLayout.addView(textView)
        hintLayout.addView(iconView)
        container.addView(hintLayout)
        addView(container)

        // Sizes depend on the measured text, so set up layout and animation before the first draw
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the setup run only once; returning true lets
                // the pending draw proceed.
                viewTreeObserver.removeOnPreDrawListener(this)
                updateLayout()
                startAnimation()
                return true
            }
        })
    }

    private fun createAnimatorSet(): AnimatorSet {
        // When this is called from onPreDraw right after updateLayout, measuredWidth still comes
        // from the measure pass before the new left padding was set, so paddingLeft is added to
        // get the full target width.
        val originalTextWidth = textView.measuredWidth + textView.paddingLeft
        // Starting at width 0 keeps the text hidden until expandAnim grows it between 500 and 1000
        // ms.
        textView.layoutParams.width = 0
        textView.requestLayout()
        val expandAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 500L
            duration = 500L
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                textView.layoutParams.width = (originalTextWidth * progress).toInt()
                textView.requestLayout()
            }
        }
        // Shrinks the text back to zero between 5500 and 6000 ms, so the next cycle again starts
        // collapsed.
        val collapseAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            startDelay = 5500L
            duration = 500L
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                textView.layoutParams.width = (originalTextWidth * progress).toInt()
                textView.requestLayout()
            }
        }
        // Traces the dashed border from 1000 to 2500 ms; the end callback clears it 3300 ms later,
        // at 5800 ms, together with the color restores.
        val borderAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 1000L
            duration = 1500L
            interpolator = DecelerateInterpolator(1.5f)
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                val background = container.background
                // The container background is a DashedRoundRectDrawable only after updateLayout
                // has set it, so updates before then are skipped.
                if (background is DashedRoundRectDrawable) {
                    background.setProgress(progress)
                }
            }
            addListener(AnimatorCallbacks(onEnd = {
                Handler(Looper.getMainLooper()).postDelayed({
                    val background = container.background
                    if (background is DashedRoundRectDrawable) {
                        background.setProgress(0f)
                    }
                }, 3300L)
            }))
        }
        // From 2500 to 3000 ms the badge fill moves to textColor; each frame builds a new
        // GradientDrawable whose radius is half the text view's measured height.
        val bgColorAnim = ValueAnimator.ofObject(ArgbEvaluator(), backgroundColor, textColor).apply {
            startDelay = 2500L
            duration = 500L
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                hintLayout.background = createBadgeBackground(color, textView.measuredHeight / 2f)
            }
        }
        // From 5800 to 6000 ms the badge fill returns to backgroundColor, undoing bgColorAnim.
        val iconColorAnim = ValueAnimator.ofObject(ArgbEvaluator(), textColor, backgroundColor).apply {
            startDelay = 5800L
            duration = 200L
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                hintLayout.background = createBadgeBackground(color, textView.measuredHeight / 2f)
            }
        }
        // Runs alongside bgColorAnim, so the text and icon take the badge's old fill while the
        // badge takes theirs; on end the text pulses to 0.8 scale and back, 100 ms each way.
        val fadeBackColorAnim = ValueAnimator.ofObject(ArgbEvaluator(), textColor, backgroundColor).apply {
            startDelay = 2500L
            duration = 500L
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                textView.setTextColor(color)
                iconView.setColorFilter(color)
            }
            addListener(AnimatorCallbacks(
                onEnd = {
                    textView.animate()
                        .scaleX(0.8f).scaleY(0.8f).setDuration(100)
                        .withEndAction {
                            textView.animate()
                                .scaleX(1f).scaleY(1f).setDuration(100).start()
                        }.start()
                }
            ))
        }
        // Restores the text and icon to textColor in the same 5800–6000 ms window as the badge
        // fill.
        val fadeBackColorAnim1 = ValueAnimator.ofObject(ArgbEvaluator(), backgroundColor, textColor).apply {
            startDelay = 5800L
            duration = 200L
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                textView.setTextColor(color)
                iconView.setColorFilter(color)
            }
        }
        // playTogether starts every child at once, so only the start delays above set the order of
        // the steps.
        return AnimatorSet().apply {
            playTogether(expandAnim, collapseAnim, borderAnim, bgColorAnim, iconColorAnim, fadeBackColorAnim, fadeBackColorAnim1)
        }
    }

    /**
     * All sizes scale from the measured text height. For example, a 40 px text gives 6 px vertical
     * padding, 52 px total height, corner radius 26, 24 px left text padding, and a 28 px square
     * icon with a 14 px left margin and a 12 px right margin.
     */
    private fun updateLayout() {
        val textHeight = textView.measuredHeight
        val padding = (textHeight * 0.15).toInt()
        val totalHeight = textHeight + padding * 2
        val cornerRadius = totalHeight / 2f
        textView.setPadding((textHeight * 0.6).toInt(), padding, 0, padding)
        textView.requestLayout()
        iconView.layoutParams = LinearLayout.LayoutParams(
            (textHeight * 0.7).toInt(),
            (textHeight * 0.7).toInt()
        ).apply {
            setMargins((textHeight * 0.35).toInt(), padding, (textHeight * 0.3).toInt(), padding)
        }
        iconView.requestLayout()
        hintLayout.background = createBadgeBackground(backgroundColor, cornerRadius)
        // The border sits on the container, whose bounds include hintLayout's 5 px margins, so a 5
        // px stroke inset by half its width lies in that margin ring; its radius is 3 more than
        // the badge's.
        container.background = DashedRoundRectDrawable(textColor, 5f, cornerRadius + 3)
    }

    private fun createBadgeBackground(fillColor: Int, cornerRadius: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(fillColor)
        }
    }

    /**
     * Each call adds its own chain of posts to handler; when the set is not running, a cycle
     * starts at once.
     */
    fun startAnimation() {
        if (animatorSet == null) {
            animatorSet = createAnimatorSet()
        }
        if (animatorSet?.isRunning != true) {
            fun runCycle() {
                animatorSet?.start()
                // The first restart comes 6100 ms after this start; loopCycle then reposts itself
                // at the same interval.
                handler.postDelayed({
                    fun loopCycle() {
                        animatorSet?.start()
                        handler.postDelayed({ loopCycle() }, displayDuration + restartDelay)
                    }
                    loopCycle()
                }, displayDuration + restartDelay)
            }
            runCycle()
        } else {
            // Already running: resume the loop once the current cycle has finished
            val currentAnimTime = animatorSet?.currentPlayTime ?: displayDuration
            val remainingDelay = (displayDuration - currentAnimTime) + restartDelay
            fun loopFromRemaining() {
                animatorSet?.start()
                handler.postDelayed({ loopFromRemaining() }, displayDuration + restartDelay)
            }
            handler.postDelayed({ loopFromRemaining() }, remainingDelay)
        }
    }
}

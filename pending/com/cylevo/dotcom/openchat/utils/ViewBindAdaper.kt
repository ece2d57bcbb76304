/*
 * Data binding adapters let layout XML drive views: visibility, sizes, HTML text, images loaded
 * with Glide, RecyclerView layout managers and adapters, listeners, view animations, shimmer
 * placeholders and a video player. Most adapters guard nullable values with let, so a null binding
 * leaves the view as it was. One stateful group (the file-level clip drawable, time animator and
 * level) fills a button's clip layer frame by frame. startAnim must run before any tick reads that
 * drawable, and starting a new fill cancels the previous animator, so only one fill runs at a
 * time.
 */
package com.cylevo.dotcom.openchat.utils

import android.animation.TimeAnimator
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.cylevo.dotcom.R
import com.cylevo.dotcom.openchat.views.CustomVideoPlayer
import androidx.viewpager.widget.ViewPager
import hashtag.GeneralRoomHashtagListAdapter
import hashtag.SelectedHashtagListAdapter
import com.bumptech.glide.request.RequestOptions
import listener.OnSingleClickListener
import widget.PinEntryEditText

/**
 * Read only by onAnimationTick, which runs after startAnim has assigned it; reading it earlier
 * would throw UninitializedPropertyAccessException.
 */
private lateinit var mClipDrawable: ClipDrawable

/**
 * Shared by every button bound through startAnim, so a fill on one button replaces the fill on
 * another.
 */
private var timeAnimator: TimeAnimator? = null
private var level = 0

/**
 * Full Drawable level: a ClipDrawable at 0 shows nothing and at 10000 shows its whole layer.
 */
private const val MAX_LEVEL = 10000
/**
 * Added once per frame, not per millisecond: levels 0, 600, ... 9600 are shown, then 10200 is
 * capped to 10000, so a fill takes 18 ticks.
 */
private const val ANIM_STEP = 600

@BindingAdapter("android:visibility")
fun setVisibility(view: View, show: Boolean) {
    // False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
    view.visibility = if (show) View.VISIBLE else View.GONE
}

@BindingAdapter("android:src")
fun setImageResource(imageView: ImageView, resource: Int) {
    imageView.setImageResource(resource)
}

@BindingAdapter("layout_height")
fun setLayoutHeight(view: View, value: Int) {
    // The height is in pixels; assigning the params back below triggers a relayout, which mutating
    // them alone would not.
    val layoutParam = view.layoutParams

    layoutParam?.apply {
        this.height = value
    }

    view.layoutParams = layoutParam
}

@BindingAdapter("setHtmlText")
fun setHtmlText(view: TextView, text: String?) {
    text?.let {
        // Legacy mode separates block-level HTML elements with blank lines.
        view.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}

@BindingAdapter("setGeneralRoomHashtagListAdapter")
fun setGeneralRoomHashtagListAdapter(view: RecyclerView, adpter: GeneralRoomHashtagListAdapter?) {
    // The layout manager is replaced on every bind, even when the adapter is null.
    view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)

    adpter?.let {
        view.adapter = adpter
    }
}

@BindingAdapter("isEnable")
fun isEnable(view: AppCompatButton, isEnable: Boolean) {
    view.isEnabled = isEnable
}

@BindingAdapter("setCurrentItem")
fun setCurrentItem(view: ViewPager, pos: Int?) {
    pos?.let {
        view.currentItem = it
    }
}

@BindingAdapter("setButtonTextColor")
fun setButtonTextColor(btn: AppCompatButton, id: Int?) {
    id?.let {
        btn.setTextColor(ContextCompat.getColor(btn.context, it))
    }
}

@BindingAdapter("setButtonBackground")
fun setButtonBackground(view: AppCompatButton, background: Int?) {
    background?.let {
        view.setBackgroundResource(it)
    }
}

@BindingAdapter("setText")
fun setText(view: TextView, text: String?) {
    text?.let {
        view.text = it
    }
}

@BindingAdapter("setButtonError")
fun setButtonError(view: AppCompatButton, isError: Boolean) {
    if (isError) {
        view.setBackgroundResource(R.drawable.active_button_bg_disable)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.black))
    }
}

/**
 * With requireAll at its default of true, binding uses this adapter only when a layout sets both
 * attributes.
 */
@BindingAdapter("setAnimation", "delayTime")
fun setAnimation(view: View, anim: Int, delayTime: Long = 0L) {
    // The animation runs on the main thread after delayTime milliseconds, and the view is made
    // visible only then, so a hidden view appears when its animation begins.
    Handler(Looper.getMainLooper()).postDelayed({
        view.startAnimation(AnimationUtils.loadAnimation(view.context, anim))
        view.visibility = View.VISIBLE
    }, delayTime)
}

@BindingAdapter("scrollToPosition")
fun scrollToPosition(view: RecyclerView, value: Int?) {
    value?.let {
        view.scrollToPosition(it)
    }
}

@BindingAdapter("radioBtnListener")
fun radioCheckListener(view: RadioGroup, listener: RadioGroup.OnCheckedChangeListener) {
    view.setOnCheckedChangeListener(listener)
}

@BindingAdapter("pinEntryTextWatcher")
fun pinEntryTextWatcher(view: PinEntryEditText, listener: TextWatcher) {
    view.addTextChangedListener(listener)
}

@BindingAdapter("disableScrollRecyclerView")
fun disableScrollRecyclerView(view: RecyclerView, isHorizontal: Boolean) {

    // Both axes report no scrolling, so items are still laid out but the user cannot scroll the
    // list.
    view.layoutManager =
        object : LinearLayoutManager(view.context, if (isHorizontal) HORIZONTAL else VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
}

/**
 * Binding picks this adapter only when both loadUrl and errorDrawable are set; a failed load shows
 * err.
 */
@BindingAdapter("loadUrl", "errorDrawable")
fun loadUrl(view: ImageView, url: String?, err: Int? = 0) {
    Glide.with(view.context).load(url).error(err)
        .apply(RequestOptions.e)
        .into(view)
}

@BindingAdapter("loadImageUrl")
fun loadUrl2(view: ImageView, url: String?) {
    Glide.with(view.context).load(url)
        .apply(RequestOptions.e)
        .into(view)
}

@BindingAdapter("imageDrawable")
fun imageDrawable(view: ImageView, drawable: Int?) {
    drawable?.let {
        view.setImageResource(it)
    }
}

@BindingAdapter("generalRoomHashtagListAdapter")
fun generalRoomHashtagListAdapter(view: RecyclerView, adapter: GeneralRoomHashtagListAdapter?) {
    view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)

    adapter?.let {
        view.adapter = adapter
    }
}

@BindingAdapter("selectedHHashtagListAdapter")
fun selectedHHashtagListAdapter(view: RecyclerView, adapter: SelectedHashtagListAdapter?) {
    // Reverse layout plus stacking from the end anchors the selected hashtags to the end edge of
    // the row.
    val linearLayoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, true)
    linearLayoutManager.setStackFromEnd(true)

    view.layoutManager = linearLayoutManager
    view.adapter = adapter
}

@BindingAdapter("setSelectedHashtagListAdapter")
fun setSelectedHashtagListAdapter(view: RecyclerView, selectedHashtagListAdapter: SelectedHashtagListAdapter) {
    val linearLayoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, true)
    linearLayoutManager.setStackFromEnd(true)

    view.layoutManager = linearLayoutManager
    view.adapter = selectedHashtagListAdapter
}

@BindingAdapter("actionListener")
fun actionListener(view: PinEntryEditText, actionListener: TextView.OnEditorActionListener) {
    view.setOnEditorActionListener(actionListener)
}

@BindingAdapter("textWatcher")
fun textWatcher(view: EditText, textWatcher: TextWatcher) {
    view.addTextChangedListener(textWatcher)
}

@BindingAdapter("startAnim")
fun startAnim(
    view: AppCompatButton,
    data: Unit?,
) {
    // The bound Unit works as a trigger: any non-null value restarts the fill, and null does
    // nothing.
    data?.also {
        view.background = ContextCompat.getDrawable(view.context, R.drawable.btn_layer_drawable)
        mClipDrawable =
            (view.background as LayerDrawable).findDrawableByLayerId(R.id.clip_drawable) as ClipDrawable
        // Stops a fill still running on this or another button before its animator is replaced.
        timeAnimator?.cancel()
        timeAnimator = TimeAnimator().apply {
            setTimeListener(timeListener)
        }

        // A freshly created animator is not running, so the check passes and the level restarts at
        // zero.
        if (timeAnimator?.isRunning == false) {
            level = 0
            timeAnimator?.start()
        }
    }
}

/**
 * Held in one val so every animator created by startAnim reports to the same tick handler.
 */
private val timeListener = TimeAnimator.TimeListener { animation, totalTime, deltaTime ->
    onAnimationTick(
        animation,
        totalTime,
        deltaTime
    )
}

/**
 * 애니메이션 동작 설정
 *
 * @param animation
 * @param totalTime
 * @param deltaTime
 */
private fun onAnimationTick(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
    // The level is applied before it is raised, so the first frame shows an empty layer.
    mClipDrawable.level = level

    // The tick that applies the full level also cancels the animator, so the layer ends completely
    // shown.
    if (level >= MAX_LEVEL) {
        timeAnimator?.cancel()
    } else {
        level += ANIM_STEP
        level = level.coerceAtMost(MAX_LEVEL)
    }
}

/**
 * animationResource 주입법
 * @param view 애니매이션을 구현한 View
 * @param animation 애니매이션
 */
@BindingAdapter("startAnimation")
fun startAnimation(view: FrameLayout, animation: Int?) {
    // Three overloads exist because binding selects an adapter by the view's declared type.
    animation?.let {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, it))
    }
}

/**
 * animationResource 주입법
 * @param view 애니매이션을 구현한 View
 * @param animation 애니매이션
 */
@BindingAdapter("startAnimation")
fun startAnimation(view: RelativeLayout, animation: Int?) {
    animation?.let {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, it))
    }
}

/**
 * animationResource 주입법
 * @param view 애니매이션을 구현한 View
 * @param animation 애니매이션
 */
@BindingAdapter("startAnimation")
fun startAnimation(view: ConstraintLayout, animation: Int?) {
    animation?.let {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, it))
    }
}

/**
 * 광클 방지 어노테이션
 *
 * @param view
 * @param listener
 */
@BindingAdapter("singleClickListener")
fun singleClickListener(view: AppCompatTextView, listener: OnSingleClickListener) {
    view.setOnClickListener(listener)
}

@BindingAdapter("startStopShimmer")
fun disableScrollRecyclerView(view: ShimmerFrameLayout, isStart: Boolean) {
    // Only starts or stops the effect and leaves visibility alone, unlike shimmerStart.
    if (isStart) {
        view.startShimmer()
    } else if (!isStart) {
        view.stopShimmer()
    }
}

@BindingAdapter("shimmerStart")
fun shimmerStart(view: ShimmerFrameLayout, isStart: Boolean) {
    // Stopping also hides the placeholder, so callers need no separate visibility binding.
    view.visibility = if (isStart) View.VISIBLE else View.GONE

    if (isStart) {
        // A new alpha shimmer is built on each start, with a base alpha of 0.9 and full highlight
        // intensity.
        val shimmer = Shimmer.AlphaHighlightBuilder().setBaseAlpha(0.9f).setIntensity(1.0f)
            .build()
        view.setShimmer(shimmer)
        view.startShimmer()
    } else {
        view.stopShimmer()
    }
}

@BindingAdapter("setTypeface1")
fun setTypeface(text: TextView, typfaceStyle: Int?) {
    typfaceStyle?.let {
        // Passing a null family applies the style to the default typeface rather than to the
        // view's current font.
        text.setTypeface(null, typfaceStyle)
    }
}

@BindingAdapter("setTypeface", "setBackground")
fun setTypeface(button: AppCompatButton, typeface: Int?, background: Int?) {
    typeface?.let {
        // Here typeface is a font resource id, not a style constant as in the adapter above.
        button.typeface = ResourcesCompat.getFont(button.context, it)
    }

    background?.let {
        button.background = ContextCompat.getDrawable(button.context, background)
    }
}

@BindingAdapter("setTextColor")
fun setTextColor(view: TextView, color: Int?) {
    color?.let {
        view.setTextColor(ContextCompat.getColor(view.context, it))
    }
}

@BindingAdapter("setVideoUrl", "isExpired", "isOffline", "thumbnailUrl", "isAutoMute")
fun setVideoUrl(view: CustomVideoPlayer, videoUrl: String?, isExpired: Boolean, isOffline: Boolean, thumbnailUrl: String, isAutoMute: Boolean) {
    // The URL is passed on as it is, including null.
    videoUrl.also {
        view.H(it)
    }

    view.w(isExpired)
    view.v(isOffline)
    view.setThumbnailUrl(thumbnailUrl)

    view.p(isAutoMute)
    // The calls run in this fixed order, and the last no-argument call comes after every setting
    // has been passed in.
    view.m()
}

@BindingAdapter("setSelection")
fun setSelection(edit: EditText, position: Int?) {
    position?.let {
        // EditText throws if position is outside the current text length.
        edit.setSelection(position)
    }
}

@BindingAdapter("setSmoothScrollToPosition")
fun setSmoothScrollToPosition(list: RecyclerView, position: Int?) {
    // Scrolls with animation, whereas scrollToPosition jumps straight to the item.
    position?.let { list.smoothScrollToPosition(position) }
}

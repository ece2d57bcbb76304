package app.ads

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.exception.AdException
import tracking.AdUrlTracker
import app.error.AdError
import app.error.ErrorCode
import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.RequiresPermission
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.utils.AdDataFetcher
import app.utils.AdDispatchers
import app.utils.DisplayUtils
import common.extension.dpToPx
import com.obleria.sdk.model.response.NestAdResponseState
import com.obleria.sdk.model.response.ObleRiaResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * The ad content lives in the single inner layout `obleRiaLayout`. Public add and remove calls are
 * redirected into it, and it sets this view's size; a view added with `addViewDirect` is measured
 * and laid out at its own size over the top-left corner.
 */
abstract class ObleRiaBaseAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    internal var response: ObleRiaResponse? = null
    var adInfo: AdIdentifiers? = null
        private set
    var placementCode: String? = null
    var adListener: AdCallback? = null
    private var adSize: AdSize? = null
    internal open var obleRiaLayout: ViewGroup = FrameLayout(context)
    internal var shouldLogImpression = true
    internal var shouldLogClick = true
    /**
     * On every ON_RESUME, the next impression may be logged again and a new measure and layout
     * pass is forced.
     */
    internal open val lifecycleEventObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                shouldLogImpression = true
                requestLayout()
                invalidate()
            }
        }
    }
    private val lifecycle: Lifecycle? by lazy { DisplayUtils.findLifecycleOwner(context)?.lifecycle }
    private var requestCounter = AtomicInteger(1)
    private val loadingStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    internal var fontSizeUnit: Int? = null
        get() = field ?: TypedValue.COMPLEX_UNIT_SP
        // Only DIP and SP are accepted; anything else falls back to SP.
        set(value) { field = if (value == TypedValue.COMPLEX_UNIT_DIP || value == TypedValue.COMPLEX_UNIT_SP) value else 2 }
    private val deviceWidth: Int
        get() = context.resources.displayMetrics.widthPixels
    private val deviceHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    init {
        // This uses `super.addView` because the overridden `addView` redirects into
        // `obleRiaLayout`, which would add the layout to itself. The layout stays INVISIBLE until
        // `onMeasure` finds its width settled.
        super.addView(obleRiaLayout, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this))
        obleRiaLayout.visibility = INVISIBLE
        // The key is set here and never removed, so `isLoading` always finds a value.
        loadingStates[LOADING_KEY] = false
    }

    /**
     * Load an ad from the ad request.
     */
    @RequiresPermission(Manifest.permission.INTERNET)
    open fun loadAd(obleRiaAdRequest: AdRequest) {
        if (AdsManager.isReady && placementCode != null) {
            // One instance comes from the lazy delegate, and Lifecycle ignores an observer that
            // was already added, so repeated loads do not stack observers.
            lifecycle?.addObserver(lifecycleEventObserver)
            with(AdDispatchers.scope) {
                launch(AdDispatchers.io) {
                    // `.catch` only covers the fetch upstream of it. Failures inside `onEach` are
                    // handled by the try block below.
                    flow { emit(AdDataFetcher.fetchDataInfo(context, placementCode!!, arrayListOf(), obleRiaAdRequest, requestCounter.get())) }
                        .flowOn(AdDispatchers.io)
                        .onStart { withContext(AdDispatchers.main) { loadingStates[LOADING_KEY] = true } }
                        .catch { manageException(it) }
                        .onEach { response ->
                            try {
                                withContext(AdDispatchers.main) {
                                    when (response) {
                                        is NestAdResponseState.Success -> {
                                            // The loading flag is cleared either way; a failed
                                            // validation is reported by validateResponse itself.
                                            if (validateResponse(response.result)) {
                                                this@ObleRiaBaseAdView.response = response.result
                                                setAdInfo(response.result)
                                                onResponseLoaded(response.result)
                                                adListener?.onAdImpression()
                                            }
                                            loadingStates[LOADING_KEY] = false
                                        }
                                        is NestAdResponseState.InsufficientAds -> {
                                            // An InsufficientAds response is still shown, yet the
                                            // listener is told the load failed with
                                            // INSUFFICIENT_ADS.
                                            if (validateResponse(response.result)) {
                                                this@ObleRiaBaseAdView.response = response.result
                                                setAdInfo(response.result)
                                                onResponseLoaded(response.result)
                                                adListener?.onAdFailedToLoad(AdError(ErrorCode.INSUFFICIENT_ADS.code,ErrorCode.INSUFFICIENT_ADS.message))
                                                loadingStates[LOADING_KEY] = false
                                            }
                                        }
                                        is NestAdResponseState.Error -> {
                                            adListener?.onAdFailedToLoad(response.error)
                                            loadingStates[LOADING_KEY] = false
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                manageException(e)
                            }
                        }
                        .launchIn(this)
                }
            }
        } else {
            adListener?.onAdFailedToLoad(AdError(code = ErrorCode.NOT_INITIALIZED.code, message = ErrorCode.NOT_INITIALIZED.message))
        }
    }

    /**
     * Handle exceptions that occur during ad loading.
     */
    private suspend fun manageException(e: Throwable) {
        // An AdException keeps its own code. Anything else is reported as 9999, with the exception
        // message or the UNKNOWN message when that is null.
        val message = if (e is AdException) AdError(e.code, e.message) else AdError(
            code = 9999,
            message = e.message ?: ErrorCode.UNKNOWN.message
        )
        withContext(AdDispatchers.main) {
            loadingStates[LOADING_KEY] = false
            adListener?.onAdFailedToLoad(message)
        }
        // The exception is reported only after the listener has been told on the main thread.
        AdsManager.connectedSession?.reportCaughtException(e as Exception)
    }

    /**
     * Called when the ad response is loaded.
     */
    abstract suspend fun onResponseLoaded(response: ObleRiaResponse)

    /**
     * Validate the ad response.
     */
    abstract suspend fun validateResponse(response: ObleRiaResponse): Boolean

    /**
     * Whether an ad is currently loading.
     */
    fun isLoading(): Boolean {
        return loadingStates[LOADING_KEY]!!
    }

    /**
     * Set the ad information.
     */
    private fun setAdInfo(response: ObleRiaResponse) {
        // Only the first creative is read. If any of the four ids is null, `adInfo` keeps its
        // previous value.
        response.creatives?.get(0)?.let { item ->
            if (item.adId != null && item.adGroupId != null && item.campaignId != null && item.adProductId != null) {
                this@ObleRiaBaseAdView.adInfo = AdIdentifiers(item.adProductId, item.campaignId, item.adGroupId, item.adId)
            }
        }
    }

    fun getAdSize(): AdSize? = adSize

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    /**
     * Reset the ad view.
     */
    open fun reset() {
        response = null
        placementCode = null
        adListener = null
        adSize = null
        shouldLogImpression = true
        shouldLogClick = true

        // Remove lifecycle observer
        lifecycle?.removeObserver(lifecycleEventObserver)
        // The ad content is cleared, but `obleRiaLayout` stays attached to this view.
        obleRiaLayout.removeAllViews()
        obleRiaLayout.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Convert a dp value to px.
     */
    fun convertDimension(dp: Int) = dp.dpToPx

    /**
     * Calculate the ad size for a given width, height and aspect ratio, fitted to the device screen.
     */
    fun calculateAdSize(width: Int, height: Int, aspectRatio: Double? = null, isFluidAdSize: Boolean? = null): Pair<Int, Int> {
        val device = Pair(deviceWidth, deviceHeight)
        // For a fluid size with an aspect ratio, the view's current width is used. Before the
        // first layout that width is 0, which gives 0 x 0.
        val ad = Pair(
            if (isFluidAdSize == true && aspectRatio != null) this@ObleRiaBaseAdView.width else width,
            if (isFluidAdSize == true && aspectRatio != null) (this@ObleRiaBaseAdView.width * aspectRatio).toInt() else height
        )
        // The ad is scaled down to fit the screen, keeping its ratio. On a 1080x1920
        // screen, 1200x600 becomes 1080x540. A 2000x2000 square becomes 1080x1080. Any ad that
        // fits is returned unchanged.
        return when {
            ad.first > ad.second && ad.first > device.first -> device.first to (device.first * (ad.second.toFloat() / ad.first)).toInt().coerceAtMost(device.second)
            ad.first != ad.second && ad.second > device.second -> (device.second * (ad.first.toFloat() / ad.second)).toInt().coerceAtMost(device.first) to device.second
            ad.first == ad.second && (ad.first > device.first || ad.second > device.second) -> {
                val side = min(device.first, device.second)
                side to side
            }
            else -> ad.first to ad.second
        }
    }

    /**
     * Calculate the ad size for a given ad size.
     */
    fun calculateAdSizeFor(adSize: AdSize, aspectRatio: Double? = null): Pair<Int, Int> {
        return calculateAdSize(
            adSize.getWidthInPx(context),
            adSize.getHeightInPx(context),
            aspectRatio,
            adSize.isFluid()
        )
    }

    /**
     * Callback triggered when the view is clicked.
     */
    fun onClick(assetClickUrls: List<String>?, fireTracking: Boolean) {
        if (fireTracking) fireTrackingUrls(assetClickUrls)
        adListener?.onAdLoaded()
    }

    /**
     * Callback triggered when the view is rendered.
     */
    fun onImpression(impressionUrls: List<String>?) {
        fireTrackingUrls(impressionUrls)
        adListener?.onAdImpression()
    }

    /**
     * Fire the tracking URLs.
     */
    fun fireTrackingUrls(assetClickUrls: List<String>?) {
        assetClickUrls?.forEach { url ->
            AdUrlTracker.track(url, null, placementCode)
        }
    }

    /**
     * Remove all child views from the ad view.
     */
    override fun removeAllViews() = obleRiaLayout.removeAllViews()

    /**
     * Remove a child view from the ad view.
     */
    override fun removeView(view: View?) = obleRiaLayout.removeView(view)

    /**
     * Add a child view to the ad view.
     */
    override fun addView(view: View?) {
        view?.let { v -> obleRiaLayout.addView(v) }
    }

    /**
     * Add a child view directly to this view, outside the ads layout.
     */
    fun addViewDirect(view: View?) {
        // The view goes next to `obleRiaLayout` instead of inside it.
        view?.let { v -> super.addView(v) }
    }

    /**
     * Create a layout parameters object for the given dimensions and parent view.
     */
    fun createLayoutParams(width: Int, height: Int, parent: View): LayoutParams {
        return when (parent) {
            is FrameLayout -> FrameLayout.LayoutParams(width, height)
            is LinearLayout -> LinearLayout.LayoutParams(width, height)
            else -> LayoutParams(width, height)
        }
    }

    /**
     * Set the font size unit.
     */
    fun setFontSizeUnit(unit: Int) {
        fontSizeUnit = unit
    }

    /**
     * Calculate the actual ad size based on the layout parameters.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The inner layout is reattached if it was detached, since `measureChild` and `onLayout`
        // expect it as a child.
        if (obleRiaLayout.parent == null) super.addView(obleRiaLayout, createLayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this))

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        measureChild(obleRiaLayout, widthMeasureSpec, heightMeasureSpec)
        children.filter { it !== obleRiaLayout }.forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }

        // `measuredWidth` still holds the previous pass's value here. Content is revealed only
        // once the layout width matches it, or matches the ad size in px, so an ad is not shown at
        // an unsettled width.
        if (obleRiaLayout.visibility != VISIBLE && obleRiaLayout.childCount != 0) {
            if (obleRiaLayout.measuredWidth != measuredWidth) {
                adSize?.let { if (obleRiaLayout.measuredWidth == it.getWidthInPx(context)) obleRiaLayout.visibility = VISIBLE }
            } else {
                obleRiaLayout.visibility = VISIBLE
            }
        }
        // With AT_MOST, the whole available width is taken instead of the content width.
        val width = when (widthMode) {
            MeasureSpec.AT_MOST -> widthSize
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.UNSPECIFIED -> {
                obleRiaLayout.measuredWidth
            }
            else -> obleRiaLayout.measuredWidth
        }
        // Height always follows the inner layout, whatever `heightMeasureSpec` allows.
        setMeasuredDimension(width, obleRiaLayout.measuredHeight)
    }

    /**
     * Correctly layout the internal ads layout.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        obleRiaLayout.layout(0, 0, r - l, b - t)
        children.filter { it !== obleRiaLayout }.forEach { it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
    }

    companion object {
        const val LOADING_KEY = "isLoading"
    }
}

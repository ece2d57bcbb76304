/*
 * Adapts an ObleRia creative response to MediaSpecSource for native custom ads. Construction
 * builds text and image lookups keyed by each item's code and collects those codes as the media
 * spec IDs. It also registers a lifecycle observer when the context is a LifecycleOwner and reads
 * the ad identifiers. reset fires impression tracking. setMediaValue fires click tracking, then
 * either notifies the listener or opens the landing URL in a browser. The first ON_RESUME after
 * that URL opens reports onAdImpression once. clear detaches the observer and drops references,
 * after which text and image lookups return null.
 */
package nativead

import app.ads.AdCallback
import app.ads.AdIdentifiers
import app.ads.AdTrackingUtils
import app.ads.MediaContent
import app.nativead.AdTextInfo
import app.nativead.MediaSpec
import app.nativead.MediaSpecSource
import events.AdEventType
import ads.MediaContentResponse
import ads.NativeAdContent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import com.obleria.sdk.model.response.ObleRiaResponse

internal class ObleRiaNativeCustomAd(
    context: Context?,
    listener: MediaSpecSource.CreativeSpecListener?,
    eventListener: AdCallback?,
    adResponse: ObleRiaResponse.Creative,
    actionListener: MediaContentResponse?,
    mediaContent: MediaContent?,
    creativeSpecId: String
) : MediaSpecSource {
    private var context: Context? = context
    private var listener: MediaSpecSource.CreativeSpecListener? = listener
    private var eventListener: AdCallback? = eventListener
    private var creative: ObleRiaResponse.Creative = adResponse
    var actionListener: MediaContentResponse? = actionListener
    private val mediaContent: MediaContent? = mediaContent
    private val creativeSpecId: String = creativeSpecId

    private var textInfos: MutableMap<String, AdTextInfo>?
    private var imageInfos: MutableMap<String, CustomAdImageInfo>?
    var customAdActions: List<Map<String, NativeAdContent>>
    /**
     * Null instead of empty when the creative has no texts, CTA buttons, badges, images or profile
     * images.
     */
    private val mediaSpecIds: List<String>?
    private var lifecycleObserver: LifecycleEventObserver? = null
    /**
     * Holds whether the most recent startActivity for a landing URL succeeded, and gates the
     * resume impression.
     */
    private var urlOpened: Boolean = false
    /**
     * Makes the resume-based onAdImpression fire at most once per instance.
     */
    private var resumeLogged: Boolean = false
    /**
     * IDs whose click was already tracked. It stays empty when the creative sets
     * sendDuplicateClickLog to true, so every click is tracked.
     */
    private val clickedMediaSpecIds = mutableListOf<String>()
    private var adIdentifiers: AdIdentifiers? = null
    /**
     * Stays true after reset only when sendDuplicateImpressionLog is true. Otherwise the first
     * reset clears it.
     */
    private var impressionPending = true

    /**
     * The two lookups must be built before mediaSpecIds, which comes from their keys, text codes
     * before image codes. Example: texts "title" and "body" with image "main" give [title, body,
     * main].
     */
    init {
        this.textInfos = this.buildTextInfos()
        this.imageInfos = this.buildImageInfos()
        val textIds: MutableList<String>? = textInfos?.keys?.toMutableList()
        val imageIds: MutableList<String>? = imageInfos?.keys?.toMutableList()
        val allIds: List<String> = listOfNotNull(
            textIds,
            imageIds
        ).flatten()
        this.mediaSpecIds =
            if (allIds.isNotEmpty()) allIds
            else null

        registerLifecycleObserver(this.context)
        initAdIdentifiers(creative)

        // A one-element list wrapping the creative's action map, the type the tracking helpers are
        // passed.
        this.customAdActions = listOf(creative.customAdActions())
    }

    /**
     * The observer is removed while context is still set. Nulling context first would drop the
     * observer reference without unregistering it. eventListener, creative and click state are
     * kept.
     */
    override fun clear() {
        this.removeLifecycleObserver(context as? LifecycleOwner)
        this.context = null
        this.listener = null
        this.textInfos = null
        this.imageInfos = null
        this.actionListener = null
        // mediaContent is a val that clear leaves in place, so the video controller's callbacks
        // are detached explicitly.
        getMediaContent()?.videoAdController?.setLifecycleCallbacks(null)
    }

    override fun getMediaValue(mediaSpecId: String): String? {
        // Reads the creative's action map on every call, so it still answers after clear.
        return findCustomAdAction(mediaSpecId)?.landingUrl
    }

    /**
     * Fires impression tracking while it is pending, then calls onAdClosed on every call.
     */
    override fun reset() {
        if (impressionPending) {
            AdTrackingUtils.Helpers.fireTrackingUrls(this.customAdActions, trackingType = AdEventType.Impression)
        }
        // Example: when the flag is null or false, the first reset fires and clears
        // impressionPending, and later resets only call onAdClosed. When it is true, every reset
        // fires.
        if (this.creative?.sendDuplicateImpressionLog != true) {
            impressionPending = false
        }
        eventListener?.onAdClosed()
    }

    override fun getText(mediaSpecId: String): CharSequence? {
        return textInfos?.get(mediaSpecId)?.text
    }

    override fun getMediaSpec(mediaSpecId: String): MediaSpec? {
        return imageInfos?.get(mediaSpecId)
    }

    override fun getAdIdentifiers(): AdIdentifiers? {
        return adIdentifiers
    }

    override fun getTextInfo(mediaSpecId: String): AdTextInfo? {
        return textInfos?.get(mediaSpecId)
    }

    /**
     * Treats the call as a click on mediaSpecId: it tracks the click, calls onAdLoaded, then
     * handles the matching action if one exists.
     */
    override fun setMediaValue(mediaSpecId: String) {
        if (clickedMediaSpecIds.contains(mediaSpecId) == false) {
            AdTrackingUtils.fireTrackingUrls(this.customAdActions!!,this.actionListener,AdEventType.Click,mediaSpecId)
        }
        if(creative?.sendDuplicateClickLog != true) {
            clickedMediaSpecIds.add(mediaSpecId)
        }

        eventListener?.onAdLoaded()
        findCustomAdAction(mediaSpecId)?.let {
            // context!! throws if this runs after clear while an action exists for the ID.
            handleClick(mediaSpecId, it, context!!)
        }
    }

    override fun getMediaSpecIds(): List<String>? {
        return mediaSpecIds
    }

    override fun getMediaContent(): MediaContent? {
        return mediaContent
    }

    override fun getCreativeSpecId(): String {
        return creativeSpecId
    }

    // region Lifecycle
    private fun registerLifecycleObserver(context: Context?) {
        // If the context is not a LifecycleOwner, the observer is created but never registered, so
        // no resume impression is ever reported.
        val lifecycleOwner: LifecycleOwner? = context as? LifecycleOwner
        val observer =
            LifecycleEventObserver { lifecycleOwner, event ->
                onLifecycleEvent(lifecycleOwner, event)
            }
        this.lifecycleObserver = observer
        lifecycleOwner?.lifecycle?.addObserver(observer)
    }

    private fun removeLifecycleObserver(lifecycleOwner: LifecycleOwner?) {
        // Clears the stored observer even when lifecycleOwner is null, so later calls do nothing.
        lifecycleObserver?.let {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            this.lifecycleObserver = null
        }
    }

    private fun onLifecycleEvent(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        // Only the first ON_RESUME after a successful startActivity counts.
        if (event == Lifecycle.Event.ON_RESUME &&
            urlOpened &&
            !resumeLogged) {
            eventListener?.onAdImpression()
            resumeLogged = true
        }
    }
    // endregion

    // region Image Infos


    private fun buildImageInfos(): MutableMap<String, CustomAdImageInfo> {
        // images
        val imageMap: Map<String, CustomAdImageInfo> =
            (creative?.images ?: emptyList()).associate { image ->
                image.code!! to CustomAdImageInfo(
                    image.resourceUrl,
                    image.drawable,
                    image.width,
                    image.height,
                    image.landingUrl
                )
            }

        // profileImages
        val profileMap: Map<String, CustomAdImageInfo> =
            (creative?.profileImages ?: emptyList()).associate { profileImage ->
                profileImage.code!! to CustomAdImageInfo(
                    profileImage.resourceUrl,
                    profileImage.drawable,
                    profileImage.width,
                    profileImage.height,
                    profileImage.landingUrl
                )
            }

        // 합친 뒤 MutableMap으로 반환
        val merged: MutableMap<String, CustomAdImageInfo> = (imageMap + profileMap).toMutableMap()
        // On a shared code, profileImages override images because map plus keeps the right-hand
        // value. A null code throws through !!.
        return merged
    }

    // endregion

    // region Text Infos
    private fun buildTextInfos(): MutableMap<String, AdTextInfo> {

        // 1) texts + ctaButtons + adBadges 에서 Map<code, AdTextInfo> 로 만든다.
        val textMap: Map<String, AdTextInfo> =
            (creative?.texts ?: emptyList()).associate { textData ->
                textData.code!! to AdTextInfo(
                    textData.value as CharSequence,
                    textData.landingUrl
                )
            }

        // CTA buttons share the code key space with texts. The cast to CharSequence throws if a
        // value is null or of another type.
        val ctaButtonMap: Map<String, AdTextInfo> =
            (creative?.ctaButtons ?: emptyList()).associate { ctaButton ->
                ctaButton.code!! to AdTextInfo(
                    ctaButton.value as CharSequence,
                    ctaButton.landingUrl
                )
            }

        val adBadgeMap: Map<String, AdTextInfo> =
            (creative?.adBadges ?: emptyList()).associate { adBadge ->
                adBadge.code!! to AdTextInfo(
                    adBadge.value as CharSequence,
                    adBadge.landingUrl
                )
            }

        // 2) 총 3개를 + 연산자로 합치고 MutableMap 으로 반환
        val merged =
            (textMap + ctaButtonMap + adBadgeMap)
                .toMutableMap()

        // On duplicate codes, adBadges win over ctaButtons, which win over texts. Example: a text
        // and a button both coded "cta" leave only the button.
        return merged
    }


    /**
     * Looks the ID up in the creative's action map directly, not through customAdActions.
     */
    private fun findCustomAdAction(mediaSpecId: String): NativeAdContent? {
        return this.creative.customAdActions().get(mediaSpecId)
    }

    private fun initAdIdentifiers(creative: ObleRiaResponse.Creative) {
        // Identifiers are set only when all four IDs are non-null. Otherwise getAdIdentifiers
        // returns null.
        if(creative.adId != null && creative.adGroupId != null && creative.campaignId != null && creative.adProductId != null){
            adIdentifiers = AdIdentifiers(creative.adProductId, creative.campaignId, creative.adGroupId, creative.adId)
        }
    }

    private fun handleClick(
        mediaSpecId: String,
        adAction: NativeAdContent,
        context: Context
    ) {
        // The landing URL is opened only when listener is null.
        listener?.onClick(this, mediaSpecId) ?: openLandingUrl(adAction, context)
    }

    private fun openLandingUrl(
        adAction: NativeAdContent,
        context: Context
    ) {
        val url = adAction.landingUrl
        // A null landing URL leaves urlOpened unchanged.
        if (url != null) {
            this.urlOpened = tryOpenUrl(context, url)
        }
    }


    private fun tryOpenUrl(context: Context, url: String): Boolean {
        // Any exception from startActivity, such as having no activity that handles the URL,
        // yields false.
        return try {
            openUrlInBrowser(context, url)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun openUrlInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        context.startActivity(intent)
    }
}

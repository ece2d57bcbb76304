package app.ads

import android.content.Context
import androidx.annotation.RequiresPermission
import app.utils.AdDispatchers
import app.utils.AdDataFetcher
import app.utils.ImageLoader
import com.obleria.sdk.model.response.NestAdResponseState
import com.obleria.sdk.model.response.ObleRiaResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.exception.AdException
import app.nativead.MediaSpecSource.AdLoadedListener
import app.nativead.MediaSpecSource.CreativeSpecListener
import nativead.ObleRiaNativeCustomAd
import nativead.ObleRiaVastModel
import app.error.AdError
import app.error.ErrorCode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The [ObleRiaAdLoader] is responsible for loading native ads.
 * It supports multiple creative specifications.
 *
 * Instances of [ObleRiaAdLoader] should be created using its [Builder] class.
 */
open class ObleRiaAdLoader private constructor(
    private val context: Context,
    private val placementCode: String,
    private val creativeSpecCodes: List<String>?,
    private val listener: AdCallback?,
    private val adLoadedListeners: Map<String, AdLoadedListener>,
    private val creativeSpecListeners: Map<String, CreativeSpecListener>,
    private val adOptions: NativeAdOptions
) {

    // Holds the loading state under [LOADING_KEY]
    private val loadingState = ConcurrentHashMap<String, Boolean>().apply {
        // Seeded with false so the `!!` in isLoading cannot throw before the first load.
        put(LOADING_KEY, false)
    }

    // The retry count passed to the ad data request
    private var retryCount = AtomicInteger(1)
    // Checks if an ad request is currently in progress.
    val isLoading: Boolean
        get() = loadingState[LOADING_KEY]!!

    /**
     * Initiates an ad request with the specified [obleRiaAdRequest].
     *
     * @param obleRiaAdRequest The [AdRequest] used for loading ads.
     */
    @RequiresPermission("android.permission.INTERNET")
    fun loadAd(obleRiaAdRequest: AdRequest) {
        // Ensure the SDK is properly initialized before making any ad requests
        if (!AdsManager.isReady) {
            listener?.onAdFailedToLoad(
                AdError(
                    code = ErrorCode.NOT_INITIALIZED.code,
                    message = ErrorCode.NOT_INITIALIZED.message
                )
            )
            // Returns without changing the loading state, so isLoading keeps its previous value.
            return
        }

        // Fetch data
        val scope = AdDispatchers.scope
        scope.launch(AdDispatchers.io) {
            val loadJob = flow<NestAdResponseState> {
                emit(
                    AdDataFetcher.fetchDataInfo(
                        context = context,
                        adPlacementId = creativeSpecCodes,
                        adCount = this@ObleRiaAdLoader.retryCount.get(),
                        adUnitId = placementCode,
                        adRequest = obleRiaAdRequest
                    )
                )
            }.flowOn(AdDispatchers.io).onStart {
                // Runs before the fetch starts, so isLoading is true for the whole request.
                withContext(AdDispatchers.main) {
                    loadingState[LOADING_KEY] = true
                }
            }.catch { e ->
                manageException(e)
            }.onEach { networkState ->
                try {
                    // Listener callbacks and loading state updates always run on the main
                    // dispatcher.
                    withContext(AdDispatchers.main) {
                        when (networkState) {
                            // The ad request failed
                            is NestAdResponseState.Error -> {
                                listener?.onAdFailedToLoad(networkState.error)
                                loadingState[LOADING_KEY] = false
                            }
                            // When the ad source returned an ad response
                            is NestAdResponseState.Success -> {
                                loadReceivedAds(networkState)
                                loadingState[LOADING_KEY] = false
                            }

                            // When the ad source returned fewer ads than the requested number
                            is NestAdResponseState.InsufficientAds -> {
                                // Ads that did arrive are still dispatched before the failure is
                                // reported, and the loading flag is cleared last.
                                loadReceivedAds(networkState)
                                listener?.onAdFailedToLoad(
                                    AdError(
                                        code = ErrorCode.INSUFFICIENT_ADS.code,
                                        message = ErrorCode.INSUFFICIENT_ADS.message
                                    )
                                )
                                loadingState[LOADING_KEY] = false
                            }

                            else -> Unit
                        }
                    }
                } catch (e: Exception) {
                    // The catch operator above only covers the fetch and onStart, so failures from
                    // listeners or image loading inside onEach are routed to manageException here.
                    manageException(e)
                }
            }
            // The flow is collected as a child of the launched coroutine, so it runs within
            // AdDispatchers.scope.
            loadJob.launchIn(this)
        }
    }

    /**
     * Initiates an ad request with the specified [obleRiaAdRequest] and a specified number of [retries].
     */
    @RequiresPermission("android.permission.INTERNET")
    fun loadAdWithRetries(obleRiaAdRequest: AdRequest, retries: Int) {
        // Values below 1 are raised to 1, so 0 or -3 becomes 1 and 4 stays 4; loadAd reads the
        // value when the fetch runs.
        retryCount = if (retries < 1) {
            AtomicInteger(1)
        } else {
            AtomicInteger(retries)
        }
        loadAd(obleRiaAdRequest)
    }

    /**
     * Loads the image resources of all creatives in [response] concurrently
     * and waits until every image task has finished.
     */
    suspend fun loadImagesFromResponse(response: ObleRiaResponse) {
        // A response with null creatives loads nothing and returns at once.
        val creatives = response.creatives ?: return

        // Load images concurrently
        val scope = AdDispatchers.scope
        // One task per image across all creatives, so 2 creatives with 3 images each start 6
        // tasks; a null drawable leaves that image unchanged.
        val imageLoadTasks = creatives.flatMap { it.imageResources }.map { image ->
            scope.async(AdDispatchers.io) {
                ImageLoader.loadDrawableFromUrl(
                    context,
                    image.resourceUrl
                )?.let { drawable ->
                    image.drawable = drawable
                }
            }
        }
        // Wait for all image tasks to complete
        imageLoadTasks.awaitAll()
    }

    /**
     * Images are loaded before dispatch so creatives already hold their drawables when listeners
     * receive them, and onAdImpression fires only after every creative is dispatched.
     */
    private suspend fun loadReceivedAds(state: NestAdResponseState.WithCreatives) {
        // Preload ad images first unless the option is set
        if (!adOptions.startMuted) {
            loadImagesFromResponse(state.result)
        }
        dispatchCreatives(state)
        listener?.onAdImpression()
    }

    private fun dispatchCreatives(state: NestAdResponseState.WithCreatives) {
        // Creatives whose code has no AdLoadedListener are skipped, and creativeSpecCode must be
        // non-null or the `!!` throws.
        state.result.creatives?.forEach { creative ->
            val code = creative.creativeSpecCode!!
            val loadedListener = adLoadedListeners[code] ?: return@forEach
            val creativeListener = creativeSpecListeners[code]
            val vastModelResponse = creative.vastModelResponse
            // The media type and action log are written onto the response before it is wrapped in
            // ObleRiaVastModel and passed to the ad.
            vastModelResponse?.obleRiaVideoOptions = adOptions.videoOptions
            vastModelResponse?.actionLog = state.actionLog
            val vastModel = creative.vastModelResponse?.let { response ->
                ObleRiaVastModel(
                    response = response,
                    shouldSendVideoPlaybackStatus = creative.sendDuplicateVideoPlaybackStatusLog
                )
            }
            // Notify ads loaded
            loadedListener.onAdLoaded(
                ObleRiaNativeCustomAd(
                    context,
                    creativeListener,
                    listener,
                    creative,
                    vastModelResponse,
                    vastModel,
                    code
                )
            )
        }
    }

    /**
     * AdException keeps its own code and message; any other throwable gets a fixed code, with its
     * message falling back to the unknown error text.
     */
    private suspend fun manageException(e: Throwable) {
        // Determine the error to report based on the exception type
        val error = if (e is AdException) {
            AdError(
                code = e.code,
                message = e.message
            )
        } else {
            AdError(
                code = 9999,
                message = e.message ?: ErrorCode.UNKNOWN.message
            )
        }

        // The loading flag is cleared before the listener is notified, so the callback sees
        // isLoading as false.
        withContext(AdDispatchers.main) {
            // Update the loading state and notify the listener of the failure
            loadingState[LOADING_KEY] = false
            listener?.onAdFailedToLoad(error)
        }
        // Report the exception if an error reporter is available
        AdsManager.connectedSession?.reportCaughtException(e as Exception)
    }

    /**
     * Builder class for [ObleRiaAdLoader].
     */
    open class Builder(
        private val context: Context,
        private val placementCode: String
    ) {
        // A list of creative specification codes associated with the builder.
        private val creativeSpecCodes = ArrayList<String>()
        // The listener for ad events.
        private var listener: AdCallback? = null
        // A map for storing creative spec listeners associated with creative spec codes.
        private val creativeSpecListeners = mutableMapOf<String, CreativeSpecListener>()
        // A map for storing ad listeners associated with creative spec codes.
        private val adLoadedListeners = mutableMapOf<String, AdLoadedListener>()
        // Ad options for the ads loaded by this loader.
        private var adOptions: NativeAdOptions = NativeAdOptions.Builder().build()

        fun forNativeCustomAd(
            creativeSpecId: String,
            adLoadedListener: AdLoadedListener,
            creativeListener: CreativeSpecListener? = null
        ): Builder {
            // Registering the same id twice adds it to the code list twice, but the maps keep only
            // the last listeners.
            creativeSpecCodes.add(creativeSpecId)

            // Add assigned listeners to the mappings
            adLoadedListeners[creativeSpecId] = adLoadedListener

            // A null creative listener leaves any listener registered earlier for the same id in
            // place.
            creativeListener?.let {
                creativeSpecListeners[creativeSpecId] = it
            }

            return this
        }

        /**
         * Sets ad lifecycle callbacks.
         */
        fun setListener(
            listener: AdCallback
        ): Builder {
            this.listener = listener
            return this
        }

        /**
         * Sets ad options.
         */
        fun setAdOptions(
            adOptions: NativeAdOptions
        ): Builder {
            this.adOptions = adOptions
            return this
        }

        fun build(): ObleRiaAdLoader {
            return ObleRiaAdLoader(
                context,
                placementCode,
                creativeSpecCodes,
                listener,
                adLoadedListeners,
                creativeSpecListeners,
                adOptions
            )
        }
    }

    companion object {
        const val LOADING_KEY = "isLoading"
    }
}

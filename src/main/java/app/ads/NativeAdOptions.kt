package app.ads

/** Options for native ads. */
class NativeAdOptions private constructor(
    /** Returns the [VideoOptions] associated with this instance. */
    val videoOptions: VideoOptions,
    /** Returns whether the video creative should start with audio muted. */
    val startMuted: Boolean,
) {
    /**
     * These defaults match the Builder's: default VideoOptions and audio not muted.
     */
    constructor() : this(VideoOptions.Builder().build(), false)

    /** Builder for constructing the immutable [NativeAdOptions]. */
    class Builder {
        private var startMuted = false
        private var videoOptions: VideoOptions = VideoOptions.Builder().build()

        /**
         * @param obleRiaVideoOptions to set as [NativeAdOptions.videoOptions].
         */
        fun setVideoOptions(obleRiaVideoOptions: VideoOptions) = apply {
            // apply returns this builder, so setters can be chained.
            this.videoOptions = obleRiaVideoOptions
        }

        /** @param startMuted to set as [NativeAdOptions.startMuted]. */
        fun setStartMuted(startMuted: Boolean) = apply {
            this.startMuted = startMuted
        }

        /** Build the [NativeAdOptions] with the supplied attributes. */
        fun build(): NativeAdOptions {
            // Each call creates a new immutable instance, so the builder can be changed and built
            // again without affecting earlier results.
            return NativeAdOptions(videoOptions, startMuted)
        }
    }
}

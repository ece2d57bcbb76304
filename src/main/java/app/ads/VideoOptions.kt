/*
 * Holds four video playback settings, each with a default, and offers a chainable Builder that
 * starts from the same defaults. Condition and quality are plain strings: the constants list the
 * expected values, but nothing checks them.
 */
package app.ads

open class VideoOptions(
    isAutoPlay: Boolean = true,
    playCondition: String = CONDITION_CUSTOM,
    isSkippable: Boolean = true,
    quality: String = QUALITY_AUTO
) {
    /**
     * Constructor values are copied into open properties, so a subclass can override what any of
     * them reports.
     */
    open val isAutoPlay: Boolean = isAutoPlay
    open val playCondition: String = playCondition
    open val isSkippable: Boolean = isSkippable
    open val quality: String = quality

    /**
     * Each setter returns the same builder, so calls chain and a later call overwrites an earlier
     * one.
     */
    class Builder {
        private var isAutoPlay = true
        private var playCondition = CONDITION_CUSTOM
        private var isSkippable = true
        private var quality = QUALITY_AUTO
        fun setAutoPlay(isAutoPlay: Boolean): Builder {
            this.isAutoPlay = isAutoPlay
            return this
        }

        fun setSkippable(isSkippable: Boolean): Builder {
            this.isSkippable = isSkippable
            return this
        }

        fun setPlayCondition(playCondition: String): Builder {
            this.playCondition = playCondition
            return this
        }

        fun setQuality(quality: String): Builder {
            this.quality = quality
            return this
        }

        /**
         * Without any setter calls, this gives the same settings as VideoOptions().
         */
        fun build(): VideoOptions {
            return VideoOptions(isAutoPlay, playCondition, isSkippable, quality)
        }
    }

    companion object {
        const val CONDITION_AUTO_START = "AUTO_START"
        const val CONDITION_MANUAL_START = "MANUAL_START"
        const val CONDITION_AUTO_START_ON_WIFI = "AUTO_START_ON_WIFI"
        const val CONDITION_CUSTOM ="CUSTOM"
        const val QUALITY_AUTO = "AUTO"
        const val QUALITY_HIGH ="HIGH"
        const val QUALITY_MEDIUM ="MEDIUM"
        const val QUALITY_LOW ="LOW"

    }
}

/*
 * Crossfades a target from the drawable it shows now to the drawable of a finished request. The
 * nested factory decides per result whether to animate. Results that are not successes, and
 * successes served from the memory cache, go to Transition.Factory.NONE. Any other success gets a
 * CrossfadeTransition, which packs both drawables, the request scale and its own options into
 * CrossfadeParameters and passes them to the target.
 */
package transition

import drawable.CrossfadeParameters
import request.ErrorResult
import request.ImageResult
import request.SuccessResult
import source.DataSource

/**
 * A [Transition] that crossfades between the image currently drawn to the target and the new
 * image.
 *
 * @param target The [TransitionTarget].
 * @param result The [ImageResult].
 * @param durationMillis The duration in milliseconds of the animation. Must be > 0.
 * @param preferExactIntrinsicSize Passed on to the crossfade drawable.
 */
class CrossfadeTransition @JvmOverloads constructor(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int = 100,
    val preferExactIntrinsicSize: Boolean = false
) : Transition {

    init {
        // A zero or negative duration throws IllegalArgumentException when the object is built, so
        // transition() always sees a positive value.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is true for any non-success result and for a success whose placeholder was not
        // cached; a success with isPlaceholderCached = true gives false.
        val parameters = CrossfadeParameters(
            previousDrawable = target.drawable,
            drawable = result.drawable,
            scale = result.request.scale,
            durationMillis = durationMillis,
            fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        // A result that is neither SuccessResult nor ErrorResult calls neither target method, so
        // nothing is drawn.
        if (result is SuccessResult) {
            target.onSuccess(parameters)
        } else if (result is ErrorResult) {
            target.onError(parameters)
        }
    }

    class CrossfadeTransitionFactory @JvmOverloads constructor(
        val durationMillis: Int = 100,
        val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // For example, a success from DataSource.MEMORY_CACHE gets the NONE transition, so
            // only successes from other sources crossfade.
            return if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                Transition.Factory.NONE.create(target, result)
            } else {
                CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CrossfadeTransitionFactory &&
                this.durationMillis == other.durationMillis &&
                this.preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        /**
         * Combines the same two fields that equals compares, so equal factories hash equally;
         * durationMillis 100 gives 3100 plus the boolean's hash.
         */
        override fun hashCode(): Int {
            var result = durationMillis
            result *= 31
            result += preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}

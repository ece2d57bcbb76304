/*
 * Gathers the ad SDK's drawable resource ids under DrawableIds, so callers refer to them in one
 * place.
 */
package resources

import com.cylevo.dotcom.R

/** The ad SDK's drawables. */
object AdResources {
    object DrawableIds {
        val badgeBackground = R.drawable.ad_badge_background
        val hintIcon = R.drawable.ad_hint_icon
        val ic_play = R.drawable.ic_play
        val ic_mute = R.drawable.ic_mute
        val ic_unmute = R.drawable.ic_unmute
    }
}

/*
 * A ConstraintLayout that asks its ancestors not to intercept once a drag looks horizontal, and
 * lifts that request on DOWN and UP. beforeX and beforeY are refreshed on every MOVE, so each
 * comparison uses one move step, not the whole drag. Interception itself always stays with
 * ConstraintLayout.
 */
package com.cylevo.dotcom.ui.component.home.customView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

open class TouchHorizontalConstraintLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
) : ConstraintLayout(context, attributeSet) {

    var beforeX = -1.0f
    var beforeY = -1.0f
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                beforeX = ev.x; beforeY = ev.y
                requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceX = abs(beforeX - ev.x)
                val distanceY = abs(beforeY - ev.y)
                // Keep mostly horizontal drags from being taken over by the parent
                if (distanceX > distanceY || distanceX > 20) {
                    // For example, a step with dx=5 and dy=3 pixels qualifies through dx > dy, and
                    // a step with dx=25 and dy=40 qualifies through the 20-pixel threshold.
                    requestDisallowInterceptTouchEvent(true)
                }
                beforeX = ev.x
                beforeY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}

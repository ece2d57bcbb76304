/*
 * A LinearLayoutManager that only scrolls vertically and rewrites the layout params from each of
 * its generate overrides, so every child it builds params for spans the full width with a bottom
 * gap.
 */
package com.cylevo.dotcom.ui.component.home.customView

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.extension.dpToPx

class RecommendShowAllCustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        super.generateDefaultLayoutParams().applyFullWidthMargin()

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
        super.generateLayoutParams(c, attrs).applyFullWidthMargin()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        super.generateLayoutParams(lp).applyFullWidthMargin()

    /**
     * Mutates and returns the same params object, so any width or bottom margin from XML or the
     * source params is overwritten with MATCH_PARENT and 20.dpToPx.
     */
    private fun RecyclerView.LayoutParams.applyFullWidthMargin() = apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        bottomMargin = 20.dpToPx
    }

    override fun canScrollHorizontally(): Boolean = false
    override fun canScrollVertically(): Boolean = true
}

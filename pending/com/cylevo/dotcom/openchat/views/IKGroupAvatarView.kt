/*
 * A horizontal RecyclerView whose layout manager is set to reverse layout and stack from end, and
 * whose appearance settings come from XML attributes read once at construction. The init block
 * first installs the layout manager, then copies each styled attribute into a private field, with
 * a per-attribute fallback, and finally recycles the TypedArray.
 */
package com.cylevo.dotcom.openchat.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylevo.dotcom.R

@Suppress("unused")
class IKGroupAvatarView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    private var imageRadius = 8f
    private var showBadge = false
    private var spacing = 0
    private var borderColor = Color.BLACK
    private var avatarSizeDp = 6
    private var avatarMarginDp = -2
    private var avatarColor = Color.BLACK
    private var placeholderColor = Color.LTGRAY
    private var placeholderResId = R.mipmap.ic_launcher
    /**
     * A property initializer does not call the custom setter, which is why init assigns
     * layoutManager itself; later reassignments go through the setter and keep the RecyclerView's
     * layout manager in sync.
     */
    private var mLayoutManager: LinearLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        set(value) {
            layoutManager = value
            field = value
        }
    private var maxCount = 0


    /**
     * The dp value is scaled by the system density and truncated after adding 0.1, so 6 dp at
     * density 2.0 gives 12.1 and then 12 px.
     */
    private val avatarSize: Int
        get() = (avatarSizeDp * Resources.getSystem().displayMetrics.density + 0.1f).toInt()

    /**
     * toInt truncates toward zero, so -2 dp at density 3.0 gives -6 + 0.5 = -5.5, which becomes -5
     * px.
     */
    private val avatarMargin: Int
        get() = (avatarMarginDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    init {
        mLayoutManager.setReverseLayout(true)
        layoutManager = mLayoutManager
        mLayoutManager.setStackFromEnd(true)

        // XML 파라미터로부터 사용하고자 하는 속성값을 얻어온다.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IKGroupAvatarView, 0, 0)
        // Attributes are read by their position in the styleable array, and each read falls back
        // to its own default when the XML omits it.
        maxCount = typedArray.getInteger(6, 0)
        showBadge = typedArray.getBoolean(5, false)
        spacing = typedArray.getDimensionPixelSize(1, 0)
        borderColor = typedArray.getColor(0, Color.BLACK)
        avatarSizeDp = typedArray.getDimensionPixelSize(4, 6)
        avatarMarginDp = typedArray.getInt(2, -10)
        avatarColor = typedArray.getColor(7, Color.LTGRAY)
        placeholderColor = typedArray.getColor(8, Color.BLACK)
        imageRadius = typedArray.getFloat(9, 13f)
        placeholderResId = typedArray.getResourceId(
            3,
            R.mipmap.ic_launcher
        )
        // Recycle only after the last read, because a recycled TypedArray must not be read again.
        typedArray.recycle()
    }
}

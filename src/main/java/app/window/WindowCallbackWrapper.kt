/*
 * Implements Window.Callback by forwarding every call unchanged to delegate and returning its
 * result. Being open, it lets a subclass override only the callbacks it wants to observe or alter
 * and inherit pass-through for the rest. A subclass that overrides, for example,
 * dispatchTouchEvent without calling super stops that event from ever reaching the delegate.
 */
package app.window

import android.annotation.SuppressLint
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

open class WindowCallbackWrapper(val delegate: Window.Callback) : Window.Callback {

    override fun onSearchRequested(): Boolean = delegate.onSearchRequested()

    /**
     * A null result from the delegate is passed back as is, which tells the window to present its
     * standard action mode.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? =
        delegate.onWindowStartingActionMode(callback)

    /**
     * The SearchEvent overload and the type-taking action mode overload exist only from API 23;
     * the lint check is silenced because the interface declares them and older platforms never
     * call them.
     */
    @SuppressLint("NewApi")
    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean = delegate.onSearchRequested(searchEvent)

    @SuppressLint("NewApi")
    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? =
        delegate.onWindowStartingActionMode(callback, type)

    /**
     * Each dispatch method returns the delegate's answer unchanged, so true still means the event
     * was consumed and false lets the window keep routing it.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean =
        delegate.dispatchGenericMotionEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean =
        delegate.dispatchKeyEvent(event)

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean =
        delegate.dispatchKeyShortcutEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean =
        delegate.dispatchPopulateAccessibilityEvent(event)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean =
        delegate.dispatchTouchEvent(event)

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean =
        delegate.dispatchTrackballEvent(event)

    override fun onActionModeFinished(mode: ActionMode?) =
        delegate.onActionModeFinished(mode)

    override fun onActionModeStarted(mode: ActionMode?) =
        delegate.onActionModeStarted(mode)

    override fun onAttachedToWindow() =
        delegate.onAttachedToWindow()

    override fun onContentChanged() =
        delegate.onContentChanged()

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean =
        delegate.onCreatePanelMenu(featureId, menu)

    override fun onCreatePanelView(featureId: Int): View? =
        delegate.onCreatePanelView(featureId)

    override fun onDetachedFromWindow() =
        delegate.onDetachedFromWindow()

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean =
        delegate.onMenuItemSelected(featureId, item)

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean =
        delegate.onMenuOpened(featureId, menu)

    override fun onPanelClosed(featureId: Int, menu: Menu) =
        delegate.onPanelClosed(featureId, menu)

    /**
     * Returning the delegate's result keeps the platform rule that false stops the panel from
     * being shown.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean =
        delegate.onPreparePanel(featureId, view, menu)

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) =
        delegate.onWindowAttributesChanged(attrs)

    override fun onWindowFocusChanged(hasFocus: Boolean) =
        delegate.onWindowFocusChanged(hasFocus)
}

/*
 * Extends the default Braze in-app message view wrapper so that the message is attached to a
 * ViewGroup supplied by the caller. All constructor arguments except parent go unchanged to the
 * superclass, and the button and close views default to null.
 */
package app.inappmessage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IInAppMessageViewLifecycleListener

class ParentedInAppMessageViewWrapper(
    val parent: ViewGroup,
    inAppMessageView: View,
    inAppMessage: IInAppMessage,
    inAppMessageViewLifecycleListener: IInAppMessageViewLifecycleListener,
    configurationProvider: BrazeConfigurationProvider,
    openingAnimation: Animation?,
    closingAnimation: Animation?,
    messageClickableView: View?,
    messageButtonViews: List<View>? = null,
    closeButtonView: View? = null,
) : DefaultInAppMessageViewWrapper(
    inAppMessageView,
    inAppMessage,
    inAppMessageViewLifecycleListener,
    configurationProvider,
    openingAnimation,
    closingAnimation,
    messageClickableView,
    messageButtonViews,
    closeButtonView
) {
    /**
     * The activity argument is ignored, and the stored parent is returned for any activity passed
     * in.
     */
    override fun getParentViewGroup(activity: Activity): ViewGroup {
        return parent
    }
}

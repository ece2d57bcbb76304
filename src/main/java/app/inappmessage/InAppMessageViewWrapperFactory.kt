/*
 * Supplies the Braze in-app message UI with view wrappers that attach each message to a ViewGroup
 * given at construction. Both overloads of the factory method pass their arguments unchanged to
 * ParentedInAppMessageViewWrapper, together with that parent. The shorter overload leaves the
 * button and close views to that class's null defaults.
 */
package app.inappmessage

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.factories.DefaultInAppMessageViewWrapperFactory
import com.braze.ui.inappmessage.listeners.IInAppMessageViewLifecycleListener

/**
 * Every wrapper built by one instance of this factory shares the parent passed here.
 */
class InAppMessageViewWrapperFactory(val parent: ViewGroup): DefaultInAppMessageViewWrapperFactory() {

    /**
     * Creates a wrapper that attaches the in-app message to [parent].
     */
    override fun createInAppMessageViewWrapper(
        inAppMessageView: View,
        inAppMessage: IInAppMessage,
        inAppMessageViewLifecycleListener: IInAppMessageViewLifecycleListener,
        configurationProvider: BrazeConfigurationProvider,
        openingAnimation: Animation?,
        closingAnimation: Animation?,
        messageClickableView: View?
    ): IInAppMessageViewWrapper {

        // Button and close views are not passed, so the wrapper's default nulls reach the
        // superclass.
        return ParentedInAppMessageViewWrapper(
            parent,
            inAppMessageView,
            inAppMessage,
            inAppMessageViewLifecycleListener,
            configurationProvider,
            openingAnimation,
            closingAnimation,
            messageClickableView
        )
    }

    /**
     * This overload also forwards the message button views and the close button view, and the base
     * wrapper receives them unchanged.
     */
    override fun createInAppMessageViewWrapper(
        inAppMessageView: View,
        inAppMessage: IInAppMessage,
        inAppMessageViewLifecycleListener: IInAppMessageViewLifecycleListener,
        configurationProvider: BrazeConfigurationProvider,
        openingAnimation: Animation?,
        closingAnimation: Animation?,
        messageClickableView: View?,
        messageButtonViews: List<View>?,
        closeButtonView: View?
    ): IInAppMessageViewWrapper {

        return ParentedInAppMessageViewWrapper(
            parent,
            inAppMessageView,
            inAppMessage,
            inAppMessageViewLifecycleListener,
            configurationProvider,
            openingAnimation,
            closingAnimation,
            messageClickableView,
            messageButtonViews,
            closeButtonView
        )
    }
}

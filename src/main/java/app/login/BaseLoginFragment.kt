/*
 * Login fragments extend this to supply their title and explanation strings and to have the
 * fragment component set up here. The context wrapper is made once, on the first attach, and
 * getContext and onGetLayoutInflater hand out wrappers over that component, which componentManager
 * creates lazily under a lock. inject then runs once, casting the component to
 * LoginFragmentInjector.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.ui.base2.BaseFragment
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.UnsafeCasts

/**
 * Base of the login screen: a BaseFragment with the screen's title and explanation strings, moved
 * in and out with the standard fragment transition animations. It is also the screen's Hilt base
 * (the work Hilt's generated Hilt_LoginFragment does): it wraps the context, builds the fragment
 * component, injects on the first attach and gives view models Hilt's factory, which the
 * hiltViewModel() calls of LoginScreen rely on.
 */
abstract class BaseLoginFragment : BaseFragment(), GeneratedComponentManagerHolder {

    @get:StringRes protected abstract val titleRes: Int
    @get:StringRes protected abstract val subtitleRes: Int

    override val enterAnimation: Int = ResourceIds.AttrIds.enterAnimation
    override val animation: Int = ResourceIds.AttrIds.exitAnimation

    private var componentContext: ContextWrapper? = null
    private var disableGetContextFix = false
    @Volatile private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Suppress("DEPRECATION")
    @CallSuper
    @MainThread
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A repeat attach is accepted only for the same activity the wrapper was made for; a
        // fragment retained into a new activity would keep the old one's context.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    private fun initializeComponentContext() {
        // Only the first attach builds the wrapper; later calls keep it, which is why the check
        // above compares against the existing activity.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach super.getContext() is null, so null is returned, unless the flag disables
        // this fix, in which case it falls through to initializeComponentContext and returns
        // componentContext.
        if (super.getContext() == null && !disableGetContextFix) return null
        initializeComponentContext()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get a context wrapped over the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    protected open fun createComponentManager(): FragmentComponentManager = FragmentComponentManager(this)

    override fun componentManager(): FragmentComponentManager =
        componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: createComponentManager().also { componentManager = it }
        }

    protected open fun inject() {
        if (!injected) {
            // The flag is set before injecting, so the second onAttach callback or a re-attach
            // does not inject again.
            injected = true
            (generatedComponent() as LoginFragmentInjector).inject(UnsafeCasts.unsafeCast<LoginFragment>(this))
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

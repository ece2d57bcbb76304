package search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider
import app.ui.base2.BaseFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts

/**
 * Hilt base of SearchFragment (the work Hilt's generated Hilt_SearchFragment does, as BaseLoginFragment does for the
 * login screen): it wraps the context, builds the fragment component, injects on the first attach and gives view
 * models Hilt's factory. It extends BaseFragment directly, so HanaFragmentManager, which moves only to direct
 * subclasses of BaseFragment and their direct subclasses, can open the search tab.
 */
abstract class AdBanner : BaseFragment(), GeneratedComponentManagerHolder {

    private var componentContext: ContextWrapper? = null
    private var disableGetContextFix = false
    @Volatile private var componentManager: FragmentComponentManager? = null
    private var injected = false

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Suppress("DEPRECATION")
    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        initializeComponentContext()
        inject()
    }

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) return null
        initializeComponentContext()
        return componentContext
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun componentManager(): FragmentComponentManager =
        componentManager ?: synchronized(this) { componentManager ?: FragmentComponentManager(this).also { componentManager = it } }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as SearchFragment_GeneratedInjector).injectSearchFragment(UnsafeCasts.unsafeCast<SearchFragment>(this))
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}

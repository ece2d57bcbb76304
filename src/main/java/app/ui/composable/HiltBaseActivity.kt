package app.ui.composable

import activity.BaseActivity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.cylevo.dotcom.ui.activity.MainActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts

/**
 * Hand-written Hilt base of MainActivity (a Hilt_MainActivity copy). Hilt's unused generated
 * Hilt_MainActivity extends this class and overrides createComponentManager() and inject(), so
 * those stay open.
 */
abstract class HiltBaseActivity : BaseActivity(), GeneratedComponentManagerHolder {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    @Volatile private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    // Registered in the constructor, so fields are injected before onCreate runs.
    init { addOnContextAvailableListener { inject() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is set only when the application is a Hilt component holder; onDestroy checks
        // for null.
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHandleHolder = holder
            if (holder.isInvalid) holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    protected open fun createComponentManager(): ActivityComponentManager = ActivityComponentManager(this)

    // Created once, on first use.
    override fun componentManager(): ActivityComponentManager =
        componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: createComponentManager().also { componentManager = it }
        }

    protected open fun inject() {
        // Field injection runs at most once, even if the listener fires again.
        if (!injected) {
            injected = true
            (generatedComponent() as MainActivityInjector)
                .injectMainActivity(UnsafeCasts.unsafeCast<MainActivity>(this))
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}

/*
 * Base activity that performs field injection once its context is available and ties its view
 * models to an activity component. The constructor registers a listener that calls injectIfNeeded,
 * then onCreate calls inject, which stores the component manager's saved-state holder, and
 * onDestroy clears that holder. componentManager() builds the manager lazily and shares it with
 * generatedComponent() and inject().
 */
package app.base;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import activity.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder
{
    /**
     * volatile is required by the double-checked locking in componentManager(). Without it, another thread could
     * see a half-built manager.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Guards only the creation of componentManager; once it is set, reads take no lock.
     */
    public final Object componentLock = new Object();
    /**
     * Set before the injection call, so any later call to injectIfNeeded does nothing, even one
     * that follows a failed injection.
     */
    public boolean injected = false;

    public SavedStateHandleHolder presenterHolder;

    public InjectableActivity()
    {
        // Registering in the constructor puts the listener in place before the activity's context
        // becomes available, which is when injection runs.
        setupContextListener();
    }

    public final void setupContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context)
            {
                injectIfNeeded();
            }
        });
    }

    // Creates the component manager once, on first use.
    @Override
    public final ActivityComponentManager componentManager()
    {
        if (componentManager == null)
        {
            synchronized (componentLock)
            {
                // The outer check skips the lock once the manager exists; this second check, under
                // the lock, stops two threads that both saw null from each building a manager.
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    public ActivityComponentManager createComponentManager()
    {
        // Overriding this changes which manager componentManager() caches; it is called at most
        // once per instance.
        return new ActivityComponentManager(this);
    }

    public final void inject()
    {
        // presenterHolder is set only when the application implements GeneratedComponentManager. Otherwise it stays
        // null, which onDestroy checks.
        if (getApplication() instanceof GeneratedComponentManager)
        {
            presenterHolder = componentManager().getSavedStateHandleHolder();
            if (presenterHolder.isInvalid())
            {
                // An invalid holder is refilled with this activity's default view-model creation
                // extras.
                presenterHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Do field injection here!
     */
    public void injectIfNeeded()
    {
        if (!injected)
        {
            injected = true;

            ((SplashActivityInjector) generatedComponent())
                    .injectSplashActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // The superclass factory is passed as the delegate that the returned factory wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Calls componentManager(), so when the application is a GeneratedComponentManager the
        // manager exists by the end of onCreate.
        inject();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // It is null when inject() skipped a non-GeneratedComponentManager application.
        if (presenterHolder != null)
        {
            presenterHolder.clear();
        }
    }
}

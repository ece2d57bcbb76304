package app.base;

import Aj.c_2;
import Aj.d_2;
import Aj.i_2;

import activity.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import n.P_2;

import rj.a_2;
import rj.l_2;

public abstract class InjectableActivity extends BaseActivity implements d_2
{
    /**
     * volatile is required by the double-checked locking in d(). Without it, another thread could
     * see a half-built manager.
     */
    public volatile a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public l_2 presenterHolder;

    public InjectableActivity()
    {
        // Registered in the constructor, so the listener is in place before a context becomes
        // available.
        setupContextListener();
    }

    public final void setupContextListener()
    {
        addOnContextAvailableListener(new j.d_2()
        {
            @Override
            public void a(Context context)
            {
                injectIfNeeded();
            }
        });
    }

    // Creates the component manager once, on first use.
    @Override
    public final a_2 d()
    {
        if (componentManager == null)
        {
            synchronized (componentLock)
            {
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    public a_2 createComponentManager()
    {
        return new a_2(this);
    }

    public final void inject()
    {
        // presenterHolder is set only when the application implements c_2. Otherwise it stays
        // null, which onDestroy checks.
        if (getApplication() instanceof c_2)
        {
            presenterHolder = d().e();
            if (presenterHolder.c())
            {
                presenterHolder.d(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Do field injection here!
     */
    public void injectIfNeeded()
    {
        // The flag makes field injection run at most once, even if the listener fires again.
        if (!injected)
        {
            injected = true;

            ((SplashActivityInjector) b())
                    .injectSplashActivity(((SplashActivity) i_2.a(this)));
        }
    }

    @Override
    public final Object b()
    {
        return d().b();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @n.i_2
    @Override
    public void onCreate(@P_2 Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // It is null when inject() skipped a non-c_2 application.
        if (presenterHolder != null)
        {
            presenterHolder.a();
        }
    }
}

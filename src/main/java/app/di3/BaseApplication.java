package app.di3;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.cylevo.dotcom.ApplicationClass;
import com.cylevo.dotcom.ApplicationClass_GeneratedInjector;
import com.cylevo.dotcom.DaggerApplicationClass_HiltComponents_SingletonC;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's application base for {@link ApplicationClass}, written by hand: it builds the singleton
 * component that Hilt generates for ApplicationClass (DaggerApplicationClass_HiltComponents_SingletonC)
 * and injects the application's fields once, before its own onCreate runs.
 * componentManager() and generatedComponent() are not final, because Hilt still generates a
 * Hilt_ApplicationClass that extends this class and overrides both.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerApplicationClass_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                    .build();
        }
    });

    @Override
    public ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // The @Inject fields are set before the subclass's onCreate body reads them.
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;
            ((ApplicationClass_GeneratedInjector) generatedComponent())
                    .injectApplicationClass(UnsafeCasts.<ApplicationClass>unsafeCast(this));
        }
    }
}

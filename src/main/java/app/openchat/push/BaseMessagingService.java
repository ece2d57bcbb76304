/*
 * Hilt wiring for a push-messaging service. generatedComponent goes through componentManager,
 * which builds a ServiceComponentManager around this service at most once. injectIfNecessary then
 * casts that component to MessagingServiceInjector to fill the subclass's fields. onCreate injects
 * before calling super.onCreate, so the push-service superclass already sees injected fields
 * during its own startup.
 */
package app.openchat.push;

import androidx.annotation.CallSuper;

import com.tms.sdk.push.FCMPushService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for MyFirebaseMessagingService: creates the service component lazily and injects the service on create.
 */
public abstract class BaseMessagingService extends FCMPushService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager component;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        injectIfNecessary();
        super.onCreate();
    }

    @Override
    public ServiceComponentManager componentManager() {
        // The outer null check skips the lock on later calls. The inner check, under the lock,
        // stops two threads that both saw null from building two managers. The field is volatile
        // so the published reference is visible to other threads.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }

        return component;
    }

    public ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    public void injectIfNecessary() {
        if (!injected) {
            // The flag is set before injecting, so a second call does not inject again.
            injected = true;
            ((MessagingServiceInjector) generatedComponent()).injectService(UnsafeCasts.unsafeCast(this));
        }
    }
}

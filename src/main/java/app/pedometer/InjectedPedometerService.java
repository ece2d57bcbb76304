package app.pedometer;

import androidx.annotation.CallSuper;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.app.Service;

import com.cylevo.dotcom.service.PedometerService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Base service that lazily creates its component holder and injects this service as a
 * {@link PedometerService} once, before {@code super.onCreate()} runs.
 */
public abstract class InjectedPedometerService extends Service implements GeneratedComponentManagerHolder {
    // Synchronization for access to the service component.
    public final Object componentLock = new Object();

/**
 * volatile is required for the double-checked locking in componentManager(): without it, another thread could see
 * a non-null reference before the component is fully built.
 */
public volatile ServiceComponentManager serviceComponent;

public boolean injected = false;

public ServiceComponentManager createComponent() {
  return new ServiceComponentManager(this);
}

/**
 * Delegates to the holder returned by componentManager(), creating it on first use.
 */
@Override
public Object generatedComponent() {
  return componentManager().generatedComponent();
}

/** Returns the component holder, creating it once under the lock. */
@Override
public ServiceComponentManager componentManager() {
  if (serviceComponent == null) {
    synchronized (componentLock) {
      if (serviceComponent == null) {
        serviceComponent = createComponent();
      }
    }
  }

  return serviceComponent;
}

@Override
@CallSuper
public void onCreate() {
  injectIfNeeded();
  super.onCreate();
}

/**
 * The flag is set before injecting, so a re-entrant call does nothing. If injection throws, it is
 * not retried.
 */
public void injectIfNeeded() {
  if (!injected) {
    injected = true;

    ((PedometerServiceComponent) generatedComponent()).injectService(UnsafeCasts.unsafeCast(this));
  }
}
}

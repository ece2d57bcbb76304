package receiver;

import androidx.annotation.CallSuper;
import dagger.hilt.internal.UnsafeCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

@javax.annotation.processing.Generated("dagger.hilt.android.processor.internal.androidentrypoint.BroadcastReceiverGenerator")
public abstract class BootReceiverBase extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object lock = new Object();

    // Injects dependencies once, on the first broadcast received.
    protected void inject(Context context) {
        // Fast path without locking; volatile makes a true value written under the lock visible
        // here.
        if (injected) {
            return;
        }
        synchronized (lock) {
            // Checked again under the lock so two concurrent broadcasts cannot both inject.
            if (injected) {
                return;
            }
            ((BootReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject(UnsafeCasts.unsafeCast(this));
            // Set only after inject returns; if it throws, the next broadcast tries again.
            injected = true;
        }
    }

    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        // Subclasses that override onReceive must call super, or inject never runs.
        inject(context);
    }
}

package receiver;

import Aj.i_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver;

import rj.e_2;

@nj.b_2
public abstract class BootReceiverBase extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object lock = new Object();

    // Injects dependencies once, on the first broadcast received.
    public void inject(Context context) {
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
            ((BootReceiverInjector) e_2.a(context)).inject((HanaBootCompletedReceiver) i_2.a(this));
            // Set only after inject returns; if it throws, the next broadcast tries again.
            injected = true;
        }
    }

    @Override
    @n.i_2
    public void onReceive(Context context, Intent intent) {
        // Subclasses that override onReceive must call super, or inject never runs.
        inject(context);
    }
}

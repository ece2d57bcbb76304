package app.di3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Step events that PedometerService hands to the listeners bound to it.
 */
public interface PedometerListener extends IInterface {
    void onStepsChanged(int steps);

    void onStarted();

    void onEnabledChanged(boolean enabled);

    /**
     * Local binder of a listener; a subclass overrides only the events it needs.
     */
    abstract class PedometerListenerStub extends Binder implements PedometerListener {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onStepsChanged(int steps) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
        }
    }
}

package app.di3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder PedometerService returns from onBind: listener registration and today's step count.
 */
public interface PedometerService2 extends IInterface {
    void registerListener(PedometerListener listener);

    void unregisterListener(PedometerListener listener);

    int getStepCount();

    /**
     * Local binder of the service; a bound client in the same process receives this object itself.
     */
    abstract class PedometerServiceStub extends Binder implements PedometerService2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

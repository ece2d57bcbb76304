/*
 * Supplies the Hilt key-set flag for PedometerMainViewModel as a Factory of Boolean, delegating to
 * PedometerViewModelEnabledModule.isEnabled, which always returns true. One shared instance lives
 * in InstanceHolder.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class PedometerViewModelKeySet implements Factory<Boolean> {
    public static PedometerViewModelKeySet getInstance() {
        return PedometerViewModelKeySet.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return PedometerViewModelModule.PedometerViewModelEnabledModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    /**
     * INSTANCE is created when this holder class is first initialized, on the first getInstance()
     * call.
     */
    public static final class InstanceHolder {
        public static final PedometerViewModelKeySet INSTANCE = new PedometerViewModelKeySet();
    }
}

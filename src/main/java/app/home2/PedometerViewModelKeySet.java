package app.home2;

import Nj.w_2;
import Nj.x_2;

@Nj.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class PedometerViewModelKeySet implements Nj.h_2<Boolean> {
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

    public static final class InstanceHolder {
        public static final PedometerViewModelKeySet INSTANCE = new PedometerViewModelKeySet();
    }
}

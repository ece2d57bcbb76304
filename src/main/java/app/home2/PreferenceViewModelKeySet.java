package app.home2;

import Nj.w_2;
import Nj.x_2;

@Nj.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class PreferenceViewModelKeySet implements Nj.h_2<Boolean> {
    public static PreferenceViewModelKeySet getInstance() {
        return PreferenceViewModelKeySet.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return PreferenceViewModelModule.PreferenceViewModelEnabledModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    public static final class InstanceHolder {
        public static final PreferenceViewModelKeySet INSTANCE = new PreferenceViewModelKeySet();
    }
}

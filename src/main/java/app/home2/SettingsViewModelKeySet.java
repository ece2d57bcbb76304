package app.home2;

import Nj.w_2;
import Nj.x_2;

@Nj.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class SettingsViewModelKeySet implements Nj.h_2<Boolean> {
    public static SettingsViewModelKeySet getInstance() {
        return SettingsViewModelKeySet.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return SettingsViewModelModule.SettingsViewModelEnabledModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    public static final class InstanceHolder {
        public static final SettingsViewModelKeySet INSTANCE = new SettingsViewModelKeySet();
    }
}

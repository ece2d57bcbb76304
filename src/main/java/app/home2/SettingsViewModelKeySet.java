/*
 * Supplies the Hilt key-set flag for MarketingPopupViewModel as a Factory of Boolean, delegating
 * to SettingsViewModelEnabledModule.isEnabled, which always returns true. One shared instance
 * lives in InstanceHolder.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SettingsViewModelKeySet implements Factory<Boolean> {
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

    /**
     * INSTANCE is created when this holder class is first initialized, on the first getInstance()
     * call.
     */
    public static final class InstanceHolder {
        public static final SettingsViewModelKeySet INSTANCE = new SettingsViewModelKeySet();
    }
}

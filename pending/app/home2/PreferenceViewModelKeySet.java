/*
 * Supplies the Hilt key-set flag for BottomGnbViewModel as a Factory of Boolean by delegating to
 * PreferenceViewModelEnabledModule.isEnabled, which always returns true. One shared instance is
 * kept in InstanceHolder.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class PreferenceViewModelKeySet implements Factory<Boolean> {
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

    /**
     * Class initialization of this holder creates INSTANCE on the first call to getInstance().
     */
    public static final class InstanceHolder {
        public static final PreferenceViewModelKeySet INSTANCE = new PreferenceViewModelKeySet();
    }
}

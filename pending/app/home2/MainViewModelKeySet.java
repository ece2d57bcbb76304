/*
 * Supplies the Hilt key-set flag for MainHomeViewModel as a Factory of Boolean by delegating to
 * MainViewModelEnabledModule.isEnabled, which returns true. One shared instance lives in
 * InstanceHolder.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MainViewModelKeySet implements Factory<Boolean> {
    public static MainViewModelKeySet getInstance() {
        return MainViewModelKeySet.InstanceHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return MainViewModelModule.MainViewModelEnabledModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    /**
     * Class initialization of this holder creates INSTANCE on the first getInstance() call.
     */
    public static final class InstanceHolder {
        public static final MainViewModelKeySet INSTANCE = new MainViewModelKeySet();
    }
}

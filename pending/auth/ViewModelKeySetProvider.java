/*
 * Serves as a Dagger factory that supplies, under Hilt's view-model key-set qualifier, the boolean
 * from HiltViewModelModules.ViewModelEnabledModule.isViewModelEnabled.
 */
package auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  /**
   * Holds the shared instance.
   */
  public static final class SingletonHolder {
    /**
     * Created when this holder class is first initialized, so getInstance builds it once, on
     * demand.
     */
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }

  public static ViewModelKeySetProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return HiltViewModelModules.ViewModelEnabledModule.isViewModelEnabled();
  }

  /**
   * Boxes the static isEnabled result, so injected and direct callers read the same value.
   */
  @Override
  public Boolean get() {
    return isEnabled();
  }
}

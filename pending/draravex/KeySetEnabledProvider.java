/*
 * Dagger factory for the Boolean in Hilt's view-model key set, delegating to
 * IsEnabledModule.isEnabled, which returns true.
 */
package draravex;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KeySetEnabledProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  /**
   * Every call returns the same stateless instance, created when the holder class is first loaded.
   */
  public static KeySetEnabledProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return ViewModelModule.IsEnabledModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final KeySetEnabledProvider INSTANCE = new KeySetEnabledProvider();
  }
}

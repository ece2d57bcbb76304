/*
 * Dagger factory for a Boolean key-set entry qualified by HiltViewModelMap.KeySet; get boxes the
 * result of provideEnabled, which simply forwards
 * ProfileViewModel_HiltModules.KeySetModule.isEnabled, and getInstance always returns the same
 * holder-held factory.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ProfileViewModelKeySet_Provider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static ProfileViewModelKeySet_Provider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return ProfileViewModel_HiltModules.KeySetModule.isEnabled();
  }

  /**
   * Lazy holder: INSTANCE is built by class initialization the first time getInstance touches this
   * class.
   */
  public static final class InstanceHolder {
    public static final ProfileViewModelKeySet_Provider INSTANCE = new ProfileViewModelKeySet_Provider();
  }
}

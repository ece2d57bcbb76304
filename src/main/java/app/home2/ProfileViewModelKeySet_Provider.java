package app.home2;

import Nj.w_2;
import Nj.x_2;

@x_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@Nj.e_2
public final class ProfileViewModelKeySet_Provider implements Nj.h_2<Boolean> {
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
   * The JVM creates INSTANCE once, on the first getInstance call, and concurrent callers share it.
   * The provider holds no state.
   */
  public static final class InstanceHolder {
    public static final ProfileViewModelKeySet_Provider INSTANCE = new ProfileViewModelKeySet_Provider();
  }
}

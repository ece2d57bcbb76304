package auth;

import Nj.e_2;
import Nj.h_2;
import Nj.w_2;
import Nj.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class ViewModelKeySetProvider implements h_2<Boolean> {
  /**
   * Holds the shared instance.
   */
  public static final class SingletonHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }

  /**
   * Always returns the same instance, created when SingletonHolder is first loaded.
   */
  public static ViewModelKeySetProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return HiltViewModelModules.ViewModelEnabledModule.isViewModelEnabled();
  }

  @Override
  public Boolean get() {
    // Boxes the module's constant true on each call.
    return isEnabled();
  }
}

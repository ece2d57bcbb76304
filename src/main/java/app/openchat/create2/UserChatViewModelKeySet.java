package app.openchat.create2;

import Nj.h_2;
import Nj.w_2;
import Nj.x_2;

/**
 * Exposes the module's enabled flag as a Boolean through one shared instance.
 */
@Nj.e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class UserChatViewModelKeySet implements h_2<Boolean> {
  public static UserChatViewModelKeySet instance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return UserChatViewModelModule.ViewModelKeyEnabled.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  /**
   * The holder class is initialized on first use, so INSTANCE is created lazily.
   */
  public static final class InstanceHolder {
    public static final UserChatViewModelKeySet INSTANCE = new UserChatViewModelKeySet();
  }
}

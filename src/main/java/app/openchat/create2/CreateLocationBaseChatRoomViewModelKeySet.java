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
public final class CreateLocationBaseChatRoomViewModelKeySet implements h_2<Boolean> {
  public static CreateLocationBaseChatRoomViewModelKeySet instance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return CreateLocationBaseChatRoomViewModelModule.ViewModelKeyEnabled.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  /**
   * The nested holder class is initialized only on first use, so INSTANCE is created on the first
   * instance() call.
   */
  public static final class InstanceHolder {
    public static final CreateLocationBaseChatRoomViewModelKeySet INSTANCE = new CreateLocationBaseChatRoomViewModelKeySet();
  }
}

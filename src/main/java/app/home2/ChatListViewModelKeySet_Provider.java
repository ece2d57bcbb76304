package app.home2;

import Nj.w_2;
import Nj.x_2;

@x_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@Nj.e_2
public final class ChatListViewModelKeySet_Provider implements Nj.h_2<Boolean> {
  /**
   * Boxes provideEnabled(), which forwards to
   * ChatListViewModel_HiltModules.KeySetModule.isEnabled, so this always yields true.
   */
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static ChatListViewModelKeySet_Provider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return ChatListViewModel_HiltModules.KeySetModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final ChatListViewModelKeySet_Provider INSTANCE = new ChatListViewModelKeySet_Provider();
  }
}

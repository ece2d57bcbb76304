package app.home2;

import Nj.w_2;
import Nj.x_2;

@x_2
@w_2
@Nj.e_2
public final class ChatListViewModel_Factory implements Nj.h_2<OverlayStatusViewModel> {
  /**
   * With no dependencies one shared factory is enough, but each get() still returns a new
   * OverlayStatusViewModel.
   */
  @Override
  public OverlayStatusViewModel get() {
    return createChatListViewModel();
  }

  public static ChatListViewModel_Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static OverlayStatusViewModel createChatListViewModel() {
    return new OverlayStatusViewModel();
  }

  public static final class InstanceHolder {
    public static final ChatListViewModel_Factory INSTANCE = new ChatListViewModel_Factory();
  }
}

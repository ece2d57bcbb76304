package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatListViewModel_Factory implements Factory<OverlayStatusViewModel> {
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

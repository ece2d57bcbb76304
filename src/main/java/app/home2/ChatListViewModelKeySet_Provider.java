/*
 * Dagger factory for the OverlayStatusViewModel key-set entry: get boxes provideEnabled, which
 * yields the true returned by ChatListViewModel_HiltModules.KeySetModule.isEnabled, and
 * getInstance returns a single shared factory.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChatListViewModelKeySet_Provider implements Factory<Boolean> {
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

  /**
   * Initialization-on-demand holder: INSTANCE is created once, when getInstance first reads it.
   */
  public static final class InstanceHolder {
    public static final ChatListViewModelKeySet_Provider INSTANCE = new ChatListViewModelKeySet_Provider();
  }
}

/*
 * Serves as a Dagger factory for a Boolean key-set flag. The value comes from
 * UserChatViewModelModule.ViewModelKeyEnabled, and instance() returns one lazily created shared
 * object.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class UserChatViewModelKeySet implements Factory<Boolean> {
  public static UserChatViewModelKeySet instance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * get() boxes this static result on every call and keeps no copy of it.
   */
  public static boolean isEnabled() {
    return UserChatViewModelModule.ViewModelKeyEnabled.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static final class InstanceHolder {
    public static final UserChatViewModelKeySet INSTANCE = new UserChatViewModelKeySet();
  }
}

/*
 * Serves as a Dagger factory for the Boolean key-set flag of the view model registered in
 * CreateLocationBaseChatRoomViewModelModule. get() forwards to that module's provider method,
 * which returns true.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class CreateLocationBaseChatRoomViewModelKeySet implements Factory<Boolean> {
  public static CreateLocationBaseChatRoomViewModelKeySet instance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static, so generated component code can read the flag without going through instance(); the
   * result is always true.
   */
  public static boolean isEnabled() {
    return CreateLocationBaseChatRoomViewModelModule.ViewModelKeyEnabled.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static final class InstanceHolder {
    public static final CreateLocationBaseChatRoomViewModelKeySet INSTANCE = new CreateLocationBaseChatRoomViewModelKeySet();
  }
}

package app.openchat.create2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import hj.h_2;

/**
 * Registers CreateRoomLoadingViewModel in Hilt's view model map and declares its key as enabled.
 */
@yj.a_2(topLevelClass = CreateRoomLoadingViewModel.class)
public final class CreateLocationBaseChatRoomViewModelModule {
  @h_2
  @jj.e_2(lj.f_2.class)
  public abstract static class ViewModelBindings {
    @Pj.d_2
    @Pj.f_2(CreateRoomLoadingViewModel.class)
    @hj.a_2
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CreateRoomLoadingViewModel createLocationBaseChatRoomViewModel);
  }

  @h_2
  @jj.e_2(lj.b_2.class)
  public static final class ViewModelKeyEnabled {
    @Pj.d_2
    @Pj.f_2(CreateRoomLoadingViewModel.class)
    @hj.i_2
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // Constant true; the matching KeySet class reads this value instead of holding its own.
      return true;
    }
  }
}

package app.home2;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@yj.a_2(
    topLevelClass = OverlayStatusViewModel.class
)
public final class ChatListViewModel_HiltModules {
  @hj.h_2
  @jj.e_2(lj.f_2.class)
  public abstract static class BindsModule {
    @hj.a_2
    @Pj.d_2
    @Pj.f_2(OverlayStatusViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OverlayStatusViewModel viewModel);
  }

  /**
   * The key set entry must name the same class as BindsModule's map entry. isEnabled always
   * returns true.
   */
  @hj.h_2
  @jj.e_2(lj.b_2.class)
  public static final class KeySetModule {
    @hj.i_2
    @Pj.d_2
    @Pj.f_2(OverlayStatusViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}

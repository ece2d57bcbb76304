package app.home2;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@yj.a_2(
    topLevelClass = WebViewViewModel.class
)
public final class ProfileViewModel_HiltModules {
  /**
   * Maps WebViewViewModel into HiltViewModelMap. KeySetModule below must name the same class so
   * the two entries match.
   */
  @hj.h_2
  @jj.e_2(lj.f_2.class)
  public abstract static class BindsModule {
    @hj.a_2
    @Pj.d_2
    @Pj.f_2(WebViewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(WebViewViewModel viewModel);
  }

  @hj.h_2
  @jj.e_2(lj.b_2.class)
  public static final class KeySetModule {
    @hj.i_2
    @Pj.d_2
    @Pj.f_2(WebViewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}

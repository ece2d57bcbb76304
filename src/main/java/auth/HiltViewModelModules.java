package auth;

import Pj.d_2;
import Pj.f_2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import hj.h_2;
import hj.i_2;

import jj.e_2;

@yj.a_2(topLevelClass = LoginViewModel.class)
public final class HiltViewModelModules {
  @h_2
  @e_2(lj.b_2.class)
  public static final class ViewModelEnabledModule {
    @d_2
    @f_2(LoginViewModel.class)
    @i_2
    @HiltViewModelMap.KeySet
    public static boolean isViewModelEnabled() {
      // Always true. This constant is the value ViewModelKeySetProvider hands out for the
      // LoginViewModel key.
      return true;
    }
  }

  @h_2
  @e_2(lj.f_2.class)
  public abstract static class ViewModelFactoryModule {
    @d_2
    @f_2(LoginViewModel.class)
    @hj.a_2
    @HiltViewModelMap
    public abstract ViewModel createViewModelFactory(LoginViewModel viewmodel);
  }
}

package app.home2;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@yj.a_2(topLevelClass = BottomGnbViewModel.class)
public final class PreferenceViewModelModule {
    @hj.h_2
    @jj.e_2(lj.f_2.class)
    public abstract static class BindsModule {
        @Pj.d_2
        @Pj.f_2(BottomGnbViewModel.class)
        @hj.a_2
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(BottomGnbViewModel viewModel);
    }

    @hj.h_2
    @jj.e_2(lj.b_2.class)
    public static final class PreferenceViewModelEnabledModule {
        @Pj.d_2
        @Pj.f_2(BottomGnbViewModel.class)
        @hj.i_2
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

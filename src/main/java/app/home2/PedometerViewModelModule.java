package app.home2;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@yj.a_2(topLevelClass = PedometerMainViewModel.class)
public final class PedometerViewModelModule {
    @hj.h_2
    @jj.e_2(lj.f_2.class)
    public abstract static class BindsModule {
        @Pj.d_2
        @Pj.f_2(PedometerMainViewModel.class)
        @hj.a_2
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(PedometerMainViewModel viewModel);
    }

    @hj.h_2
    @jj.e_2(lj.b_2.class)
    public static final class PedometerViewModelEnabledModule {
        @Pj.d_2
        @Pj.f_2(PedometerMainViewModel.class)
        @hj.i_2
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

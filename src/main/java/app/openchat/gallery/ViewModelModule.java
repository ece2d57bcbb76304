package app.openchat.gallery;

import Xg.d_2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@yj.a_2(
		topLevelClass = d_2.class
)
public final class ViewModelModule {
	@hj.h_2
	@jj.e_2(lj.f_2.class)
	public static abstract class ViewModelBinding {
		/**
		 * Puts d_2 into the view-model map, keyed by its class.
		 */
		@Pj.d_2
		@Pj.f_2(d_2.class)
		@hj.a_2
		@HiltViewModelMap
		public abstract ViewModel bindViewModel(d_2 viewModel);
	}
	
	@hj.h_2
	@jj.e_2(lj.b_2.class)
	public static final class FlagModule {
		@Pj.d_2
		@Pj.f_2(d_2.class)
		@hj.i_2
		@HiltViewModelMap.KeySet
		public static boolean provideFlag() {
			// Constant true; ViewModelKeySetProvider reports this same value.
			return true;
		}
	}
}

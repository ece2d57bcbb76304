package app.openchat.gallery;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import Xg.d_2;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(
		topLevelClass = d_2.class
)
public final class ViewModelModule {
	@Module
	@InstallIn(ViewModelComponent.class)
	public static abstract class ViewModelBinding {
		/**
		 * Puts d_2 into the view-model map, keyed by its class.
		 */
		@IntoMap
		@LazyClassKey(d_2.class)
		@Binds
		@HiltViewModelMap
		public abstract ViewModel bindViewModel(d_2 viewModel);
	}
	
	@Module
	@InstallIn(ActivityRetainedComponent.class)
	public static final class FlagModule {
		@IntoMap
		@LazyClassKey(d_2.class)
		@Provides
		@HiltViewModelMap.KeySet
		public static boolean provideFlag() {
			// Constant true; ViewModelKeySetProvider reports this same value.
			return true;
		}
	}
}

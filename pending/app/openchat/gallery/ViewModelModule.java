/*
 * Registers GalleryPickerViewModel with Hilt through two nested modules: one binds the view model
 * into the view-model map, and the other adds its class to the key set with the value true. Both
 * use the same lazy class key, so both entries name one class.
 */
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

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(
		topLevelClass = GalleryPickerViewModel.class
)
public final class ViewModelModule {
	@Module
	@InstallIn(ViewModelComponent.class)
	public static abstract class ViewModelBinding {
		/**
		 * Puts GalleryPickerViewModel into the view-model map, keyed by its class.
		 */
		@IntoMap
		@LazyClassKey(GalleryPickerViewModel.class)
		@Binds
		@HiltViewModelMap
		public abstract ViewModel bindViewModel(GalleryPickerViewModel viewModel);
	}
	
	/**
	 * Installed in the activity-retained component, unlike ViewModelBinding. Its method is static,
	 * so Dagger calls provideFlag without an instance.
	 */
	@Module
	@InstallIn(ActivityRetainedComponent.class)
	public static final class FlagModule {
		@IntoMap
		@LazyClassKey(GalleryPickerViewModel.class)
		@Provides
		@HiltViewModelMap.KeySet
		public static boolean provideFlag() {
			// Constant true; ViewModelKeySetProvider reports this same value.
			return true;
		}
	}
}

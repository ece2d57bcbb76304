/*
 * Makes CitySearchViewModel available to Hilt's view model factory by pairing an instance binding
 * in the view model scope with a flag under the same class key in the activity-retained scope.
 */
package app.openchat.create2;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Module;

/**
 * Registers CitySearchViewModel in Hilt's view model map and declares its key as enabled.
 */
@OriginatingElement(topLevelClass = CitySearchViewModel.class)
public final class UserChatViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindings {
    /**
     * The map value is whatever Dagger injects for CitySearchViewModel, returned as a plain
     * ViewModel.
     */
    @IntoMap
    @LazyClassKey(CitySearchViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CitySearchViewModel createOpenChatViewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyEnabled {
    @IntoMap
    @LazyClassKey(CitySearchViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // Constant true; UserChatViewModelKeySet forwards this value instead of holding its own.
      return true;
    }
  }
}

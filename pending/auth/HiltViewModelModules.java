/*
 * Registers LoginViewModel with Hilt through two Dagger modules that share one lazy class key. The
 * activity-retained module adds the key to the set of enabled view models. The view-model module
 * binds the injected LoginViewModel into the map that Hilt's factory reads, so the two entries
 * must keep the same key to match.
 */
package auth;

import dagger.Binds;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

@OriginatingElement(topLevelClass = LoginViewModel.class)
public final class HiltViewModelModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelEnabledModule {
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isViewModelEnabled() {
      // Always true. This constant is the value ViewModelKeySetProvider hands out for the
      // LoginViewModel key.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelFactoryModule {
    /**
     * Abstract with no body: Dagger supplies the constructed LoginViewModel as the map value.
     */
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel createViewModelFactory(LoginViewModel viewmodel);
  }
}

/*
 * Registers CommonMainViewModel with Hilt's ViewModel support through two Dagger modules that
 * share one class key. BindsModule puts the instance into the ViewModel map, and KeySetModule puts
 * true into the key-set map that OpenChatKeySetProvider reads.
 */
package app.home2;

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
    topLevelClass = CommonMainViewModel.class
)
public final class OpenChatViewModel_HiltModules {
  /**
   * Maps CommonMainViewModel into HiltViewModelMap. KeySetModule below must name the same class so
   * both entries line up.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Dagger supplies the body of this abstract method and returns the injected
     * CommonMainViewModel typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CommonMainViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CommonMainViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    @Provides
    @IntoMap
    @LazyClassKey(CommonMainViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // This is always true, and OpenChatKeySetProvider.get returns it boxed through
      // provideEnabled.
      return true;
    }
  }
}

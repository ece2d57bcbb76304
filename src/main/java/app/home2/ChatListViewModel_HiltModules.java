/*
 * Registers OverlayStatusViewModel with Hilt in two maps under the same lazy class key:
 * BindsModule, installed in ViewModelComponent, binds the view model itself into the
 * HiltViewModelMap, while KeySetModule, installed in ActivityRetainedComponent, contributes a
 * Boolean into the matching HiltViewModelMap.KeySet map.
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
    topLevelClass = OverlayStatusViewModel.class
)
public final class ChatListViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(OverlayStatusViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(OverlayStatusViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    /**
     * Uses the same OverlayStatusViewModel class key as bindViewModel, so the key-set entry and
     * the binding name the same view model; the constant true is the value stored for that key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OverlayStatusViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}

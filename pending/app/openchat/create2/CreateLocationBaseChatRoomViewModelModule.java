/*
 * Registers CreateRoomLoadingViewModel with Hilt under a lazy class key through two modules.
 * ViewModelBindings, installed in the ViewModelComponent, puts the view model into Hilt's
 * view-model map. ViewModelKeyEnabled, installed in the ActivityRetainedComponent, adds the same
 * key to the key set. The two keys must name the same class for the entries to match.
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

@OriginatingElement(topLevelClass = CreateRoomLoadingViewModel.class)
public final class CreateLocationBaseChatRoomViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindings {
    /**
     * Map entry keyed by CreateRoomLoadingViewModel. Dagger builds the value from that class's own
     * binding, as in CreateRoomLoadingViewModelFactory.
     */
    @IntoMap
    @LazyClassKey(CreateRoomLoadingViewModel.class)
    @Binds
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CreateRoomLoadingViewModel createLocationBaseChatRoomViewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyEnabled {
    @IntoMap
    @LazyClassKey(CreateRoomLoadingViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}

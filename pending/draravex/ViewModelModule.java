package draravex;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LiveViewModel.class
)
public final class ViewModelModule {
  /**
   * Adds LiveViewModel to Hilt's key set, which marks which view models can be created.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class IsEnabledModule {
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }

  /**
   * Binds LiveViewModel into the view-model map under its class key.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(LiveViewModel viewModel);
  }
}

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
    topLevelClass = DraraVexViewModel.class
)
public final class ViewModelModule {
  /**
   * Adds DraraVexViewModel to Hilt's key set, which marks which view models can be created.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class IsEnabledModule {
    @IntoMap
    @LazyClassKey(DraraVexViewModel.class)
    @Provides
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }

  /**
   * Binds DraraVexViewModel into the view-model map under its class key.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(DraraVexViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(DraraVexViewModel viewModel);
  }
}

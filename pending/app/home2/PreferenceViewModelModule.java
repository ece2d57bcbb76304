/*
 * Registers BottomGnbViewModel with Hilt's view model lookup through two nested modules keyed by
 * the same lazy class key. BindsModule, in the view model component, binds it into the
 * HiltViewModelMap of ViewModel. PreferenceViewModelEnabledModule, in the activity-retained
 * component, adds a true entry for that key to the key set.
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

@OriginatingElement(topLevelClass = BottomGnbViewModel.class)
public final class PreferenceViewModelModule {
    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        @IntoMap
        @LazyClassKey(BottomGnbViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(BottomGnbViewModel viewModel);
    }

    /**
     * isEnabled is static, so PreferenceViewModelKeySet calls it without creating a module
     * instance.
     */
    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class PreferenceViewModelEnabledModule {
        @IntoMap
        @LazyClassKey(BottomGnbViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

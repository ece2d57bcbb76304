/*
 * Registers MarketingPopupViewModel with Hilt's view model lookup through two nested modules that
 * use the same lazy class key. BindsModule, in the view model component, binds the view model into
 * the HiltViewModelMap of ViewModel. SettingsViewModelEnabledModule, in the activity-retained
 * component, adds a true entry under that key to the key set.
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

@OriginatingElement(topLevelClass = MarketingPopupViewModel.class)
public final class SettingsViewModelModule {
    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        @IntoMap
        @LazyClassKey(MarketingPopupViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(MarketingPopupViewModel viewModel);
    }

    /**
     * isEnabled is static, so SettingsViewModelKeySet reads it without creating a module instance.
     */
    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class SettingsViewModelEnabledModule {
        @IntoMap
        @LazyClassKey(MarketingPopupViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
            return true;
        }
    }
}

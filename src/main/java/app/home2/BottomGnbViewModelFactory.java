/*
 * Dagger factory for BottomGnbViewModel, whose one dependency is AppPreferences. create takes a
 * Dagger provider, and createFromProviders first wraps a javax.inject provider with
 * Providers.asDaggerProvider. get() resolves the preference and calls newInstance.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.util.AppPreferences;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class BottomGnbViewModelFactory implements Factory<BottomGnbViewModel> {
    public final Provider<AppPreferences> preferenceProvider;

    public BottomGnbViewModelFactory(Provider<AppPreferences> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    public static BottomGnbViewModelFactory create(Provider<AppPreferences> preferenceProvider) {
        return new BottomGnbViewModelFactory(preferenceProvider);
    }

    public static BottomGnbViewModelFactory createFromProviders(javax.inject.Provider<AppPreferences> preferenceProvider) {
        return new BottomGnbViewModelFactory(Providers.asDaggerProvider(preferenceProvider));
    }

    public static BottomGnbViewModel newInstance(AppPreferences preference) {
        return new BottomGnbViewModel(preference);
    }

    @Override
    public BottomGnbViewModel get() {
        // Builds a new view model on each call. Whether the same AppPreferences comes back depends
        // on the scope of its binding.
        return newInstance(this.preferenceProvider.get());
    }
}

/*
 * Builds MarketingPopupViewModel instances from a provider of AppPreferences. The factory is made
 * with create, or with createFromProviders when only a javax.inject.Provider is at hand, which is
 * wrapped first. get() then fetches the preferences and hands them through newInstance to the view
 * model's constructor.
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
public final class MarketingPopupViewModelFactory implements Factory<MarketingPopupViewModel> {
    public final Provider<AppPreferences> preferenceProvider;

    public MarketingPopupViewModelFactory(Provider<AppPreferences> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    public static MarketingPopupViewModelFactory create(Provider<AppPreferences> preferenceProvider) {
        return new MarketingPopupViewModelFactory(preferenceProvider);
    }

    public static MarketingPopupViewModelFactory createFromProviders(javax.inject.Provider<AppPreferences> preferenceProvider) {
        return new MarketingPopupViewModelFactory(Providers.asDaggerProvider(preferenceProvider));
    }

    public static MarketingPopupViewModel newInstance(AppPreferences preference) {
        return new MarketingPopupViewModel(preference);
    }

    @Override
    public MarketingPopupViewModel get() {
        // The preferences are fetched on every call, so each get() builds a new view model; the
        // factory keeps none.
        return newInstance(this.preferenceProvider.get());
    }
}

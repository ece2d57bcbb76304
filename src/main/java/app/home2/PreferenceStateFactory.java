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
public final class PreferenceStateFactory implements Factory<BottomGnbViewModel> {
    public final Provider<AppPreferences> preferenceProvider;

    public PreferenceStateFactory(Provider<AppPreferences> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    public static PreferenceStateFactory create(Provider<AppPreferences> preferenceProvider) {
        return new PreferenceStateFactory(preferenceProvider);
    }

    public static PreferenceStateFactory createFromProviders(javax.inject.Provider<AppPreferences> preferenceProvider) {
        return new PreferenceStateFactory(Providers.asDaggerProvider(preferenceProvider));
    }

    public static BottomGnbViewModel newInstance(AppPreferences preference) {
        return new BottomGnbViewModel(preference);
    }

    @Override
    public BottomGnbViewModel get() {
        return newInstance(this.preferenceProvider.get());
    }
}

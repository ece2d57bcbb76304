/*
 * Builds PedometerMainViewModel from six providers: the application context, the pedometer service
 * repository, the pedometer repository, the one-link repository, the user's local data source and
 * the preferences. create and createFromProviders both end in the constructor, which only stores
 * the providers. get() fetches all six and passes them to newInstance, which calls the view
 * model's constructor in the same order.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import app.auth2.UserLocalDataSource;
import app.repository.OneLinkRepository;
import app.util.AppPreferences;
import repository.PedometerRepository;
import pedometer.service.PedometerServiceRepository;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class PedometerMainViewModelFactory implements Factory<PedometerMainViewModel> {
    public final Provider<Context> contextProvider;

    public final Provider<PedometerServiceRepository> pedometerServiceProvider;

    public final Provider<PedometerRepository> pedometerProvider;

    public final Provider<OneLinkRepository> oneLinkProvider;

    public final Provider<UserLocalDataSource> userLocalDataSourceProvider;

    public final Provider<AppPreferences> preferenceProvider;

    /**
     * Parameter and field names differ (pedometerServiceRepositoryProvider is kept as
     * pedometerServiceProvider, pedometerRepositoryProvider as pedometerProvider,
     * oneLinkRepositoryProvider as oneLinkProvider); position, not name, decides which provider
     * lands in which field.
     */
    public PedometerMainViewModelFactory(Provider<Context> contextProvider, Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, Provider<PedometerRepository> pedometerRepositoryProvider, Provider<OneLinkRepository> oneLinkRepositoryProvider, Provider<UserLocalDataSource> userLocalDataSourceProvider, Provider<AppPreferences> preferenceProvider) {
        this.contextProvider = contextProvider;
        this.pedometerServiceProvider = pedometerServiceRepositoryProvider;
        this.pedometerProvider = pedometerRepositoryProvider;
        this.oneLinkProvider = oneLinkRepositoryProvider;
        this.userLocalDataSourceProvider = userLocalDataSourceProvider;
        this.preferenceProvider = preferenceProvider;
    }

    public static PedometerMainViewModelFactory create(Provider<Context> contextProvider, Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, Provider<PedometerRepository> pedometerRepositoryProvider, Provider<OneLinkRepository> oneLinkRepositoryProvider, Provider<UserLocalDataSource> userLocalDataSourceProvider, Provider<AppPreferences> preferenceProvider) {
        return new PedometerMainViewModelFactory(contextProvider, pedometerServiceRepositoryProvider, pedometerRepositoryProvider, oneLinkRepositoryProvider, userLocalDataSourceProvider, preferenceProvider);
    }

    /**
     * Each javax.inject.Provider is wrapped with Providers.asDaggerProvider in argument order, so
     * both creation paths share the one constructor.
     */
    public static PedometerMainViewModelFactory createFromProviders(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, javax.inject.Provider<PedometerRepository> pedometerRepositoryProvider, javax.inject.Provider<OneLinkRepository> oneLinkRepositoryProvider, javax.inject.Provider<UserLocalDataSource> userLocalDataSourceProvider, javax.inject.Provider<AppPreferences> preferenceProvider) {
        return new PedometerMainViewModelFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(pedometerServiceRepositoryProvider), Providers.asDaggerProvider(pedometerRepositoryProvider), Providers.asDaggerProvider(oneLinkRepositoryProvider), Providers.asDaggerProvider(userLocalDataSourceProvider), Providers.asDaggerProvider(preferenceProvider));
    }

    /**
     * The argument order must match the PedometerMainViewModel constructor; all six types differ,
     * so a reordered call fails to compile instead of swapping dependencies.
     */
    public static PedometerMainViewModel newInstance(Context context, PedometerServiceRepository pedometerServiceRepository, PedometerRepository pedometerRepository, OneLinkRepository oneLinkRepository, UserLocalDataSource userLocalDataSource, AppPreferences preference) {
        return new PedometerMainViewModel(context, pedometerServiceRepository, pedometerRepository, oneLinkRepository, userLocalDataSource, preference);
    }

    @Override
    public PedometerMainViewModel get() {
        // Nothing is fetched before this call; each get() asks every provider again and returns a
        // new view model, so whether dependencies are shared depends only on the providers
        // themselves.
        return newInstance(this.contextProvider.get(), this.pedometerServiceProvider.get(), this.pedometerProvider.get(), this.oneLinkProvider.get(), this.userLocalDataSourceProvider.get(), this.preferenceProvider.get());
    }
}

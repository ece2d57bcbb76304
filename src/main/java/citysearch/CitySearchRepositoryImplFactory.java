/*
 * Supplies CitySearchRepositoryImpl instances to Dagger from a provider of the qualified
 * TravelApiService. Each get() wraps that provider in a DoubleCheck lazy, so the service is only
 * looked up when the repository first asks for it. The static creators let callers build the
 * factory from either kind of provider.
 */
package citysearch;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.TravelApiService;

@DaggerGenerated
@QualifierMetadata("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@ScopeMetadata
public final class CitySearchRepositoryImplFactory implements Factory<CitySearchRepositoryImpl> {
    /**
     * Read on every get(), so all repositories from one factory draw on this same provider.
     */
    public final Provider<TravelApiService> apiServiceProvider;

    public CitySearchRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static CitySearchRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
        return new CitySearchRepositoryImplFactory(apiServiceProvider);
    }

    /**
     * Adapts a javax.inject provider to Dagger's Provider type, so both kinds can build the same
     * factory.
     */
    public static CitySearchRepositoryImplFactory createFromProvider(javax.inject.Provider<TravelApiService> apiServiceProvider) {
        return new CitySearchRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
    }

    public static CitySearchRepositoryImpl provideGwNetworkApi(Lazy<TravelApiService> apiService) {
        // Returns a new instance on every call; nothing here caches it.
        return new CitySearchRepositoryImpl(apiService);
    }

    @Override
    public CitySearchRepositoryImpl get() {
        // The repository receives an Lazy from DoubleCheck.lazy rather than a TravelApiService obtained
        // here.
        return provideGwNetworkApi(DoubleCheck.lazy(apiServiceProvider));
    }
}

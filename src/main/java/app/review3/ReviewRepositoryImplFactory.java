/*
 * Dagger factory that builds ReviewRepositoryImpl around a lazily resolved TravelApiService. The
 * constructor or create() stores a provider. Each get() wraps that provider in DoubleCheck.lazy,
 * so every new repository receives its own Lazy, which fetches the service on first use and reuses
 * it afterwards.
 */
package app.review3;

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
public final  class ReviewRepositoryImplFactory implements Factory<ReviewRepositoryImpl> {
    public final Provider<TravelApiService> apiServiceProvider;

    public ReviewRepositoryImplFactory(Provider<TravelApiService> travelApiServiceProvider) {
        this.apiServiceProvider = travelApiServiceProvider;
    }

    public static ReviewRepositoryImplFactory create(Provider<TravelApiService> travelApiServiceProvider) {
        return new ReviewRepositoryImplFactory(travelApiServiceProvider);
    }

    /**
     * Adapts a javax.inject.Provider to Dagger's own Provider type before construction.
     */
    public static ReviewRepositoryImplFactory createFromLazy(javax.inject.Provider<TravelApiService> travelApiServiceProvider) {
        return new ReviewRepositoryImplFactory(Providers.asDaggerProvider(travelApiServiceProvider));
    }

    /**
     * Builds a repository without the factory, for callers that already hold a Lazy.
     */
    public static ReviewRepositoryImpl newInstance(Lazy<TravelApiService> travelApiServiceProvider) {
        return new ReviewRepositoryImpl(travelApiServiceProvider);
    }

    @Override
    public ReviewRepositoryImpl get() {
        // Nothing is pulled from the provider here; the service is resolved only when the
        // repository first calls the Lazy.
        return newInstance(DoubleCheck.lazy(apiServiceProvider));
    }
}

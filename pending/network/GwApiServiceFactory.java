/*
 * Dagger factory that builds a NordeVexRepository from a TravelApiService provider. Rather than
 * resolving the service, get() wraps the provider in DoubleCheck.lazy, so the service is only
 * obtained when the repository first asks for it. The static create and createFromLazy methods are
 * the two entry points. The second adapts a javax.inject.Provider into Dagger's own Provider type
 * first.
 */
package network;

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
public final class GwApiServiceFactory implements Factory<NordeVexRepository> {
  public final Provider<TravelApiService> apiService;

  public GwApiServiceFactory(Provider<TravelApiService> apiService) {
    this.apiService = apiService;
  }

  @Override
  public NordeVexRepository get() {
    // The provider is not resolved with get() here; it goes through DoubleCheck.lazy, and provideGwApi takes
    // Lazy rather than a built TravelApiService.
    return provideGwApi(DoubleCheck.lazy(apiService));
  }

  public static GwApiServiceFactory create(Provider<TravelApiService> apiService) {
    return new GwApiServiceFactory(apiService);
  }

  public static GwApiServiceFactory createFromLazy(javax.inject.Provider<TravelApiService> apiService) {
    return new GwApiServiceFactory(Providers.asDaggerProvider(apiService));
  }

  /**
   * Builds a new repository on every call, with no caching here. Within one Lazy, repeated get
   * calls return the same service instance.
   */
  public static NordeVexRepository provideGwApi(Lazy<TravelApiService> apiService) {
    return new NordeVexRepository(apiService);
  }
}

/*
 * Builds OneLinkRepositoryImpl instances for Dagger, each given a Lazy view of the
 * TravelApiService provider instead of a ready service. Only the provider is kept as state. The
 * two static creators both yield a factory holding a Dagger Provider, and one of them converts
 * from javax.inject first.
 */
package app.repository;

import api.TravelApiService;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@ScopeMetadata
@DaggerGenerated
public final class OneLinkRepositoryImplFactory implements Factory<OneLinkRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public OneLinkRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OneLinkRepositoryImpl get() {
    // DoubleCheck.lazy returns a wrapper that calls the provider once on first get() and then
    // returns the same service; a fresh wrapper per call keeps repositories independent.
    return provideInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static OneLinkRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new OneLinkRepositoryImplFactory(apiServiceProvider);
  }

  public static OneLinkRepositoryImplFactory createFromProvider(
      javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new OneLinkRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static OneLinkRepositoryImpl provideInstance(
      Lazy<TravelApiService> apiService) {
    // provideInstance is the only place the repository is constructed, so every path passes
    // through this one call.
    return new OneLinkRepositoryImpl(apiService);
  }
}

/*
 * Builds SquadXRepositoryImpl for Dagger, wrapping the TravelApiService provider in a Lazy so the
 * service is resolved on first use rather than at construction. The factory keeps only that
 * provider. create takes a Dagger Provider directly, and createFromProvider adapts a javax.inject
 * one.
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
public final class SquadXRepositoryImplFactory implements Factory<SquadXRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public SquadXRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SquadXRepositoryImpl get() {
    // Each call creates a new repository with its own Lazy; that Lazy hits the provider at most
    // once, the first time the repository reads it.
    return provideInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static SquadXRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new SquadXRepositoryImplFactory(apiServiceProvider);
  }

  public static SquadXRepositoryImplFactory createFromProvider(
      javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new SquadXRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static SquadXRepositoryImpl provideInstance(
      Lazy<TravelApiService> apiService) {
    // Callers that already hold a Lazy can use provideInstance directly and skip the factory.
    return new SquadXRepositoryImpl(apiService);
  }
}

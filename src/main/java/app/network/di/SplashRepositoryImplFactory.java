/*
 * Produces a SplashRepositoryImpl for Dagger, handing it a Lazy wrapper around the
 * TravelApiService provider rather than a resolved service. The factory holds only that provider.
 * The qualifier metadata ties the injected service to a named network binding.
 */
package app.network.di;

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
public final class SplashRepositoryImplFactory implements Factory<SplashRepositoryImpl> {
  public final Provider<TravelApiService> provider;

  public SplashRepositoryImplFactory(Provider<TravelApiService> provider) {
    this.provider = provider;
  }

  @Override
  public SplashRepositoryImpl get() {
    // DoubleCheck.lazy defers provider.get() until the repository first reads the Lazy, and reuses
    // that instance afterwards; since each factory get() wraps a fresh Lazy, separate repositories
    // do not share it.
    return provideInstance(DoubleCheck.lazy(provider));
  }

  public static SplashRepositoryImplFactory create(Provider<TravelApiService> provider) {
    return new SplashRepositoryImplFactory(provider);
  }

  public static SplashRepositoryImplFactory createFromProvider(
      javax.inject.Provider<TravelApiService> provider) {
    return new SplashRepositoryImplFactory(Providers.asDaggerProvider(provider));
  }

  public static SplashRepositoryImpl provideInstance(Lazy<TravelApiService> apiService) {
    return new SplashRepositoryImpl(apiService);
  }
}

/*
 * Creates MainHomeRepositoryImpl for Dagger and passes it a Lazy TravelApiService instead of a
 * resolved service, so the service is obtained only when the repository first uses it. The factory
 * stores just the provider. create and createFromProvider differ only in whether a javax.inject
 * provider is adapted first.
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
public final class MainHomeRepositoryImplFactory implements Factory<MainHomeRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public MainHomeRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MainHomeRepositoryImpl get() {
    // A new Lazy is built per get(), so each repository caches its own service instance after
    // first access and none is shared through this factory.
    return provideInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static MainHomeRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new MainHomeRepositoryImplFactory(apiServiceProvider);
  }

  public static MainHomeRepositoryImplFactory createFromProvider(
      javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new MainHomeRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static MainHomeRepositoryImpl provideInstance(
      Lazy<TravelApiService> apiService) {
    // Accepts the Lazy itself, not a TravelApiService, which keeps the deferred lookup intact all
    // the way into the repository.
    return new MainHomeRepositoryImpl(apiService);
  }
}

/*
 * Dagger factory that builds an ApiRepositoryImpl around a TravelApiService provider. The create
 * methods store the provider, and createFromProvider first adapts a javax.inject provider. Each
 * get returns a new repository, since no scope is applied.
 */
package di;

import api.TravelApiService;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({
    "com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI"
})
@DaggerGenerated
public final class NetworkApiFactory implements Factory<ApiRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public NetworkApiFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ApiRepositoryImpl get() {
    // DoubleCheck.lazy defers resolving the service until the repository first asks for it, then
    // caches the result inside that Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static NetworkApiFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new NetworkApiFactory(apiServiceProvider);
  }

  public static NetworkApiFactory createFromProvider(
      javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new NetworkApiFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static ApiRepositoryImpl newInstance(Lazy<TravelApiService> apiService) {
    return new ApiRepositoryImpl(apiService);
  }
}

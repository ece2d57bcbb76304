package network2;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.TravelApiService;


/**
 * Builds a GarvezaRepositoryImpl; each get() call constructs a new repository instead of reusing
 * one.
 */
@DaggerGenerated
@QualifierMetadata("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@ScopeMetadata
public final class GarvezaRepositoryImplFactory implements Factory<GarvezaRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public GarvezaRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public GarvezaRepositoryImpl get() {
    // The provider is not resolved with get(); newInstance receives the result of DoubleCheck.lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static GarvezaRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new GarvezaRepositoryImplFactory(apiServiceProvider);
  }

  /**
   * Overload for javax.inject.Provider input, converted with Providers.asDaggerProvider so the stored field keeps one type.
   */
  public static GarvezaRepositoryImplFactory create(javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new GarvezaRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static GarvezaRepositoryImpl newInstance(
      Lazy<TravelApiService> apiService) {
    return new GarvezaRepositoryImpl(apiService);
  }
}

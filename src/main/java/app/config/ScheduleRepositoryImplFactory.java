/*
 * Builds ScheduleRepositoryImpl for Dagger. The factory holds a provider of the travel API
 * service. Each get() wraps that provider in a Lazy and hands it to provideApiService, which
 * constructs a new repository. The service is therefore fetched only when that Lazy is first read,
 * not when the repository is built.
 */
package app.config;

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
public final class ScheduleRepositoryImplFactory implements Factory<ScheduleRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  public ScheduleRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ScheduleRepositoryImpl get() {
    // DoubleCheck.lazy makes a fresh Lazy on every get(). Each repository fetches the service from
    // the provider at most once, on its first read, and later reads return that same instance.
    return provideApiService(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ScheduleRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider) {
    return new ScheduleRepositoryImplFactory(apiServiceProvider);
  }

  /**
   * Lets callers holding a javax.inject.Provider provider reuse the Provider-based constructor.
   */
  public static ScheduleRepositoryImplFactory createDelegate(javax.inject.Provider<TravelApiService> apiServiceProvider) {
    return new ScheduleRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  /**
   * Static so the repository can be built without a factory instance; each call returns a new one.
   */
  public static ScheduleRepositoryImpl provideApiService(Lazy<TravelApiService> apiService) {
    return new ScheduleRepositoryImpl(apiService);
  }
}

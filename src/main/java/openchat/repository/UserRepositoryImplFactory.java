/*
 * Builds UserRepositoryImpl objects from two providers held since construction, one for the
 * TravelApiService and one for the UserLocalDataSource. Each get() wraps the service provider in a
 * DoubleCheck Lazy, resolves the local data source straight away, and passes both to newInstance,
 * service first. create, createWithProvider, the constructor and newInstance all use that same
 * service-then-data-source order.
 */
package openchat.repository;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Provider;

import api.TravelApiService;

import app.auth2.UserLocalDataSource;

/**
 * Unlike its siblings, this factory uses the GWNetworkAPI qualifier and TravelApiService. It
 * produces UserRepositoryImpl from that service and a UserLocalDataSource.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI"})
@ScopeMetadata
public final class UserRepositoryImplFactory implements Factory<UserRepositoryImpl> {
  public final Provider<TravelApiService> apiServiceProvider;

  // Resolved each time a repository is built, unlike the service, so an error from it appears
  // during that construction.
  public final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public UserRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // TravelApiService reaches the repository through DoubleCheck.lazy as Lazy. UserLocalDataSource is
    // taken with get() each time this runs.
    return newInstance(DoubleCheck.lazy(apiServiceProvider), userLocalDataSourceProvider.get());
  }

  public static UserRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserRepositoryImplFactory(apiServiceProvider, userLocalDataSourceProvider);
  }

  // Adapts both javax.inject providers with Providers.asDaggerProvider, keeping the
  // service-then-data-source order.
  public static UserRepositoryImplFactory createWithProvider(
      javax.inject.Provider<TravelApiService> apiServiceProvider,
      javax.inject.Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(userLocalDataSourceProvider));
  }

  // Static entry that takes an already built UserLocalDataSource and a Lazy service, so it can
  // create a repository without any provider.
  public static UserRepositoryImpl newInstance(Lazy<TravelApiService> apiService,
      UserLocalDataSource userLocalDataSource) {
    return new UserRepositoryImpl(apiService, userLocalDataSource);
  }
}

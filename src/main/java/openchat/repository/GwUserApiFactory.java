package openchat.repository;

import Nj.t_2;

import api.TravelApiService;

import app.auth2.UserLocalDataSource;

/**
 * Unlike its siblings, this factory uses the GWNetworkAPI qualifier and TravelApiService. It
 * produces UserRepositoryImpl from that service and a UserLocalDataSource.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI"})
@Nj.x_2
public final class GwUserApiFactory implements Nj.h_2<UserRepositoryImpl> {
  public final t_2<TravelApiService> apiServiceProvider;

  public final t_2<UserLocalDataSource> userLocalDataSourceProvider;

  public GwUserApiFactory(t_2<TravelApiService> apiServiceProvider,
      t_2<UserLocalDataSource> userLocalDataSourceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // TravelApiService reaches the repository through Nj.g_2.b as hj.e_2. UserLocalDataSource is
    // taken with get() each time this runs.
    return newInstance(Nj.g_2.b(apiServiceProvider), userLocalDataSourceProvider.get());
  }

  public static GwUserApiFactory create(t_2<TravelApiService> apiServiceProvider,
      t_2<UserLocalDataSource> userLocalDataSourceProvider) {
    return new GwUserApiFactory(apiServiceProvider, userLocalDataSourceProvider);
  }

  public static GwUserApiFactory createWithProvider(
      hk.c_2<TravelApiService> apiServiceProvider,
      hk.c_2<UserLocalDataSource> userLocalDataSourceProvider) {
    return new GwUserApiFactory(Nj.v_2.a(apiServiceProvider), Nj.v_2.a(userLocalDataSourceProvider));
  }

  public static UserRepositoryImpl newInstance(hj.e_2<TravelApiService> apiService,
      UserLocalDataSource userLocalDataSource) {
    return new UserRepositoryImpl(apiService, userLocalDataSource);
  }
}

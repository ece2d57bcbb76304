package app.config;

import Nj.e_2;
import Nj.g_2;
import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import api.TravelApiService;

import hk.c_2;

@e_2
@w_2("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@x_2
public final class NetworkApiFactory implements h_2<ScheduleRepositoryImpl> {
  public final t_2<TravelApiService> apiServiceProvider;

  public NetworkApiFactory(t_2<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ScheduleRepositoryImpl get() {
    return provideApiService(g_2.b(apiServiceProvider));
  }

  public static NetworkApiFactory create(t_2<TravelApiService> apiServiceProvider) {
    return new NetworkApiFactory(apiServiceProvider);
  }

  /**
   * Lets callers holding a c_2 provider reuse the t_2-based constructor.
   */
  public static NetworkApiFactory createDelegate(c_2<TravelApiService> apiServiceProvider) {
    return new NetworkApiFactory(v_2.a(apiServiceProvider));
  }

  /**
   * Static so the repository can be built without a factory instance; each call returns a new one.
   */
  public static ScheduleRepositoryImpl provideApiService(hj.e_2<TravelApiService> apiService) {
    return new ScheduleRepositoryImpl(apiService);
  }
}

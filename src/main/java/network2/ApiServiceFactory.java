package network2;

import Nj.e_2;
import Nj.g_2;
import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import api.TravelApiService;

import hk.c_2;

/**
 * Builds a GarvezaRepositoryImpl; each get() call constructs a new repository instead of reusing
 * one.
 */
@e_2
@w_2("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@x_2
public final class ApiServiceFactory implements h_2<GarvezaRepositoryImpl> {
  public final t_2<TravelApiService> apiServiceProvider;

  public ApiServiceFactory(t_2<TravelApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public GarvezaRepositoryImpl get() {
    // The provider is not resolved with get(); newInstance receives the result of g_2.b.
    return newInstance(g_2.b(apiServiceProvider));
  }

  public static ApiServiceFactory create(t_2<TravelApiService> apiServiceProvider) {
    return new ApiServiceFactory(apiServiceProvider);
  }

  /**
   * Overload for c_2 input, converted with v_2.a so the stored field keeps one type.
   */
  public static ApiServiceFactory create(c_2<TravelApiService> apiServiceProvider) {
    return new ApiServiceFactory(v_2.a(apiServiceProvider));
  }

  public static GarvezaRepositoryImpl newInstance(
      hj.e_2<TravelApiService> apiService) {
    return new GarvezaRepositoryImpl(apiService);
  }
}

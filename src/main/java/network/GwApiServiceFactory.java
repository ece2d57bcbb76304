package network;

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
public final class GwApiServiceFactory implements h_2<NordeVexRepository> {
  public final t_2<TravelApiService> apiService;

  public GwApiServiceFactory(t_2<TravelApiService> apiService) {
    this.apiService = apiService;
  }

  @Override
  public NordeVexRepository get() {
    // The provider is not resolved with get() here; it goes through g_2.b, and provideGwApi takes
    // hj.e_2 rather than a built TravelApiService.
    return provideGwApi(g_2.b(apiService));
  }

  public static GwApiServiceFactory create(t_2<TravelApiService> apiService) {
    return new GwApiServiceFactory(apiService);
  }

  public static GwApiServiceFactory createFromLazy(c_2<TravelApiService> apiService) {
    return new GwApiServiceFactory(v_2.a(apiService));
  }

  /**
   * Builds a new repository on every call; nothing here caches it.
   */
  public static NordeVexRepository provideGwApi(hj.e_2<TravelApiService> apiService) {
    return new NordeVexRepository(apiService);
  }
}

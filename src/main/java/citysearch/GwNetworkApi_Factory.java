package citysearch;

import Nj.e_2;
import Nj.g_2;
import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import api.TravelApiService;

@e_2
@w_2("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@x_2
public final class GwNetworkApi_Factory implements h_2<CitySearchRepositoryImpl> {
    public final t_2<TravelApiService> apiServiceProvider;

    public GwNetworkApi_Factory(t_2<TravelApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static GwNetworkApi_Factory create(t_2<TravelApiService> apiServiceProvider) {
        return new GwNetworkApi_Factory(apiServiceProvider);
    }

    public static GwNetworkApi_Factory createFromProvider(hk.c_2<TravelApiService> apiServiceProvider) {
        return new GwNetworkApi_Factory(v_2.a(apiServiceProvider));
    }

    public static CitySearchRepositoryImpl provideGwNetworkApi(hj.e_2<TravelApiService> apiService) {
        // Returns a new instance on every call; nothing here caches it.
        return new CitySearchRepositoryImpl(apiService);
    }

    @Override
    public CitySearchRepositoryImpl get() {
        // The repository receives an hj.e_2 from g_2.b rather than a TravelApiService obtained
        // here.
        return provideGwNetworkApi(g_2.b(apiServiceProvider));
    }
}

package app.home2;

import Nj.w_2;
import Nj.x_2;

import android.content.Context;

import app.auth2.UserLocalDataSource;
import app.repository.DetailApi;
import app.util.AppPreferences;
import pedometer.PedometerRepository;
import pedometer.service.PedometerServiceRepository;

@Nj.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class PedometerServiceFactory implements Nj.h_2<PedometerMainViewModel> {
    public final Nj.t_2<Context> contextProvider;

    public final Nj.t_2<PedometerServiceRepository> pedometerServiceProvider;

    public final Nj.t_2<PedometerRepository> pedometerProvider;

    public final Nj.t_2<DetailApi> oneLinkProvider;

    public final Nj.t_2<UserLocalDataSource> userLocalDataSourceProvider;

    public final Nj.t_2<AppPreferences> preferenceProvider;

    public PedometerServiceFactory(Nj.t_2<Context> contextProvider, Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, Nj.t_2<PedometerRepository> pedometerRepositoryProvider, Nj.t_2<DetailApi> oneLinkRepositoryProvider, Nj.t_2<UserLocalDataSource> userLocalDataSourceProvider, Nj.t_2<AppPreferences> preferenceProvider) {
        this.contextProvider = contextProvider;
        this.pedometerServiceProvider = pedometerServiceRepositoryProvider;
        this.pedometerProvider = pedometerRepositoryProvider;
        this.oneLinkProvider = oneLinkRepositoryProvider;
        this.userLocalDataSourceProvider = userLocalDataSourceProvider;
        this.preferenceProvider = preferenceProvider;
    }

    public static PedometerServiceFactory create(Nj.t_2<Context> contextProvider, Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, Nj.t_2<PedometerRepository> pedometerRepositoryProvider, Nj.t_2<DetailApi> oneLinkRepositoryProvider, Nj.t_2<UserLocalDataSource> userLocalDataSourceProvider, Nj.t_2<AppPreferences> preferenceProvider) {
        return new PedometerServiceFactory(contextProvider, pedometerServiceRepositoryProvider, pedometerRepositoryProvider, oneLinkRepositoryProvider, userLocalDataSourceProvider, preferenceProvider);
    }

    public static PedometerServiceFactory createFromProviders(hk.c_2<Context> contextProvider, hk.c_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, hk.c_2<PedometerRepository> pedometerRepositoryProvider, hk.c_2<DetailApi> oneLinkRepositoryProvider, hk.c_2<UserLocalDataSource> userLocalDataSourceProvider, hk.c_2<AppPreferences> preferenceProvider) {
        return new PedometerServiceFactory(Nj.v_2.a(contextProvider), Nj.v_2.a(pedometerServiceRepositoryProvider), Nj.v_2.a(pedometerRepositoryProvider), Nj.v_2.a(oneLinkRepositoryProvider), Nj.v_2.a(userLocalDataSourceProvider), Nj.v_2.a(preferenceProvider));
    }

    public static PedometerMainViewModel newInstance(Context context, PedometerServiceRepository pedometerServiceRepository, PedometerRepository pedometerRepository, DetailApi oneLinkRepository, UserLocalDataSource userLocalDataSource, AppPreferences preference) {
        return new PedometerMainViewModel(context, pedometerServiceRepository, pedometerRepository, oneLinkRepository, userLocalDataSource, preference);
    }

    @Override
    public PedometerMainViewModel get() {
        return newInstance(this.contextProvider.get(), this.pedometerServiceProvider.get(), this.pedometerProvider.get(), this.oneLinkProvider.get(), this.userLocalDataSourceProvider.get(), this.preferenceProvider.get());
    }
}

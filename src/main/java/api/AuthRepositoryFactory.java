package api;

import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import app.auth2.AuthLocalDataSource;
import app.auth2.AuthRemoteDataSource;
import app.auth2.UserLocalDataSource;

/**
 * Builds a GwInterceptor from three data-source holders. get() makes a new instance on every call,
 * so anything shared between instances has to come from the holders.
 */
@Nj.e_2
@w_2
@x_2
public final class AuthRepositoryFactory implements Nj.h_2<GwInterceptor> {
    /**
     * All three stay in remote-auth, local-auth, user-local order, and get() passes them to
     * GwInterceptor in that same order.
     */
    public final t_2<AuthRemoteDataSource> authRemoteDataSourceProvider;
    public final t_2<AuthLocalDataSource> authLocalDataSourceProvider;
    public final t_2<UserLocalDataSource> userLocalDataSourceProvider;

    public AuthRepositoryFactory(
            t_2<AuthRemoteDataSource> authRemoteDataSourceProvider,
            t_2<AuthLocalDataSource> authLocalDataSourceProvider,
            t_2<UserLocalDataSource> userLocalDataSourceProvider) {
        this.authRemoteDataSourceProvider = authRemoteDataSourceProvider;
        this.authLocalDataSourceProvider = authLocalDataSourceProvider;
        this.userLocalDataSourceProvider = userLocalDataSourceProvider;
    }

    public static AuthRepositoryFactory create(t_2<AuthRemoteDataSource> authRemoteDataSourceProvider,
                                   t_2<AuthLocalDataSource> authLocalDataSourceProvider,
                                   t_2<UserLocalDataSource> userLocalDataSourceProvider) {
        return new AuthRepositoryFactory(authRemoteDataSourceProvider, authLocalDataSourceProvider, userLocalDataSourceProvider);
    }

    /**
     * Each hk.c_2 goes through v_2.a so it fits the t_2 fields. The result is then the same as
     * calling create.
     */
    public static AuthRepositoryFactory createFromFactories(hk.c_2<AuthRemoteDataSource> authRemoteDataSourceProvider,
                                   hk.c_2<AuthLocalDataSource> authLocalDataSourceProvider,
                                   hk.c_2<UserLocalDataSource> userLocalDataSourceProvider) {
        return new AuthRepositoryFactory(
                v_2.a(authRemoteDataSourceProvider),
                v_2.a(authLocalDataSourceProvider),
                v_2.a(userLocalDataSourceProvider));
    }

    public static GwInterceptor newInstance(hj.e_2<AuthRemoteDataSource> authRemoteDataSource,
                                   hj.e_2<AuthLocalDataSource> authLocalDataSource,
                                   hj.e_2<UserLocalDataSource> userLocalDataSource) {
        return new GwInterceptor(authRemoteDataSource, authLocalDataSource, userLocalDataSource);
    }

    @Override
    public GwInterceptor get() {
        // The three arguments differ in type parameter, so swapping any two fails to compile
        // rather than mixing up data sources.
        return newInstance(Nj.g_2.b(authRemoteDataSourceProvider), Nj.g_2.b(authLocalDataSourceProvider), Nj.g_2.b(userLocalDataSourceProvider));
    }
}

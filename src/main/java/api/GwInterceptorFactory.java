/*
 * Builds GwInterceptor objects for Dagger from three providers of auth and user data sources. The
 * create and createFromFactories methods only store the providers. Each get call wraps every
 * provider in DoubleCheck.lazy and passes the three Lazy values to newInstance, so the interceptor
 * receives its sources without resolving any of them when it is built.
 */
package api;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.auth2.AuthLocalDataSource;
import app.auth2.AuthRemoteDataSource;
import app.auth2.UserLocalDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class GwInterceptorFactory implements Factory<GwInterceptor> {
    /**
     * The providers are kept unresolved; nothing is fetched from them until a GwInterceptor first
     * asks one of its Lazy values.
     */
    public final Provider<AuthRemoteDataSource> authRemoteDataSourceProvider;
    public final Provider<AuthLocalDataSource> authLocalDataSourceProvider;
    public final Provider<UserLocalDataSource> userLocalDataSourceProvider;

    public GwInterceptorFactory(
            Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
            Provider<AuthLocalDataSource> authLocalDataSourceProvider,
            Provider<UserLocalDataSource> userLocalDataSourceProvider) {
        this.authRemoteDataSourceProvider = authRemoteDataSourceProvider;
        this.authLocalDataSourceProvider = authLocalDataSourceProvider;
        this.userLocalDataSourceProvider = userLocalDataSourceProvider;
    }

    /**
     * This does the same as the constructor and touches no provider.
     */
    public static GwInterceptorFactory create(Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
                                   Provider<AuthLocalDataSource> authLocalDataSourceProvider,
                                   Provider<UserLocalDataSource> userLocalDataSourceProvider) {
        return new GwInterceptorFactory(authRemoteDataSourceProvider, authLocalDataSourceProvider, userLocalDataSourceProvider);
    }

    /**
     * Each javax.inject.Provider goes through Providers.asDaggerProvider so it fits the Provider fields. The result is then the same as
     * calling create.
     */
    public static GwInterceptorFactory createFromFactories(javax.inject.Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
                                   javax.inject.Provider<AuthLocalDataSource> authLocalDataSourceProvider,
                                   javax.inject.Provider<UserLocalDataSource> userLocalDataSourceProvider) {
        return new GwInterceptorFactory(
                Providers.asDaggerProvider(authRemoteDataSourceProvider),
                Providers.asDaggerProvider(authLocalDataSourceProvider),
                Providers.asDaggerProvider(userLocalDataSourceProvider));
    }

    /**
     * The three Lazy values are passed in the order remote, local, user, which has to match
     * GwInterceptor's constructor parameters.
     */
    public static GwInterceptor newInstance(Lazy<AuthRemoteDataSource> authRemoteDataSource,
                                   Lazy<AuthLocalDataSource> authLocalDataSource,
                                   Lazy<UserLocalDataSource> userLocalDataSource) {
        return new GwInterceptor(authRemoteDataSource, authLocalDataSource, userLocalDataSource);
    }

    @Override
    public GwInterceptor get() {
        // Each get call makes new Lazy wrappers, so each interceptor asks a provider at most once,
        // on first use, and then reuses that value.
        return newInstance(DoubleCheck.lazy(authRemoteDataSourceProvider), DoubleCheck.lazy(authLocalDataSourceProvider), DoubleCheck.lazy(userLocalDataSourceProvider));
    }
}

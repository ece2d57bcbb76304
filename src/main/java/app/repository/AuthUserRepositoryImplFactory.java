/*
 * Builds AuthUserRepositoryImpl for Dagger from three data sources: a remote auth source, a local
 * auth source and a local user source. get() resolves each provider and passes the results to
 * provideInstance, which is the one place the constructor is called. create and
 * createFromProviders only store the providers, and the latter first converts javax.inject
 * providers to Dagger's Provider type.
 */
package app.repository;

import app.auth2.AuthLocalDataSource;
import app.auth2.AuthRemoteDataSource;
import app.auth2.UserLocalDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class AuthUserRepositoryImplFactory implements Factory<AuthUserRepositoryImpl> {
  /**
   * The three providers are kept as given and read only inside get(); their order here matches the
   * parameter order of provideInstance.
   */
  public final Provider<AuthRemoteDataSource> authRemoteDataSourceProvider;

  public final Provider<AuthLocalDataSource> authLocalDataSourceProvider;

  public final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public AuthUserRepositoryImplFactory(
      Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
      Provider<AuthLocalDataSource> authLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.authRemoteDataSourceProvider = authRemoteDataSourceProvider;
    this.authLocalDataSourceProvider = authLocalDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public AuthUserRepositoryImpl get() {
    // Providers resolve left to right as remote, local auth, then local user. Each call yields a
    // new repository wrapping whatever those providers return at that moment.
    return provideInstance(authRemoteDataSourceProvider.get(), authLocalDataSourceProvider.get(), userLocalDataSourceProvider.get());
  }

  public static AuthUserRepositoryImplFactory create(
      Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
      Provider<AuthLocalDataSource> authLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new AuthUserRepositoryImplFactory(authRemoteDataSourceProvider, authLocalDataSourceProvider, userLocalDataSourceProvider);
  }

  public static AuthUserRepositoryImplFactory createFromProviders(
      javax.inject.Provider<AuthRemoteDataSource> authRemoteDataSourceProvider,
      javax.inject.Provider<AuthLocalDataSource> authLocalDataSourceProvider,
      javax.inject.Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    // Each javax.inject provider is adapted on its own, so all three keep the same positions they
    // would have when passed through create.
    return new AuthUserRepositoryImplFactory(Providers.asDaggerProvider(authRemoteDataSourceProvider), Providers.asDaggerProvider(authLocalDataSourceProvider), Providers.asDaggerProvider(userLocalDataSourceProvider));
  }

  public static AuthUserRepositoryImpl provideInstance(
      AuthRemoteDataSource authRemoteDataSource,
      AuthLocalDataSource authLocalDataSource,
      UserLocalDataSource userLocalDataSource) {
    // The arguments are passed straight through in the received order, so provideInstance adds no
    // caching or checks of its own.
    return new AuthUserRepositoryImpl(authRemoteDataSource, authLocalDataSource, userLocalDataSource);
  }
}

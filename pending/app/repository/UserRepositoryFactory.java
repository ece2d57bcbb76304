/*
 * Supplies a new EventLogRepositoryImpl to the dependency graph on each get(), built from an
 * EventApi and an AuthApi taken from the two stored providers at that moment. The create and
 * createFromProviders paths only build the factory, from Dagger or javax.inject providers.
 * provideInstance is the single constructor call that every path shares.
 */
package app.repository;

import api.EventApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class UserRepositoryFactory implements Factory<EventLogRepositoryImpl> {
  public final Provider<EventApi> apiServiceProvider;

  public final Provider<AuthApi> authUserRepositoryProvider;

  public UserRepositoryFactory(Provider<EventApi> apiServiceProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public EventLogRepositoryImpl get() {
    // Both providers are resolved on every call, in argument order, so this factory caches
    // nothing; any sharing depends on what the providers themselves return.
    return provideInstance(apiServiceProvider.get(), authUserRepositoryProvider.get());
  }

  public static UserRepositoryFactory create(Provider<EventApi> apiServiceProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    return new UserRepositoryFactory(apiServiceProvider, authUserRepositoryProvider);
  }

  public static UserRepositoryFactory createFromProviders(
      javax.inject.Provider<EventApi> apiServiceProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider) {
    // asDaggerProvider adapts each javax.inject provider to Dagger's Provider type so the same
    // constructor can store it.
    return new UserRepositoryFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(authUserRepositoryProvider));
  }

  public static EventLogRepositoryImpl provideInstance(EventApi apiService,
      AuthApi authUserRepository) {
    return new EventLogRepositoryImpl(apiService, authUserRepository);
  }
}

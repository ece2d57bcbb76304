package draravex;

import app.repository.AuthApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import repository.LiveRepository;

/**
 * No scope is declared, so each request yields a fresh LiveViewModel.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryFactory implements Factory<LiveViewModel> {
  public final Provider<AuthApi> authUserRepositoryProvider;

  public final Provider<LiveRepository> liveRepositoryProvider;

  /**
   * The constructor argument named draraVexRepositoryProvider is stored in liveRepositoryProvider.
   */
  public RepositoryFactory(Provider<AuthApi> authUserRepositoryProvider,
      Provider<LiveRepository> draraVexRepositoryProvider) {
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.liveRepositoryProvider = draraVexRepositoryProvider;
  }

  @Override
  public LiveViewModel get() {
    // Both providers are resolved at call time, in LiveViewModel's constructor order.
    return newInstance(authUserRepositoryProvider.get(), liveRepositoryProvider.get());
  }

  public static RepositoryFactory create(Provider<AuthApi> authUserRepositoryProvider,
      Provider<LiveRepository> draraVexRepositoryProvider) {
    return new RepositoryFactory(authUserRepositoryProvider, draraVexRepositoryProvider);
  }

  public static RepositoryFactory createFromProviders(
      javax.inject.Provider<AuthApi> authUserRepositoryProvider,
      javax.inject.Provider<LiveRepository> draraVexRepositoryProvider) {
    return new RepositoryFactory(Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(draraVexRepositoryProvider));
  }

  public static LiveViewModel newInstance(AuthApi authUserRepository,
      LiveRepository draraVexRepository) {
    return new LiveViewModel(authUserRepository, draraVexRepository);
  }
}

/*
 * Dagger factory that builds a DraraVexViewModel from an AuthApi provider and a DraraVexRepository
 * provider. The providers are stored when the factory is built and resolved only when get() is
 * called, which hands both instances to newInstance. Callers can use the static create methods
 * instead of the constructor.
 */
package draravex;

import app.repository.AuthApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.draravex.repository.DraraVexRepository;

/**
 * No scope is declared, so each request yields a fresh DraraVexViewModel.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DraraVexViewModelFactory implements Factory<DraraVexViewModel> {
  /**
   * Set once in the constructor.
   */
  public final Provider<AuthApi> authUserRepositoryProvider;

  public final Provider<DraraVexRepository> liveRepositoryProvider;

  /**
   * The constructor argument named draraVexRepositoryProvider is stored in liveRepositoryProvider.
   */
  public DraraVexViewModelFactory(Provider<AuthApi> authUserRepositoryProvider,
      Provider<DraraVexRepository> draraVexRepositoryProvider) {
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.liveRepositoryProvider = draraVexRepositoryProvider;
  }

  @Override
  public DraraVexViewModel get() {
    // Both providers are resolved at call time, in DraraVexViewModel's constructor order.
    return newInstance(authUserRepositoryProvider.get(), liveRepositoryProvider.get());
  }

  public static DraraVexViewModelFactory create(Provider<AuthApi> authUserRepositoryProvider,
      Provider<DraraVexRepository> draraVexRepositoryProvider) {
    return new DraraVexViewModelFactory(authUserRepositoryProvider, draraVexRepositoryProvider);
  }

  /**
   * Wraps each javax.inject provider as a Dagger provider and keeps the same argument order as
   * create.
   */
  public static DraraVexViewModelFactory createFromProviders(
      javax.inject.Provider<AuthApi> authUserRepositoryProvider,
      javax.inject.Provider<DraraVexRepository> draraVexRepositoryProvider) {
    return new DraraVexViewModelFactory(Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(draraVexRepositoryProvider));
  }

  /**
   * Builds the view model directly from instances that are already resolved, without going through
   * any provider.
   */
  public static DraraVexViewModel newInstance(AuthApi authUserRepository,
      DraraVexRepository draraVexRepository) {
    return new DraraVexViewModel(authUserRepository, draraVexRepository);
  }
}

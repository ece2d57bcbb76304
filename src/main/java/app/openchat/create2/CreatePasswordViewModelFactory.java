/*
 * Builds CreatePasswordViewModel for Dagger from a CreateGeneralChatRoomRepository and an AuthApi.
 * The factory stores providers for both. Each get() resolves them and passes the results to
 * newInstance, which calls the constructor. The two create overloads accept Dagger or javax.inject
 * providers, and no instance is cached.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.repository.AuthApi;


import openchat.repository.CreateGeneralChatRoomRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CreatePasswordViewModelFactory implements Factory<CreatePasswordViewModel> {
  /**
   * Resolved lazily, only inside get().
   */
  public final Provider<CreateGeneralChatRoomRepository> repositoryProvider;

  public final Provider<AuthApi> authUserRepositoryProvider;

  public CreatePasswordViewModelFactory(Provider<CreateGeneralChatRoomRepository> repositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  /**
   * The repository provider is resolved before the AuthApi one. If either throws, the exception
   * propagates and no view model is returned.
   */
  @Override
  public CreatePasswordViewModel get() {
    return newInstance(repositoryProvider.get(), authUserRepositoryProvider.get());
  }

  /**
   * Wraps the given Dagger providers without conversion.
   */
  public static CreatePasswordViewModelFactory create(Provider<CreateGeneralChatRoomRepository> repositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    return new CreatePasswordViewModelFactory(repositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for javax.inject.Provider inputs; each is converted with Providers.asDaggerProvider before being stored.
   */
  public static CreatePasswordViewModelFactory create(javax.inject.Provider<CreateGeneralChatRoomRepository> repositoryProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider) {
    return new CreatePasswordViewModelFactory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(authUserRepositoryProvider));
  }

  /**
   * Single construction point, reached from get() or called directly with ready-made dependencies.
   */
  public static CreatePasswordViewModel newInstance(CreateGeneralChatRoomRepository repository,
      AuthApi authUserRepository) {
    return new CreatePasswordViewModel(repository, authUserRepository);
  }
}

/*
 * Builds ChatRoomListViewModel for Dagger. The repository and AuthApi providers are stored when
 * the factory is made. Each get() resolves both and hands them to newInstance, which calls the
 * constructor. The two create overloads accept Dagger or javax.inject providers. No view model is
 * cached, so every get() builds a fresh one.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.repository.AuthApi;


import openchat.repository.CreateLocationBaseChatRoomRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ChatRoomListViewModelFactory implements Factory<ChatRoomListViewModel> {
  /**
   * Not resolved until get() runs, so building the factory does not build the repository.
   */
  public final Provider<CreateLocationBaseChatRoomRepository> repositoryProvider;

  public final Provider<AuthApi> authUserRepositoryProvider;

  public ChatRoomListViewModelFactory(Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so the repository provider is asked before the AuthApi
   * provider. If the first throws, the second is never asked and no view model is made.
   */
  @Override
  public ChatRoomListViewModel get() {
    return newInstance(repositoryProvider.get(), authUserRepositoryProvider.get());
  }

  /**
   * Stores the given Dagger providers as they are, with no conversion.
   */
  public static ChatRoomListViewModelFactory create(Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomListViewModelFactory(repositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for javax.inject.Provider inputs; each is converted with Providers.asDaggerProvider before being stored.
   */
  public static ChatRoomListViewModelFactory create(javax.inject.Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomListViewModelFactory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(authUserRepositoryProvider));
  }

  /**
   * The constructor call lives only here, and get() routes through it, so a change to the view
   * model's parameters needs only this method and get() updated.
   */
  public static ChatRoomListViewModel newInstance(CreateLocationBaseChatRoomRepository repository,
      AuthApi authUserRepository) {
    return new ChatRoomListViewModel(repository, authUserRepository);
  }
}

/*
 * Builds CreateRoomLoadingViewModel for Dagger from four dependencies: the location-based
 * chat-room repository, OneLinkRepository, OpenChatServiceRepository and AuthApi. The factory
 * stores one provider per dependency. Each get() resolves all four and passes them to newInstance
 * in the same order as the constructor parameters. The two create overloads accept Dagger or
 * javax.inject providers. Nothing is cached, so each get() yields a new view model.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.repository.AuthApi;
import app.repository.OneLinkRepository;


import openchat.OpenChatServiceRepository;
import openchat.repository.CreateLocationBaseChatRoomRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CreateRoomLoadingViewModelFactory implements Factory<CreateRoomLoadingViewModel> {
  /**
   * The four provider fields mirror the constructor parameters one to one. Adding a dependency
   * means a new field, constructor parameter, create parameter and newInstance argument in
   * matching positions.
   */
  public final Provider<CreateLocationBaseChatRoomRepository> createLocationBaseChatRoomRepositoryProvider;

  public final Provider<OneLinkRepository> oneLinkRepositoryProvider;

  public final Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider;

  public final Provider<AuthApi> authUserRepositoryProvider;

  /**
   * Only assigns fields. No provider is resolved here, so building the factory stays cheap and
   * free of side effects from the dependencies.
   */
  public CreateRoomLoadingViewModelFactory(
      Provider<CreateLocationBaseChatRoomRepository> createLocationBaseChatRoomRepositoryProvider,
      Provider<OneLinkRepository> oneLinkRepositoryProvider,
      Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    this.createLocationBaseChatRoomRepositoryProvider = createLocationBaseChatRoomRepositoryProvider;
    this.oneLinkRepositoryProvider = oneLinkRepositoryProvider;
    this.openChatServiceRepositoryProvider = openChatServiceRepositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  /**
   * The providers are resolved left to right: location repository, one-link, open-chat service,
   * then AuthApi. If the open-chat service provider throws, AuthApi is never requested and no view
   * model is built.
   */
  @Override
  public CreateRoomLoadingViewModel get() {
    return newInstance(createLocationBaseChatRoomRepositoryProvider.get(), oneLinkRepositoryProvider.get(), openChatServiceRepositoryProvider.get(), authUserRepositoryProvider.get());
  }

  /**
   * Dagger-provider variant: the four arguments are stored exactly as given.
   */
  public static CreateRoomLoadingViewModelFactory create(
      Provider<CreateLocationBaseChatRoomRepository> createLocationBaseChatRoomRepositoryProvider,
      Provider<OneLinkRepository> oneLinkRepositoryProvider,
      Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    return new CreateRoomLoadingViewModelFactory(createLocationBaseChatRoomRepositoryProvider, oneLinkRepositoryProvider, openChatServiceRepositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for javax.inject.Provider inputs; each of the four is converted with Providers.asDaggerProvider so every field keeps the
   * same provider type.
   */
  public static CreateRoomLoadingViewModelFactory create(
      javax.inject.Provider<CreateLocationBaseChatRoomRepository> createLocationBaseChatRoomRepositoryProvider,
      javax.inject.Provider<OneLinkRepository> oneLinkRepositoryProvider,
      javax.inject.Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider) {
    return new CreateRoomLoadingViewModelFactory(Providers.asDaggerProvider(createLocationBaseChatRoomRepositoryProvider), Providers.asDaggerProvider(oneLinkRepositoryProvider), Providers.asDaggerProvider(openChatServiceRepositoryProvider), Providers.asDaggerProvider(authUserRepositoryProvider));
  }

  /**
   * Argument order here must match the CreateRoomLoadingViewModel constructor. Three parameters
   * share the repository style of type, and a swap of two same-typed arguments would compile only
   * if the types matched, so keep positions aligned.
   */
  public static CreateRoomLoadingViewModel newInstance(
      CreateLocationBaseChatRoomRepository createLocationBaseChatRoomRepository, OneLinkRepository oneLinkRepository,
      OpenChatServiceRepository openChatServiceRepository, AuthApi authUserRepository) {
    return new CreateRoomLoadingViewModel(createLocationBaseChatRoomRepository, oneLinkRepository, openChatServiceRepository, authUserRepository);
  }
}

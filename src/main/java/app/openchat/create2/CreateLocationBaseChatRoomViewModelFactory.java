package app.openchat.create2;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import app.repository.AuthApi;
import app.repository.DetailApi;

import hk.c_2;

import openchat.OpenChatServiceRepository;
import openchat.repository.ChatSearchApi;

/**
 * Creates a new CreateRoomLoadingViewModel on every get() call, never a cached one. It holds four
 * providers, one per constructor parameter, and resolves none of them until get() runs.
 */
@Nj.e_2
@w_2
@x_2
public final class CreateLocationBaseChatRoomViewModelFactory implements h_2<CreateRoomLoadingViewModel> {
  public final t_2<ChatSearchApi> createLocationBaseChatRoomRepositoryProvider;

  public final t_2<DetailApi> oneLinkRepositoryProvider;

  public final t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  /**
   * Parameter order must stay in step with create(), newInstance and the view model constructor.
   * All four are positional, so swapping two providers of the same type would compile without
   * complaint.
   */
  public CreateLocationBaseChatRoomViewModelFactory(
      t_2<ChatSearchApi> createLocationBaseChatRoomRepositoryProvider,
      t_2<DetailApi> oneLinkRepositoryProvider,
      t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    this.createLocationBaseChatRoomRepositoryProvider = createLocationBaseChatRoomRepositoryProvider;
    this.oneLinkRepositoryProvider = oneLinkRepositoryProvider;
    this.openChatServiceRepositoryProvider = openChatServiceRepositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public CreateRoomLoadingViewModel get() {
    // The four providers are resolved left to right, and each resolved value goes into the
    // matching constructor slot: search API, detail API, service repository, auth API.
    return newInstance(createLocationBaseChatRoomRepositoryProvider.get(), oneLinkRepositoryProvider.get(), openChatServiceRepositoryProvider.get(), authUserRepositoryProvider.get());
  }

  public static CreateLocationBaseChatRoomViewModelFactory create(
      t_2<ChatSearchApi> createLocationBaseChatRoomRepositoryProvider,
      t_2<DetailApi> oneLinkRepositoryProvider,
      t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    return new CreateLocationBaseChatRoomViewModelFactory(createLocationBaseChatRoomRepositoryProvider, oneLinkRepositoryProvider, openChatServiceRepositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for c_2 inputs; each of the four is converted with v_2.a so every field keeps the
   * same provider type.
   */
  public static CreateLocationBaseChatRoomViewModelFactory create(
      c_2<ChatSearchApi> createLocationBaseChatRoomRepositoryProvider,
      c_2<DetailApi> oneLinkRepositoryProvider,
      c_2<OpenChatServiceRepository> openChatServiceRepositoryProvider,
      c_2<AuthApi> authUserRepositoryProvider) {
    return new CreateLocationBaseChatRoomViewModelFactory(v_2.a(createLocationBaseChatRoomRepositoryProvider), v_2.a(oneLinkRepositoryProvider), v_2.a(openChatServiceRepositoryProvider), v_2.a(authUserRepositoryProvider));
  }

  /**
   * Direct construction with no provider involved; callers must supply all four dependencies
   * already resolved.
   */
  public static CreateRoomLoadingViewModel newInstance(
      ChatSearchApi createLocationBaseChatRoomRepository, DetailApi oneLinkRepository,
      OpenChatServiceRepository openChatServiceRepository, AuthApi authUserRepository) {
    return new CreateRoomLoadingViewModel(createLocationBaseChatRoomRepository, oneLinkRepository, openChatServiceRepository, authUserRepository);
  }
}

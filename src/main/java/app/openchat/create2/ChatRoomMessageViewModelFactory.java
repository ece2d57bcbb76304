package app.openchat.create2;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import app.repository.AuthApi;

import hk.c_2;

import openchat.repository.ChatSyncApi;

/**
 * Creates a new CreatePasswordViewModel on every get() call. Both providers are resolved at call
 * time, not when the factory is constructed.
 */
@Nj.e_2
@w_2
@x_2
public final class ChatRoomMessageViewModelFactory implements h_2<CreatePasswordViewModel> {
  public final t_2<ChatSyncApi> repositoryProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  public ChatRoomMessageViewModelFactory(t_2<ChatSyncApi> repositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public CreatePasswordViewModel get() {
    return newInstance(repositoryProvider.get(), authUserRepositoryProvider.get());
  }

  public static ChatRoomMessageViewModelFactory create(t_2<ChatSyncApi> repositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomMessageViewModelFactory(repositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for c_2 inputs; each is converted with v_2.a before being stored.
   */
  public static ChatRoomMessageViewModelFactory create(c_2<ChatSyncApi> repositoryProvider,
      c_2<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomMessageViewModelFactory(v_2.a(repositoryProvider), v_2.a(authUserRepositoryProvider));
  }

  /**
   * Arguments go to the constructor in its declared order: sync API first, then auth API.
   */
  public static CreatePasswordViewModel newInstance(ChatSyncApi repository,
      AuthApi authUserRepository) {
    return new CreatePasswordViewModel(repository, authUserRepository);
  }
}

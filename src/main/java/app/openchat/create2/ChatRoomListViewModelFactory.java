package app.openchat.create2;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import app.repository.AuthApi;

import hk.c_2;

import openchat.repository.ChatSearchApi;

/**
 * Creates a new ChatRoomListViewModel on every get() call. Both providers are resolved at call
 * time, so a new dependency from a provider reaches the next view model.
 */
@Nj.e_2
@w_2
@x_2
public final class ChatRoomListViewModelFactory implements h_2<ChatRoomListViewModel> {
  public final t_2<ChatSearchApi> repositoryProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  public ChatRoomListViewModelFactory(t_2<ChatSearchApi> repositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public ChatRoomListViewModel get() {
    return newInstance(repositoryProvider.get(), authUserRepositoryProvider.get());
  }

  public static ChatRoomListViewModelFactory create(t_2<ChatSearchApi> repositoryProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomListViewModelFactory(repositoryProvider, authUserRepositoryProvider);
  }

  /**
   * Overload for c_2 inputs; each is converted with v_2.a before being stored.
   */
  public static ChatRoomListViewModelFactory create(c_2<ChatSearchApi> repositoryProvider,
      c_2<AuthApi> authUserRepositoryProvider) {
    return new ChatRoomListViewModelFactory(v_2.a(repositoryProvider), v_2.a(authUserRepositoryProvider));
  }

  /**
   * Arguments go to the constructor in its declared order: search API first, then auth API.
   */
  public static ChatRoomListViewModel newInstance(ChatSearchApi repository,
      AuthApi authUserRepository) {
    return new ChatRoomListViewModel(repository, authUserRepository);
  }
}

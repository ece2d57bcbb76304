package app.openchat.create2;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import app.auth2.UserLocalDataSource;

import hk.c_2;

import openchat.repository.ChatTranslationApi;

/**
 * Creates a new CitySearchViewModel on every get() call, never a cached one. Both dependencies are
 * resolved from their providers at that moment, not when the factory is built.
 */
@Nj.e_2
@w_2
@x_2
public final class UserChatViewModelFactory implements h_2<CitySearchViewModel> {
  public final t_2<ChatTranslationApi> repositoryProvider;

  public final t_2<UserLocalDataSource> userLocalDataSourceProvider;

  public UserChatViewModelFactory(t_2<ChatTranslationApi> repositoryProvider,
      t_2<UserLocalDataSource> userLocalDataSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public CitySearchViewModel get() {
    return newInstance(repositoryProvider.get(), userLocalDataSourceProvider.get());
  }

  public static UserChatViewModelFactory create(
      t_2<ChatTranslationApi> repositoryProvider,
      t_2<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserChatViewModelFactory(repositoryProvider, userLocalDataSourceProvider);
  }

  /**
   * Overload for c_2 inputs; each is converted with v_2.a so both fields keep the same provider
   * type.
   */
  public static UserChatViewModelFactory create(
      c_2<ChatTranslationApi> repositoryProvider,
      c_2<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserChatViewModelFactory(v_2.a(repositoryProvider), v_2.a(userLocalDataSourceProvider));
  }

  /**
   * Arguments are passed in the order the CitySearchViewModel constructor declares them.
   */
  public static CitySearchViewModel newInstance(ChatTranslationApi repository,
      UserLocalDataSource userLocalDataSource) {
    return new CitySearchViewModel(repository, userLocalDataSource);
  }
}

package app.openchat.create2;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import android.content.Context;

import hk.c_2;

import openchat.OpenChatServiceRepository;
import openchat.repository.ChatSearchApi;

/**
 * Creates a new OpenChatViewModel on every get() call. The Context provider is tagged with the
 * ApplicationContext qualifier, so the view model gets the application context rather than an
 * activity. All three providers are resolved at call time.
 */
@Nj.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class OpenChatViewModelFactory implements h_2<OpenChatViewModel> {
  public final t_2<Context> contextProvider;

  public final t_2<ChatSearchApi> repositoryProvider;

  public final t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider;

  public OpenChatViewModelFactory(t_2<Context> contextProvider,
      t_2<ChatSearchApi> repositoryProvider,
      t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.openChatServiceRepositoryProvider = openChatServiceRepositoryProvider;
  }

  @Override
  public OpenChatViewModel get() {
    // Providers are resolved left to right, matching the order of the constructor's parameters.
    return newInstance(contextProvider.get(), repositoryProvider.get(), openChatServiceRepositoryProvider.get());
  }

  public static OpenChatViewModelFactory create(t_2<Context> contextProvider,
      t_2<ChatSearchApi> repositoryProvider,
      t_2<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    return new OpenChatViewModelFactory(contextProvider, repositoryProvider, openChatServiceRepositoryProvider);
  }

  /**
   * Overload for c_2 inputs; each of the three is converted with v_2.a before being stored.
   */
  public static OpenChatViewModelFactory create(c_2<Context> contextProvider,
      c_2<ChatSearchApi> repositoryProvider,
      c_2<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    return new OpenChatViewModelFactory(v_2.a(contextProvider), v_2.a(repositoryProvider), v_2.a(openChatServiceRepositoryProvider));
  }

  public static OpenChatViewModel newInstance(Context context, ChatSearchApi repository,
      OpenChatServiceRepository openChatServiceRepository) {
    return new OpenChatViewModel(context, repository, openChatServiceRepository);
  }
}

package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces PostListRepositoryImpl, not a menu API, despite the class name. It needs only the
 * OpenChatApi bound under OpenChatNetworkAPI.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatMenuApiFactory implements Nj.h_2<PostListRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatMenuApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PostListRepositoryImpl get() {
    // Each call builds a new repository. The provider is passed through Nj.g_2.b, so the
    // constructor sees hj.e_2.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatMenuApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatMenuApiFactory(apiServiceProvider);
  }

  public static ChatMenuApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatMenuApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static PostListRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new PostListRepositoryImpl(apiService);
  }
}

package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces MediaListRepositoryImpl, not a chat room API, despite the class name. Its only input is
 * the OpenChatApi bound under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatRoomApiFactory implements Nj.h_2<MediaListRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatRoomApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MediaListRepositoryImpl get() {
    // Every call builds a new repository. The provider passes through Nj.g_2.b rather than get(),
    // so newInstance receives an hj.e_2, not the service itself.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatRoomApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatRoomApiFactory(apiServiceProvider);
  }

  public static ChatRoomApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatRoomApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static MediaListRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new MediaListRepositoryImpl(apiService);
  }
}

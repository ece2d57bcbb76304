package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces AllRoomListRepositoryImpl, not a link API, despite the class name. Its single input is
 * OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatLinkApiFactory implements Nj.h_2<AllRoomListRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatLinkApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AllRoomListRepositoryImpl get() {
    // Every call yields a new repository. The service is passed through Nj.g_2.b as an hj.e_2
    // instead of being resolved with get().
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatLinkApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatLinkApiFactory(apiServiceProvider);
  }

  public static ChatLinkApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatLinkApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static AllRoomListRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new AllRoomListRepositoryImpl(apiService);
  }
}

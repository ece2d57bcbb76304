package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces CreateLocationChatRoomRepositoryImpl, not a friend API, despite the class name. Its
 * only input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatFriendApiFactory implements Nj.h_2<CreateLocationChatRoomRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatFriendApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateLocationChatRoomRepositoryImpl get() {
    // A new repository on each call. The provider passes through Nj.g_2.b, so the repository
    // receives hj.e_2 rather than the service.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatFriendApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatFriendApiFactory(apiServiceProvider);
  }

  public static ChatFriendApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatFriendApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static CreateLocationChatRoomRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new CreateLocationChatRoomRepositoryImpl(apiService);
  }
}

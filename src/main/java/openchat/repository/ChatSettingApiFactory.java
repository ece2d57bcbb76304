package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces OpenChatRoomSearchRepositoryImpl, not a settings API, despite its name. Its one input
 * is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatSettingApiFactory implements Nj.h_2<OpenChatRoomSearchRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatSettingApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OpenChatRoomSearchRepositoryImpl get() {
    // Builds a new repository each time. The service is handed over through Nj.g_2.b as an hj.e_2,
    // never as the bare OpenChatApi.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatSettingApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatSettingApiFactory(apiServiceProvider);
  }

  public static ChatSettingApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatSettingApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static OpenChatRoomSearchRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new OpenChatRoomSearchRepositoryImpl(apiService);
  }
}

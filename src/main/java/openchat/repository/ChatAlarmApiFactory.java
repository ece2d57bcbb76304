package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces CreateGeneralChatRoomRepositoryImpl, not an alarm API, despite the class name. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatAlarmApiFactory implements Nj.h_2<CreateGeneralChatRoomRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatAlarmApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateGeneralChatRoomRepositoryImpl get() {
    // Every call creates a new repository. The service is wrapped by Nj.g_2.b and handed over as
    // hj.e_2.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatAlarmApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatAlarmApiFactory(apiServiceProvider);
  }

  public static ChatAlarmApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatAlarmApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static CreateGeneralChatRoomRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new CreateGeneralChatRoomRepositoryImpl(apiService);
  }
}

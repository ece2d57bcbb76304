package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces CreateGeneralChatRoomNewRepositoryImpl, not a report API, despite the class name. Its
 * only input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatReportApiFactory implements Nj.h_2<CreateGeneralChatRoomNewRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatReportApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateGeneralChatRoomNewRepositoryImpl get() {
    // Builds a fresh repository per call. The provider passes through Nj.g_2.b, so the constructor
    // receives an hj.e_2.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatReportApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatReportApiFactory(apiServiceProvider);
  }

  public static ChatReportApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatReportApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static CreateGeneralChatRoomNewRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new CreateGeneralChatRoomNewRepositoryImpl(apiService);
  }
}

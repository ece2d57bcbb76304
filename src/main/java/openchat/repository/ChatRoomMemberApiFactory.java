package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces ReportRepositoryImpl, not a room member API, despite the class name. Its only input is
 * OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatRoomMemberApiFactory implements Nj.h_2<ReportRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatRoomMemberApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ReportRepositoryImpl get() {
    // Builds a fresh repository per call. The service goes through Nj.g_2.b and reaches it as
    // hj.e_2.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatRoomMemberApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatRoomMemberApiFactory(apiServiceProvider);
  }

  public static ChatRoomMemberApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatRoomMemberApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static ReportRepositoryImpl newInstance(hj.e_2<OpenChatApi> apiService) {
    return new ReportRepositoryImpl(apiService);
  }
}

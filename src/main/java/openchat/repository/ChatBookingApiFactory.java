package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces ChatDetailSettingsRepositoryImpl, not a booking API, despite the class name. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatBookingApiFactory implements Nj.h_2<ChatDetailSettingsRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatBookingApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChatDetailSettingsRepositoryImpl get() {
    // A new repository on each call. The service goes through Nj.g_2.b and arrives as hj.e_2
    // rather than the bare OpenChatApi.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatBookingApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatBookingApiFactory(apiServiceProvider);
  }

  public static ChatBookingApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatBookingApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static ChatDetailSettingsRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new ChatDetailSettingsRepositoryImpl(apiService);
  }
}

package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces ParticipatingChatListRepositoryImpl, not a staff API, despite the class name. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatStaffApiFactory implements Nj.h_2<ParticipatingChatListRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatStaffApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ParticipatingChatListRepositoryImpl get() {
    // A new repository on every call. The service arrives wrapped by Nj.g_2.b as an hj.e_2 rather
    // than resolved with get().
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatStaffApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatStaffApiFactory(apiServiceProvider);
  }

  public static ChatStaffApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatStaffApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static ParticipatingChatListRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new ParticipatingChatListRepositoryImpl(apiService);
  }
}

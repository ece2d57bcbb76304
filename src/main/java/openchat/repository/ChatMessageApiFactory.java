package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Produces OpenChatMainScreenRepositoryImpl, whatever the class name suggests. Its single input is
 * the OpenChatApi bound under the OpenChatNetworkAPI qualifier.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatMessageApiFactory implements Nj.h_2<OpenChatMainScreenRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public ChatMessageApiFactory(t_2<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OpenChatMainScreenRepositoryImpl get() {
    // A fresh repository is built on every call. The provider goes through Nj.g_2.b, so the
    // repository gets an hj.e_2 rather than the service.
    return newInstance(Nj.g_2.b(apiServiceProvider));
  }

  public static ChatMessageApiFactory create(t_2<OpenChatApi> apiServiceProvider) {
    return new ChatMessageApiFactory(apiServiceProvider);
  }

  public static ChatMessageApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider) {
    return new ChatMessageApiFactory(Nj.v_2.a(apiServiceProvider));
  }

  public static OpenChatMainScreenRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService) {
    return new OpenChatMainScreenRepositoryImpl(apiService);
  }
}

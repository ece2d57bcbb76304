package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

/**
 * Both inputs share the type OpenChatApi and differ only by qualifier. Swapping the constructor
 * arguments compiles and silently exchanges the two services.
 */
@Nj.e_2
@Nj.w_2({
    "com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI",
    "com.cylevo.dotcom.renew.app.di.NetworkModule.FileUploadNetworkAPI"
})
@Nj.x_2
public final class FileUploadApiFactory implements Nj.h_2<ChatDetailRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public final t_2<OpenChatApi> fileUploadServiceProvider;

  public FileUploadApiFactory(t_2<OpenChatApi> apiServiceProvider,
      t_2<OpenChatApi> apiFileUploadServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.fileUploadServiceProvider = apiFileUploadServiceProvider;
  }

  @Override
  public ChatDetailRepositoryImpl get() {
    // Unlike the other factories, both services are taken with get() and passed as plain
    // OpenChatApi, not through Nj.g_2.b.
    return newInstance(apiServiceProvider.get(), fileUploadServiceProvider.get());
  }

  public static FileUploadApiFactory create(t_2<OpenChatApi> apiServiceProvider,
      t_2<OpenChatApi> apiFileUploadServiceProvider) {
    return new FileUploadApiFactory(apiServiceProvider, apiFileUploadServiceProvider);
  }

  public static FileUploadApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider,
      hk.c_2<OpenChatApi> apiFileUploadServiceProvider) {
    return new FileUploadApiFactory(Nj.v_2.a(apiServiceProvider), Nj.v_2.a(apiFileUploadServiceProvider));
  }

  public static ChatDetailRepositoryImpl newInstance(OpenChatApi apiService,
      OpenChatApi apiFileUploadService) {
    return new ChatDetailRepositoryImpl(apiService, apiFileUploadService);
  }
}

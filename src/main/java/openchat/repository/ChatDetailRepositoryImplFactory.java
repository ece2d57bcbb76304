/*
 * Supplies ChatDetailRepositoryImpl instances from two OpenChatApi providers, one listed for
 * regular calls and one for file uploads. The constructor stores both providers. get() resolves
 * them and passes the two services to newInstance, which calls the repository constructor, so
 * every get() returns a new repository.
 */
package openchat.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Provider;

import app.openchat.push.OpenChatApi;

/**
 * Both inputs share the type OpenChatApi and differ only by qualifier. Swapping the constructor
 * arguments compiles and silently exchanges the two services.
 */
@DaggerGenerated
@QualifierMetadata({
    "com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI",
    "com.cylevo.dotcom.renew.app.di.NetworkModule.FileUploadNetworkAPI"
})
@ScopeMetadata
public final class ChatDetailRepositoryImplFactory implements Factory<ChatDetailRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  // The constructor's second argument, named apiFileUploadServiceProvider, is stored here.
  public final Provider<OpenChatApi> fileUploadServiceProvider;

  public ChatDetailRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider,
      Provider<OpenChatApi> apiFileUploadServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.fileUploadServiceProvider = apiFileUploadServiceProvider;
  }

  // Both services are resolved on every get(), in field order with the regular service first,
  // whatever the repository later uses.
  @Override
  public ChatDetailRepositoryImpl get() {
    // Unlike the other factories, both services are taken with get() and passed as plain
    // OpenChatApi, not through DoubleCheck.lazy.
    return newInstance(apiServiceProvider.get(), fileUploadServiceProvider.get());
  }

  public static ChatDetailRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider,
      Provider<OpenChatApi> apiFileUploadServiceProvider) {
    return new ChatDetailRepositoryImplFactory(apiServiceProvider, apiFileUploadServiceProvider);
  }

  public static ChatDetailRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider,
      javax.inject.Provider<OpenChatApi> apiFileUploadServiceProvider) {
    // Each javax provider is wrapped on its own, and the argument order of create is kept.
    return new ChatDetailRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(apiFileUploadServiceProvider));
  }

  public static ChatDetailRepositoryImpl newInstance(OpenChatApi apiService,
      OpenChatApi apiFileUploadService) {
    // The arguments are positional: the first is the general service and the second is the upload
    // service.
    return new ChatDetailRepositoryImpl(apiService, apiFileUploadService);
  }
}

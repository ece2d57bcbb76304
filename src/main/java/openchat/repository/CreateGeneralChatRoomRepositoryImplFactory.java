/*
 * Makes CreateGeneralChatRoomRepositoryImpl objects on demand. The factory keeps the provider it
 * was built with. Each get() turns it into a DoubleCheck Lazy and hands that to newInstance, which
 * calls the repository constructor. Nothing but the provider is held, and the factory makes no
 * call on it until a repository requests the service from its Lazy.
 */
package openchat.repository;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Provider;

import app.openchat.push.OpenChatApi;

/**
 * Produces CreateGeneralChatRoomRepositoryImpl. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class CreateGeneralChatRoomRepositoryImplFactory implements Factory<CreateGeneralChatRoomRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public CreateGeneralChatRoomRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateGeneralChatRoomRepositoryImpl get() {
    // Every call creates a new repository. The service is wrapped by DoubleCheck.lazy and handed over as
    // Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static CreateGeneralChatRoomRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new CreateGeneralChatRoomRepositoryImplFactory(apiServiceProvider);
  }

  // Accepts the javax.inject form of the provider and adapts it with Providers.asDaggerProvider,
  // since the constructor takes only the dagger.internal type.
  public static CreateGeneralChatRoomRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new CreateGeneralChatRoomRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // Static and free of providers, so a caller holding a Lazy can build the repository directly
  // without a factory.
  public static CreateGeneralChatRoomRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new CreateGeneralChatRoomRepositoryImpl(apiService);
  }
}

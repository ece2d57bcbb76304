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
 * Produces AllRoomListRepositoryImpl, not a link API, despite the class name. Its single input is
 * OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ChatLinkApiFactory implements Factory<AllRoomListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public ChatLinkApiFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AllRoomListRepositoryImpl get() {
    // Every call yields a new repository. The service is passed through DoubleCheck.lazy as an Lazy
    // instead of being resolved with get().
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ChatLinkApiFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ChatLinkApiFactory(apiServiceProvider);
  }

  public static ChatLinkApiFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ChatLinkApiFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static AllRoomListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new AllRoomListRepositoryImpl(apiService);
  }
}

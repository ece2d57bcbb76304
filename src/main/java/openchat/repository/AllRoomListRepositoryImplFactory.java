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
 * Produces AllRoomListRepositoryImpl. Its single input is
 * OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class AllRoomListRepositoryImplFactory implements Factory<AllRoomListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public AllRoomListRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AllRoomListRepositoryImpl get() {
    // Every call yields a new repository. The service is passed through DoubleCheck.lazy as an Lazy
    // instead of being resolved with get().
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static AllRoomListRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new AllRoomListRepositoryImplFactory(apiServiceProvider);
  }

  public static AllRoomListRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new AllRoomListRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static AllRoomListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new AllRoomListRepositoryImpl(apiService);
  }
}

/*
 * Creates OpenChatRoomSearchRepositoryImpl objects for the graph. Construction runs from the
 * factory to get(), then to newInstance, then to the repository constructor. The only state is the
 * provider captured at construction. Because get() passes a DoubleCheck Lazy instead of a resolved
 * service, creating a repository costs no OpenChatApi lookup.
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
 * Produces OpenChatRoomSearchRepositoryImpl. Its one input
 * is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class OpenChatRoomSearchRepositoryImplFactory implements Factory<OpenChatRoomSearchRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public OpenChatRoomSearchRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OpenChatRoomSearchRepositoryImpl get() {
    // Builds a new repository each time. The service is handed over through DoubleCheck.lazy as an Lazy,
    // never as the bare OpenChatApi.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static OpenChatRoomSearchRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new OpenChatRoomSearchRepositoryImplFactory(apiServiceProvider);
  }

  // For callers holding a javax.inject.Provider; Providers.asDaggerProvider converts it to the
  // type the constructor takes.
  public static OpenChatRoomSearchRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new OpenChatRoomSearchRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // Does the actual construction. get() routes through it, and it can also be called directly with
  // any Lazy.
  public static OpenChatRoomSearchRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new OpenChatRoomSearchRepositoryImpl(apiService);
  }
}

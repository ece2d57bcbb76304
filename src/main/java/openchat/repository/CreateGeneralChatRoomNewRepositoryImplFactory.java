/*
 * Supplies CreateGeneralChatRoomNewRepositoryImpl to the dependency graph. The graph gets the
 * factory from create or createWithProvider, which both end in the one constructor, and calls
 * get() whenever it needs a repository. get() passes a lazily resolving wrapper of the stored
 * provider to newInstance, so the OpenChatApi is looked up only when the repository first asks the
 * Lazy for it.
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
 * Produces CreateGeneralChatRoomNewRepositoryImpl. Its
 * only input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class CreateGeneralChatRoomNewRepositoryImplFactory implements Factory<CreateGeneralChatRoomNewRepositoryImpl> {
  // The factory's only state; it is final, set once, and then read on every get().
  public final Provider<OpenChatApi> apiServiceProvider;

  public CreateGeneralChatRoomNewRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateGeneralChatRoomNewRepositoryImpl get() {
    // Builds a fresh repository per call. The provider passes through DoubleCheck.lazy, so the constructor
    // receives an Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static CreateGeneralChatRoomNewRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new CreateGeneralChatRoomNewRepositoryImplFactory(apiServiceProvider);
  }

  // Same as create, except the argument is a javax.inject.Provider, which
  // Providers.asDaggerProvider adapts before it is stored.
  public static CreateGeneralChatRoomNewRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new CreateGeneralChatRoomNewRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static CreateGeneralChatRoomNewRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new CreateGeneralChatRoomNewRepositoryImpl(apiService);
  }
}

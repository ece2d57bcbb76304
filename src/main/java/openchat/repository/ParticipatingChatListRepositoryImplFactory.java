/*
 * Produces ParticipatingChatListRepositoryImpl objects when the graph asks for them. Only one
 * provider is kept. get() adapts it with DoubleCheck.lazy and calls newInstance, which invokes the
 * repository constructor. Since the Lazy defers the provider call, neither the factory nor get()
 * resolves an OpenChatApi itself; that first happens when the repository reads its Lazy.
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
 * Produces ParticipatingChatListRepositoryImpl. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ParticipatingChatListRepositoryImplFactory implements Factory<ParticipatingChatListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public ParticipatingChatListRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ParticipatingChatListRepositoryImpl get() {
    // A new repository on every call. The service arrives wrapped by DoubleCheck.lazy as an Lazy rather
    // than resolved with get().
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ParticipatingChatListRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ParticipatingChatListRepositoryImplFactory(apiServiceProvider);
  }

  // Variant of create for a javax.inject.Provider, adapted through Providers.asDaggerProvider.
  public static ParticipatingChatListRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ParticipatingChatListRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // Calls the constructor directly with no provider involved, so it can be used wherever a Lazy is
  // already available.
  public static ParticipatingChatListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new ParticipatingChatListRepositoryImpl(apiService);
  }
}

/*
 * Builds ChatDetailSettingsRepositoryImpl objects for the dependency graph. A factory is made once
 * through create or createWithProvider and keeps one provider. The graph then calls get() each
 * time it needs a repository. get() wraps that provider and delegates to newInstance, which does
 * the actual construction and can be called on its own when a Lazy is already at hand.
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
 * Produces ChatDetailSettingsRepositoryImpl. Its only
 * input is OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ChatDetailSettingsRepositoryImplFactory implements Factory<ChatDetailSettingsRepositoryImpl> {
  // The constructor stores this without calling it, so making the factory resolves no OpenChatApi;
  // it is first used in get().
  public final Provider<OpenChatApi> apiServiceProvider;

  public ChatDetailSettingsRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ChatDetailSettingsRepositoryImpl get() {
    // A new repository on each call. The service goes through DoubleCheck.lazy and arrives as Lazy
    // rather than the bare OpenChatApi.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ChatDetailSettingsRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ChatDetailSettingsRepositoryImplFactory(apiServiceProvider);
  }

  // Converts the javax.inject.Provider with Providers.asDaggerProvider, since the constructor
  // accepts only the dagger.internal Provider type.
  public static ChatDetailSettingsRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ChatDetailSettingsRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static ChatDetailSettingsRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new ChatDetailSettingsRepositoryImpl(apiService);
  }
}

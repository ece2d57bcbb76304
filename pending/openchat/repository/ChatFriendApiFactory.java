/*
 * Builds CreateLocationChatRoomRepositoryImpl instances for Dagger from a provider of the
 * OpenChatApi bound under the OpenChatNetworkAPI qualifier. The static create methods build the
 * factory, and createWithProvider first adapts a javax.inject provider into a Dagger one.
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

@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ChatFriendApiFactory implements Factory<CreateLocationChatRoomRepositoryImpl> {
  // This field is kept for the factory's lifetime and read on each get(). DoubleCheck.lazy
  // resolves it only on the Lazy's first get() and caches the result for that Lazy.
  public final Provider<OpenChatApi> apiServiceProvider;

  public ChatFriendApiFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CreateLocationChatRoomRepositoryImpl get() {
    // A new repository on each call. The provider passes through DoubleCheck.lazy, so the repository
    // receives Lazy rather than the service.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ChatFriendApiFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ChatFriendApiFactory(apiServiceProvider);
  }

  public static ChatFriendApiFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ChatFriendApiFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // This static path is for callers that already hold a Lazy and skips the provider.
  public static CreateLocationChatRoomRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new CreateLocationChatRoomRepositoryImpl(apiService);
  }
}

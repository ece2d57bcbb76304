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
 * Produces PostListRepositoryImpl, not a menu API, despite the class name. It needs only the
 * OpenChatApi bound under OpenChatNetworkAPI.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ChatMenuApiFactory implements Factory<PostListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public ChatMenuApiFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PostListRepositoryImpl get() {
    // Each call builds a new repository. The provider is passed through DoubleCheck.lazy, so the
    // constructor sees Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ChatMenuApiFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ChatMenuApiFactory(apiServiceProvider);
  }

  public static ChatMenuApiFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ChatMenuApiFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static PostListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new PostListRepositoryImpl(apiService);
  }
}

/*
 * Creates PostListRepositoryImpl objects for the dependency graph. A single provider is kept from
 * construction; on each get() it is wrapped in a DoubleCheck Lazy and passed to newInstance.
 * create and createWithProvider differ only in the provider type they take, and both reach the
 * same constructor.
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
 * Produces PostListRepositoryImpl. It needs only the
 * OpenChatApi bound under OpenChatNetworkAPI.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class PostListRepositoryImplFactory implements Factory<PostListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public PostListRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PostListRepositoryImpl get() {
    // Each call builds a new repository. The provider is passed through DoubleCheck.lazy, so the
    // constructor sees Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static PostListRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new PostListRepositoryImplFactory(apiServiceProvider);
  }

  // Adapts the javax.inject provider with Providers.asDaggerProvider, since only the
  // dagger.internal type is stored.
  public static PostListRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new PostListRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // Builds the repository without a factory, given any Lazy.
  public static PostListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new PostListRepositoryImpl(apiService);
  }
}

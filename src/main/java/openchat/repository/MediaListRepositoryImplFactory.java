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
 * Produces MediaListRepositoryImpl. Its only input is
 * the OpenChatApi bound under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class MediaListRepositoryImplFactory implements Factory<MediaListRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public MediaListRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MediaListRepositoryImpl get() {
    // Every call builds a new repository. The provider passes through DoubleCheck.lazy rather than get(),
    // so newInstance receives an Lazy, not the service itself.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static MediaListRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new MediaListRepositoryImplFactory(apiServiceProvider);
  }

  public static MediaListRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new MediaListRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static MediaListRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new MediaListRepositoryImpl(apiService);
  }
}

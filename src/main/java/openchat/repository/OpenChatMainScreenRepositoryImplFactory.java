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
 * Produces OpenChatMainScreenRepositoryImpl. Its single input is
 * the OpenChatApi bound under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class OpenChatMainScreenRepositoryImplFactory implements Factory<OpenChatMainScreenRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public OpenChatMainScreenRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public OpenChatMainScreenRepositoryImpl get() {
    // A fresh repository is built on every call. The provider goes through DoubleCheck.lazy, so the
    // repository gets an Lazy rather than the service.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static OpenChatMainScreenRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new OpenChatMainScreenRepositoryImplFactory(apiServiceProvider);
  }

  public static OpenChatMainScreenRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new OpenChatMainScreenRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static OpenChatMainScreenRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService) {
    return new OpenChatMainScreenRepositoryImpl(apiService);
  }
}

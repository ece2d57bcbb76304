/*
 * Supplies ReportRepositoryImpl objects. The graph builds this factory once with a provider and
 * calls get(), which turns that provider into a DoubleCheck Lazy and forwards it to newInstance.
 * The repository thus receives a handle that resolves OpenChatApi on first use instead of during
 * construction.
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
 * Produces ReportRepositoryImpl. Its only input is
 * OpenChatApi under the OpenChatNetworkAPI qualifier.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class ReportRepositoryImplFactory implements Factory<ReportRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  public ReportRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ReportRepositoryImpl get() {
    // Builds a fresh repository per call. The service goes through DoubleCheck.lazy and reaches it as
    // Lazy.
    return newInstance(DoubleCheck.lazy(apiServiceProvider));
  }

  public static ReportRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider) {
    return new ReportRepositoryImplFactory(apiServiceProvider);
  }

  // Takes a javax.inject.Provider and converts it through Providers.asDaggerProvider for the
  // constructor.
  public static ReportRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider) {
    return new ReportRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider));
  }

  // Static path to the repository constructor, callable without a factory when a Lazy is already
  // held.
  public static ReportRepositoryImpl newInstance(Lazy<OpenChatApi> apiService) {
    return new ReportRepositoryImpl(apiService);
  }
}

/*
 * Builds OpenChatUserRepositoryImpl objects from two providers kept since construction. Each get()
 * wraps the OpenChatApi provider in a DoubleCheck Lazy, resolves the AuthApi provider at once, and
 * passes both to newInstance in that order. Argument order matters across create,
 * createWithProvider, the constructor and newInstance, since each takes the API first and the
 * AuthApi second.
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

import app.repository.AuthApi;

/**
 * Produces OpenChatUserRepositoryImpl from two inputs, OpenChatApi and AuthApi. Only the
 * OpenChatNetworkAPI qualifier is listed.
 */
@DaggerGenerated
@QualifierMetadata({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@ScopeMetadata
public final class OpenChatUserRepositoryImplFactory implements Factory<OpenChatUserRepositoryImpl> {
  public final Provider<OpenChatApi> apiServiceProvider;

  // Resolved eagerly in get(), so any failure while obtaining the AuthApi shows up while the
  // repository is being built rather than on first use.
  public final Provider<AuthApi> authUserRepositoryProvider;

  public OpenChatUserRepositoryImplFactory(Provider<OpenChatApi> apiServiceProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public OpenChatUserRepositoryImpl get() {
    // The two inputs are resolved differently. OpenChatApi goes through DoubleCheck.lazy and arrives as
    // Lazy, while AuthApi is taken with get() on every call here.
    return newInstance(DoubleCheck.lazy(apiServiceProvider), authUserRepositoryProvider.get());
  }

  public static OpenChatUserRepositoryImplFactory create(Provider<OpenChatApi> apiServiceProvider,
      Provider<AuthApi> authUserRepositoryProvider) {
    return new OpenChatUserRepositoryImplFactory(apiServiceProvider, authUserRepositoryProvider);
  }

  // Takes both providers in javax.inject form and adapts each with Providers.asDaggerProvider
  // before calling the constructor.
  public static OpenChatUserRepositoryImplFactory createWithProvider(
      javax.inject.Provider<OpenChatApi> apiServiceProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider) {
    return new OpenChatUserRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(authUserRepositoryProvider));
  }

  public static OpenChatUserRepositoryImpl newInstance(
      Lazy<OpenChatApi> apiService, AuthApi authUserRepository) {
    return new OpenChatUserRepositoryImpl(apiService, authUserRepository);
  }
}

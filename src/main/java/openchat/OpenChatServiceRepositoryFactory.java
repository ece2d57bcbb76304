/*
 * Dagger factory that builds OpenChatServiceRepository objects from four providers: application
 * context, AuthApi, OpenChatUserRepository and OpenChatPreference. get reads each provider once,
 * in constructor-argument order, and passes the results to newInstance, which calls the repository
 * constructor directly. The metadata records the application-context qualifier and singleton
 * scope, but get itself keeps no instance, so every call builds a new repository.
 */
package openchat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import app.openchat4.OpenChatPreference;
import app.repository.AuthApi;
import openchat.repository.OpenChatUserRepository;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class OpenChatServiceRepositoryFactory implements Factory<OpenChatServiceRepository> {
  public final Provider<Context> contextProvider;

  public final Provider<AuthApi> authUserRepositoryProvider;

  public final Provider<OpenChatUserRepository> openChatUserRepositoryProvider;

  public final Provider<OpenChatPreference> openChatPreferenceProvider;

  public OpenChatServiceRepositoryFactory(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider,
      Provider<OpenChatUserRepository> openChatUserRepositoryProvider,
      Provider<OpenChatPreference> openChatPreferenceProvider) {
    this.contextProvider = contextProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.openChatUserRepositoryProvider = openChatUserRepositoryProvider;
    this.openChatPreferenceProvider = openChatPreferenceProvider;
  }

  @Override
  public OpenChatServiceRepository get() {
    // The providers are queried anew on every call, so each repository receives whatever those
    // providers return at that moment.
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), openChatUserRepositoryProvider.get(), openChatPreferenceProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the providers must already be of Dagger's Provider
   * type.
   */
  public static OpenChatServiceRepositoryFactory create(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider,
      Provider<OpenChatUserRepository> openChatUserRepositoryProvider,
      Provider<OpenChatPreference> openChatPreferenceProvider) {
    return new OpenChatServiceRepositoryFactory(contextProvider, authUserRepositoryProvider, openChatUserRepositoryProvider, openChatPreferenceProvider);
  }

  /**
   * Same as create, but accepts the javax.inject.Provider provider type, passing each argument through Providers.asDaggerProvider before
   * storing it.
   */
  public static OpenChatServiceRepositoryFactory createFromProviders(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider,
      javax.inject.Provider<OpenChatUserRepository> openChatUserRepositoryProvider,
      javax.inject.Provider<OpenChatPreference> openChatPreferenceProvider) {
    return new OpenChatServiceRepositoryFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(openChatUserRepositoryProvider), Providers.asDaggerProvider(openChatPreferenceProvider));
  }

  /**
   * Static so a repository can be built from ready values without any providers, and get routes
   * through it. A change to the repository constructor's parameters must be carried into
   * newInstance, get and both creation methods.
   */
  public static OpenChatServiceRepository newInstance(Context context, AuthApi authUserRepository,
      OpenChatUserRepository openChatUserRepository, OpenChatPreference openChatPreference) {
    return new OpenChatServiceRepository(context, authUserRepository, openChatUserRepository, openChatPreference);
  }
}

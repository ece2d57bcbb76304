/*
 * Builds CommonMainViewModel for Dagger from five providers: an AuthApi, a pedometer service
 * repository, an open-chat user repository, app preferences and an open-chat navigation handler.
 * The constructor, create or createFromProviders stores the providers; get then pulls one value
 * from each and hands them to newInstance, which calls the view model constructor. Nothing is
 * cached here, so whether repeated get calls share dependencies depends entirely on the providers
 * passed in.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.openchat3.OpenChatNavigationHandler;
import app.repository.AuthApi;
import app.util.AppPreferences;
import openchat.repository.OpenChatUserRepository;
import pedometer.service.PedometerServiceRepository;

/**
 * Implements Factory for CommonMainViewModel; no other view model type
 * is built here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommonMainViewModelFactory implements Factory<CommonMainViewModel> {
  /**
   * Each of these five provider fields is read once per get call, and their order matches the view
   * model constructor's argument order.
   */
  public final Provider<AuthApi> authUserRepositoryProvider;

  public final Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider;

  public final Provider<OpenChatUserRepository> openChatUserRepositoryProvider;

  public final Provider<AppPreferences> preferenceProvider;

  public final Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  /**
   * Stores the providers as given with no null checks; a null provider only fails later, with a
   * NullPointerException when get dereferences it.
   */
  public CommonMainViewModelFactory(Provider<AuthApi> authUserRepositoryProvider,
      Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      Provider<OpenChatUserRepository> openChatUserRepositoryProvider, Provider<AppPreferences> preferenceProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
    this.openChatUserRepositoryProvider = openChatUserRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
    this.openChatMoveUseCaseProvider = openChatMoveUseCaseProvider;
  }

  /**
   * Every provider's get runs, left to right, before the view model is constructed, so if any
   * provider throws, no view model is created.
   */
  @Override
  public CommonMainViewModel get() {
    return newInstance(authUserRepositoryProvider.get(), pedometerServiceRepositoryProvider.get(), openChatUserRepositoryProvider.get(), preferenceProvider.get(), openChatMoveUseCaseProvider.get());
  }

  /**
   * Same result as calling the constructor with these five providers in the same order.
   */
  public static CommonMainViewModelFactory create(Provider<AuthApi> authUserRepositoryProvider,
      Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      Provider<OpenChatUserRepository> openChatUserRepositoryProvider, Provider<AppPreferences> preferenceProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new CommonMainViewModelFactory(authUserRepositoryProvider, pedometerServiceRepositoryProvider, openChatUserRepositoryProvider, preferenceProvider, openChatMoveUseCaseProvider);
  }

  /**
   * Each argument passes through Providers.asDaggerProvider before it is stored, in the constructor's parameter
   * order.
   */
  public static CommonMainViewModelFactory createFromProviders(
      javax.inject.Provider<AuthApi> authUserRepositoryProvider,
      javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      javax.inject.Provider<OpenChatUserRepository> openChatUserRepositoryProvider, javax.inject.Provider<AppPreferences> preferenceProvider,
      javax.inject.Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new CommonMainViewModelFactory(Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(pedometerServiceRepositoryProvider), Providers.asDaggerProvider(openChatUserRepositoryProvider), Providers.asDaggerProvider(preferenceProvider), Providers.asDaggerProvider(openChatMoveUseCaseProvider));
  }

  /**
   * Constructs the view model directly from already-resolved dependencies, skipping the providers;
   * get routes through here after resolving each one.
   */
  public static CommonMainViewModel newInstance(AuthApi authUserRepository,
      PedometerServiceRepository pedometerServiceRepository, OpenChatUserRepository openChatUserRepository,
      AppPreferences preference, OpenChatNavigationHandler openChatMoveUseCase) {
    return new CommonMainViewModel(authUserRepository, pedometerServiceRepository, openChatUserRepository, preference, openChatMoveUseCase);
  }
}

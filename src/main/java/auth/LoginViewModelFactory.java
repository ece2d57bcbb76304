/*
 * Builds LoginViewModel from nine providers, one per constructor argument. Both create and
 * createFromLazy end in the constructor, which only stores the providers. get() then reads every
 * provider in turn and passes the values to newInstance, which calls the LoginViewModel
 * constructor. The only state the factory holds is the stored providers, and it caches none of
 * their results.
 */
package auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import app.openchat3.OpenChatNavigationHandler;

import app.pedometer2.PedometerMoveUseCase;

import app.repository.AuthApi;
import app.repository.UrlResolver;

import app.util.AppPreferences;

import login.BiometricLogin;
import login.KakaoLogin;
import login.NaverLogin;


/**
 * QualifierMetadata records that an injected argument carries Hilt's ApplicationContext qualifier.
 * The empty ScopeMetadata records no scope for this factory.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  /**
   * Each of the nine public final provider fields is set once by the constructor. Each one feeds
   * the LoginViewModel constructor argument in the same position.
   */
  public final Provider<Context> contextProvider;

  /**
   * Supplies an AuthApi, which is passed to the view model as its second argument,
   * authUserRepository.
   */
  public final Provider<AuthApi> authUserRepositoryProvider;

  /**
   * Holds a UrlResolver under this field name. get() passes it third, as webViewRepository.
   */
  public final Provider<UrlResolver> webViewRepositoryProvider;

  public final Provider<BiometricLogin> biometricAuthenticatorProvider;

  /**
   * Supplies a KakaoLogin, which is passed fifth as kakaoAuthenticator.
   */
  public final Provider<KakaoLogin> kakaoAuthenticatorProvider;

  public final Provider<NaverLogin> naverAuthenticatorProvider;

  public final Provider<AppPreferences> preferenceProvider;

  public final Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider;

  /**
   * Supplies an OpenChatNavigationHandler, which is passed last as openChatMoveUseCase.
   */
  public final Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  /**
   * Providers are stored as given, with no null check, so a null one fails only once get() is
   * called.
   */
  public LoginViewModelFactory(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider, Provider<UrlResolver> webViewRepositoryProvider,
      Provider<BiometricLogin> biometricAuthenticatorProvider,
      Provider<KakaoLogin> kakaoAuthenticatorProvider,
      Provider<NaverLogin> naverAuthenticatorProvider, Provider<AppPreferences> preferenceProvider,
      Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    // Each assignment copies its parameter straight into the field of the same name, with no
    // conversion.
    this.contextProvider = contextProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.webViewRepositoryProvider = webViewRepositoryProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    this.kakaoAuthenticatorProvider = kakaoAuthenticatorProvider;
    this.naverAuthenticatorProvider = naverAuthenticatorProvider;
    this.preferenceProvider = preferenceProvider;
    this.pedometerMoveUseCaseProvider = pedometerMoveUseCaseProvider;
    this.openChatMoveUseCaseProvider = openChatMoveUseCaseProvider;
  }

  /**
   * Overrides Factory.get(). Because Dagger's Factory extends its Provider, this factory can
   * itself stand wherever a Provider of LoginViewModel is expected.
   */
  @Override
  public LoginViewModel get() {
    // Every get() resolves all nine providers again, in constructor order, and returns a new
    // LoginViewModel. This factory keeps none of the results, so two calls give two separate view
    // models.
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), webViewRepositoryProvider.get(), biometricAuthenticatorProvider.get(), kakaoAuthenticatorProvider.get(), naverAuthenticatorProvider.get(), preferenceProvider.get(), pedometerMoveUseCaseProvider.get(), openChatMoveUseCaseProvider.get());
  }

  /**
   * Takes Dagger's own Provider type and adds nothing to the constructor. So calling get() on its
   * result behaves exactly like calling get() on a directly constructed factory.
   */
  public static LoginViewModelFactory create(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider, Provider<UrlResolver> webViewRepositoryProvider,
      Provider<BiometricLogin> biometricAuthenticatorProvider,
      Provider<KakaoLogin> kakaoAuthenticatorProvider,
      Provider<NaverLogin> naverAuthenticatorProvider, Provider<AppPreferences> preferenceProvider,
      Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new LoginViewModelFactory(contextProvider, authUserRepositoryProvider, webViewRepositoryProvider, biometricAuthenticatorProvider, kakaoAuthenticatorProvider, naverAuthenticatorProvider, preferenceProvider, pedometerMoveUseCaseProvider, openChatMoveUseCaseProvider);
  }

  /**
   * Counterpart of create for arguments typed javax.inject.Provider. The parameter order is the
   * same nine as in create.
   */
  public static LoginViewModelFactory createFromLazy(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider, javax.inject.Provider<UrlResolver> webViewRepositoryProvider,
      javax.inject.Provider<BiometricLogin> biometricAuthenticatorProvider,
      javax.inject.Provider<KakaoLogin> kakaoAuthenticatorProvider,
      javax.inject.Provider<NaverLogin> naverAuthenticatorProvider, javax.inject.Provider<AppPreferences> preferenceProvider,
      javax.inject.Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      javax.inject.Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    // Each lazy argument is converted with Providers.asDaggerProvider first, so both create paths end in the same
    // constructor and behave alike from then on.
    return new LoginViewModelFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(webViewRepositoryProvider), Providers.asDaggerProvider(biometricAuthenticatorProvider), Providers.asDaggerProvider(kakaoAuthenticatorProvider), Providers.asDaggerProvider(naverAuthenticatorProvider), Providers.asDaggerProvider(preferenceProvider), Providers.asDaggerProvider(pedometerMoveUseCaseProvider), Providers.asDaggerProvider(openChatMoveUseCaseProvider));
  }

  /**
   * Builds the view model straight from ready instances without any provider. get() delegates
   * here, so a change to LoginViewModel's constructor must be made here and in the argument list
   * of get().
   */
  public static LoginViewModel newInstance(Context context, AuthApi authUserRepository,
      UrlResolver webViewRepository, BiometricLogin biometricAuthenticator,
      KakaoLogin kakaoAuthenticator, NaverLogin naverAuthenticator, AppPreferences preference,
      PedometerMoveUseCase pedometerMoveUseCase, OpenChatNavigationHandler openChatMoveUseCase) {
    // Arguments must follow LoginViewModel's constructor order. All nine parameter types differ,
    // so a misplaced argument fails to compile instead of silently swapping values.
    return new LoginViewModel(context, authUserRepository, webViewRepository, biometricAuthenticator, kakaoAuthenticator, naverAuthenticator, preference, pedometerMoveUseCase, openChatMoveUseCase);
  }
}

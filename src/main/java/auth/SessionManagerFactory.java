package auth;

import Nj.e_2;
import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import android.content.Context;

import app.openchat3.OpenChatNavigationHandler;

import app.pedometer2.PedometerMoveUseCase;

import app.repository.AuthApi;
import app.repository.UrlResolver;

import app.util.AppPreferences;

import login.BiometricLogin;
import login.KakaoLogin;
import login.NaverLogin;

import hk.c_2;

@e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class SessionManagerFactory implements h_2<LoginViewModel> {
  public final t_2<Context> contextProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  public final t_2<UrlResolver> webViewRepositoryProvider;

  public final t_2<BiometricLogin> biometricAuthenticatorProvider;

  public final t_2<KakaoLogin> kakaoAuthenticatorProvider;

  public final t_2<NaverLogin> naverAuthenticatorProvider;

  public final t_2<AppPreferences> preferenceProvider;

  public final t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider;

  public final t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  /**
   * Providers are stored as given, with no null check, so a null one fails only once get() is
   * called.
   */
  public SessionManagerFactory(t_2<Context> contextProvider,
      t_2<AuthApi> authUserRepositoryProvider, t_2<UrlResolver> webViewRepositoryProvider,
      t_2<BiometricLogin> biometricAuthenticatorProvider,
      t_2<KakaoLogin> kakaoAuthenticatorProvider,
      t_2<NaverLogin> naverAuthenticatorProvider, t_2<AppPreferences> preferenceProvider,
      t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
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

  @Override
  public LoginViewModel get() {
    // Every get() resolves all nine providers again, in constructor order, and returns a new
    // LoginViewModel. This factory keeps none of the results, so two calls give two separate view
    // models.
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), webViewRepositoryProvider.get(), biometricAuthenticatorProvider.get(), kakaoAuthenticatorProvider.get(), naverAuthenticatorProvider.get(), preferenceProvider.get(), pedometerMoveUseCaseProvider.get(), openChatMoveUseCaseProvider.get());
  }

  public static SessionManagerFactory create(t_2<Context> contextProvider,
      t_2<AuthApi> authUserRepositoryProvider, t_2<UrlResolver> webViewRepositoryProvider,
      t_2<BiometricLogin> biometricAuthenticatorProvider,
      t_2<KakaoLogin> kakaoAuthenticatorProvider,
      t_2<NaverLogin> naverAuthenticatorProvider, t_2<AppPreferences> preferenceProvider,
      t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new SessionManagerFactory(contextProvider, authUserRepositoryProvider, webViewRepositoryProvider, biometricAuthenticatorProvider, kakaoAuthenticatorProvider, naverAuthenticatorProvider, preferenceProvider, pedometerMoveUseCaseProvider, openChatMoveUseCaseProvider);
  }

  public static SessionManagerFactory createFromLazy(c_2<Context> contextProvider,
      c_2<AuthApi> authUserRepositoryProvider, c_2<UrlResolver> webViewRepositoryProvider,
      c_2<BiometricLogin> biometricAuthenticatorProvider,
      c_2<KakaoLogin> kakaoAuthenticatorProvider,
      c_2<NaverLogin> naverAuthenticatorProvider, c_2<AppPreferences> preferenceProvider,
      c_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      c_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    // Each lazy argument is converted with v_2.a first, so both create paths end in the same
    // constructor and behave alike from then on.
    return new SessionManagerFactory(v_2.a(contextProvider), v_2.a(authUserRepositoryProvider), v_2.a(webViewRepositoryProvider), v_2.a(biometricAuthenticatorProvider), v_2.a(kakaoAuthenticatorProvider), v_2.a(naverAuthenticatorProvider), v_2.a(preferenceProvider), v_2.a(pedometerMoveUseCaseProvider), v_2.a(openChatMoveUseCaseProvider));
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
    return new LoginViewModel(context, authUserRepository, webViewRepository, biometricAuthenticator, kakaoAuthenticator, naverAuthenticator, preference, pedometerMoveUseCase, openChatMoveUseCase);
  }
}

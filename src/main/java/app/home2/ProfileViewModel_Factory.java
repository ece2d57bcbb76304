package app.home2;

import Nj.w_2;
import Nj.x_2;

import android.content.Context;
import app.openchat3.OpenChatNavigationHandler;
import app.pedometer2.PedometerMoveUseCase;
import app.repository.AuthApi;
import app.repository.ServiceDataApi;
import app.repository.UrlResolver;
import app.util.AppPreferences;
import login.KakaoLogin;
import login.NaverLogin;
import openchat.repository.ChatUserStateApi;
import tms.TmsManager;

/**
 * The qualifier string names Hilt's ApplicationContext. contextProvider is the only dependency of
 * type Context.
 */
@x_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@Nj.e_2
public final class ProfileViewModel_Factory implements Nj.h_2<WebViewViewModel> {
  public final Nj.t_2<Context> contextProvider;

  public final Nj.t_2<AuthApi> authUserRepositoryProvider;

  public final Nj.t_2<ChatUserStateApi> userRepositoryProvider;

  public final Nj.t_2<UrlResolver> webViewRepositoryProvider;

  /**
   * Field names differ from their types: squadXRepositoryProvider holds ServiceDataApi and
   * webViewRepositoryProvider holds UrlResolver.
   */
  public final Nj.t_2<ServiceDataApi> squadXRepositoryProvider;

  public final Nj.t_2<KakaoLogin> kakaoAuthenticatorProvider;

  public final Nj.t_2<NaverLogin> naverAuthenticatorProvider;

  public final Nj.t_2<AppPreferences> preferenceProvider;

  public final Nj.t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider;

  public final Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  public final Nj.t_2<TmsManager> tmsManagerProvider;

  /**
   * The constructor only stores the eleven references. No dependency is fetched until this
   * factory's get() runs.
   */
  public ProfileViewModel_Factory(Nj.t_2<Context> contextProvider,
      Nj.t_2<AuthApi> authUserRepositoryProvider, Nj.t_2<ChatUserStateApi> userRepositoryProvider,
      Nj.t_2<UrlResolver> webViewRepositoryProvider, Nj.t_2<ServiceDataApi> squadXRepositoryProvider,
      Nj.t_2<KakaoLogin> kakaoAuthenticatorProvider, Nj.t_2<NaverLogin> naverAuthenticatorProvider,
      Nj.t_2<AppPreferences> preferenceProvider, Nj.t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Nj.t_2<TmsManager> tmsManagerProvider) {
    this.contextProvider = contextProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.webViewRepositoryProvider = webViewRepositoryProvider;
    this.squadXRepositoryProvider = squadXRepositoryProvider;
    this.kakaoAuthenticatorProvider = kakaoAuthenticatorProvider;
    this.naverAuthenticatorProvider = naverAuthenticatorProvider;
    this.preferenceProvider = preferenceProvider;
    this.pedometerMoveUseCaseProvider = pedometerMoveUseCaseProvider;
    this.openChatMoveUseCaseProvider = openChatMoveUseCaseProvider;
    this.tmsManagerProvider = tmsManagerProvider;
  }

  /**
   * All eleven dependencies are fetched on every call and a new WebViewViewModel is built each
   * time. The factory keeps no instance.
   */
  @Override
  public WebViewViewModel get() {
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), userRepositoryProvider.get(), webViewRepositoryProvider.get(), squadXRepositoryProvider.get(), kakaoAuthenticatorProvider.get(), naverAuthenticatorProvider.get(), preferenceProvider.get(), pedometerMoveUseCaseProvider.get(), openChatMoveUseCaseProvider.get(), tmsManagerProvider.get());
  }

  /**
   * create takes the same arguments as the constructor and adds no checks or wrapping.
   */
  public static ProfileViewModel_Factory create(Nj.t_2<Context> contextProvider,
      Nj.t_2<AuthApi> authUserRepositoryProvider, Nj.t_2<ChatUserStateApi> userRepositoryProvider,
      Nj.t_2<UrlResolver> webViewRepositoryProvider, Nj.t_2<ServiceDataApi> squadXRepositoryProvider,
      Nj.t_2<KakaoLogin> kakaoAuthenticatorProvider, Nj.t_2<NaverLogin> naverAuthenticatorProvider,
      Nj.t_2<AppPreferences> preferenceProvider, Nj.t_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Nj.t_2<TmsManager> tmsManagerProvider) {
    return new ProfileViewModel_Factory(contextProvider, authUserRepositoryProvider, userRepositoryProvider, webViewRepositoryProvider, squadXRepositoryProvider, kakaoAuthenticatorProvider, naverAuthenticatorProvider, preferenceProvider, pedometerMoveUseCaseProvider, openChatMoveUseCaseProvider, tmsManagerProvider);
  }

  /**
   * Each of the eleven arguments is wrapped with Nj.v_2.a, keeping the constructor's parameter
   * order, before the factory is built.
   */
  public static ProfileViewModel_Factory createFromProviders(hk.c_2<Context> contextProvider,
      hk.c_2<AuthApi> authUserRepositoryProvider, hk.c_2<ChatUserStateApi> userRepositoryProvider,
      hk.c_2<UrlResolver> webViewRepositoryProvider, hk.c_2<ServiceDataApi> squadXRepositoryProvider,
      hk.c_2<KakaoLogin> kakaoAuthenticatorProvider, hk.c_2<NaverLogin> naverAuthenticatorProvider,
      hk.c_2<AppPreferences> preferenceProvider, hk.c_2<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      hk.c_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, hk.c_2<TmsManager> tmsManagerProvider) {
    return new ProfileViewModel_Factory(Nj.v_2.a(contextProvider), Nj.v_2.a(authUserRepositoryProvider), Nj.v_2.a(userRepositoryProvider), Nj.v_2.a(webViewRepositoryProvider), Nj.v_2.a(squadXRepositoryProvider), Nj.v_2.a(kakaoAuthenticatorProvider), Nj.v_2.a(naverAuthenticatorProvider), Nj.v_2.a(preferenceProvider), Nj.v_2.a(pedometerMoveUseCaseProvider), Nj.v_2.a(openChatMoveUseCaseProvider), Nj.v_2.a(tmsManagerProvider));
  }

  /**
   * Parameter order matches the WebViewViewModel constructor. All eleven types are distinct, so
   * reordering arguments breaks compilation instead of silently swapping dependencies.
   */
  public static WebViewViewModel newInstance(Context context, AuthApi authUserRepository,
      ChatUserStateApi userRepository, UrlResolver webViewRepository,
      ServiceDataApi squadXRepository, KakaoLogin kakaoAuthenticator, NaverLogin naverAuthenticator,
      AppPreferences preference, PedometerMoveUseCase pedometerMoveUseCase,
      OpenChatNavigationHandler openChatMoveUseCase, TmsManager tmsManager) {
    return new WebViewViewModel(context, authUserRepository, userRepository, webViewRepository, squadXRepository, kakaoAuthenticator, naverAuthenticator, preference, pedometerMoveUseCase, openChatMoveUseCase, tmsManager);
  }
}

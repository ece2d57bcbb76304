/*
 * Builds WebViewViewModel from eleven providers: the application context, an AuthApi, the user
 * repository, a UrlResolver, a ServiceDataApi, the two social logins, the preferences, the
 * pedometer move use case, the open-chat navigation handler and a TmsManager. The factory is made
 * with create, or with createFromProviders when it holds javax.inject.Provider instances; either
 * way the constructor keeps the providers as given. Each later get() resolves them and passes the
 * values in one fixed order through newInstance to the view model's constructor.
 */
package app.home2;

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
import app.repository.ServiceDataApi;
import app.repository.UrlResolver;
import app.util.AppPreferences;
import login.KakaoLogin;
import login.NaverLogin;
import openchat.repository.UserRepository;
import tms.TmsManager;

/**
 * The qualifier string names Hilt's ApplicationContext. contextProvider is the only dependency of
 * type Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebViewViewModelFactory implements Factory<WebViewViewModel> {
  /**
   * This is the provider the class-level qualifier applies to; like every field here it is public
   * final, so it is set once in the constructor and never reassigned.
   */
  public final Provider<Context> contextProvider;

  /**
   * authUserRepositoryProvider holds an AuthApi; the same name is used in the constructor, create,
   * createFromProviders and newInstance.
   */
  public final Provider<AuthApi> authUserRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<UrlResolver> webViewRepositoryProvider;

  /**
   * Field names differ from their types: squadXRepositoryProvider holds ServiceDataApi and
   * webViewRepositoryProvider holds UrlResolver.
   */
  public final Provider<ServiceDataApi> squadXRepositoryProvider;

  /**
   * kakaoAuthenticatorProvider and naverAuthenticatorProvider hold the KakaoLogin and NaverLogin
   * types and fill the sixth and seventh arguments of newInstance.
   */
  public final Provider<KakaoLogin> kakaoAuthenticatorProvider;

  public final Provider<NaverLogin> naverAuthenticatorProvider;

  public final Provider<AppPreferences> preferenceProvider;

  public final Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider;

  /**
   * openChatMoveUseCaseProvider holds an OpenChatNavigationHandler; as with the other fields whose
   * names differ from their types, it is matched to the view model by position and type.
   */
  public final Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  public final Provider<TmsManager> tmsManagerProvider;

  /**
   * The constructor only stores the eleven references. No dependency is fetched until this
   * factory's get() runs.
   */
  public WebViewViewModelFactory(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<UrlResolver> webViewRepositoryProvider, Provider<ServiceDataApi> squadXRepositoryProvider,
      Provider<KakaoLogin> kakaoAuthenticatorProvider, Provider<NaverLogin> naverAuthenticatorProvider,
      Provider<AppPreferences> preferenceProvider, Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Provider<TmsManager> tmsManagerProvider) {
    // Each parameter is copied to the field of the same name with no null check, so a null
    // provider would only fail when get() calls it.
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
    // Java evaluates arguments left to right, so the providers are asked in field order; if one
    // throws, the ones after it are not asked and no view model is built.
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), userRepositoryProvider.get(), webViewRepositoryProvider.get(), squadXRepositoryProvider.get(), kakaoAuthenticatorProvider.get(), naverAuthenticatorProvider.get(), preferenceProvider.get(), pedometerMoveUseCaseProvider.get(), openChatMoveUseCaseProvider.get(), tmsManagerProvider.get());
  }

  /**
   * create takes the same arguments as the constructor and adds no checks or wrapping.
   */
  public static WebViewViewModelFactory create(Provider<Context> contextProvider,
      Provider<AuthApi> authUserRepositoryProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<UrlResolver> webViewRepositoryProvider, Provider<ServiceDataApi> squadXRepositoryProvider,
      Provider<KakaoLogin> kakaoAuthenticatorProvider, Provider<NaverLogin> naverAuthenticatorProvider,
      Provider<AppPreferences> preferenceProvider, Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Provider<TmsManager> tmsManagerProvider) {
    // Each call returns a new factory around the same providers; nothing is cached.
    return new WebViewViewModelFactory(contextProvider, authUserRepositoryProvider, userRepositoryProvider, webViewRepositoryProvider, squadXRepositoryProvider, kakaoAuthenticatorProvider, naverAuthenticatorProvider, preferenceProvider, pedometerMoveUseCaseProvider, openChatMoveUseCaseProvider, tmsManagerProvider);
  }

  /**
   * Each of the eleven arguments is wrapped with Providers.asDaggerProvider, keeping the constructor's parameter
   * order, before the factory is built.
   */
  public static WebViewViewModelFactory createFromProviders(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AuthApi> authUserRepositoryProvider, javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<UrlResolver> webViewRepositoryProvider, javax.inject.Provider<ServiceDataApi> squadXRepositoryProvider,
      javax.inject.Provider<KakaoLogin> kakaoAuthenticatorProvider, javax.inject.Provider<NaverLogin> naverAuthenticatorProvider,
      javax.inject.Provider<AppPreferences> preferenceProvider, javax.inject.Provider<PedometerMoveUseCase> pedometerMoveUseCaseProvider,
      javax.inject.Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, javax.inject.Provider<TmsManager> tmsManagerProvider) {
    // asDaggerProvider adapts each javax.inject.Provider to the dagger.internal.Provider type the
    // fields declare.
    return new WebViewViewModelFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(webViewRepositoryProvider), Providers.asDaggerProvider(squadXRepositoryProvider), Providers.asDaggerProvider(kakaoAuthenticatorProvider), Providers.asDaggerProvider(naverAuthenticatorProvider), Providers.asDaggerProvider(preferenceProvider), Providers.asDaggerProvider(pedometerMoveUseCaseProvider), Providers.asDaggerProvider(openChatMoveUseCaseProvider), Providers.asDaggerProvider(tmsManagerProvider));
  }

  /**
   * Parameter order matches the WebViewViewModel constructor. All eleven types are distinct, so
   * reordering arguments breaks compilation instead of silently swapping dependencies.
   */
  public static WebViewViewModel newInstance(Context context, AuthApi authUserRepository,
      UserRepository userRepository, UrlResolver webViewRepository,
      ServiceDataApi squadXRepository, KakaoLogin kakaoAuthenticator, NaverLogin naverAuthenticator,
      AppPreferences preference, PedometerMoveUseCase pedometerMoveUseCase,
      OpenChatNavigationHandler openChatMoveUseCase, TmsManager tmsManager) {
    // Being static, it lets code that already holds the eleven values build the view model without
    // a factory or providers; get() is one such caller.
    return new WebViewViewModel(context, authUserRepository, userRepository, webViewRepository, squadXRepository, kakaoAuthenticator, naverAuthenticator, preference, pedometerMoveUseCase, openChatMoveUseCase, tmsManager);
  }
}

package app.home2;

import Nj.w_2;
import Nj.x_2;
import app.openchat3.OpenChatNavigationHandler;
import app.repository.AuthApi;
import app.util.AppPreferences;
import openchat.repository.ChatUserApi;
import pedometer.service.PedometerServiceRepository;

/**
 * Implements Nj.h_2 for CommonMainViewModel, despite the OpenChat name; no other view model type
 * is built here.
 */
@x_2
@w_2
@Nj.e_2
public final class OpenChatViewModel_Factory implements Nj.h_2<CommonMainViewModel> {
  public final Nj.t_2<AuthApi> authUserRepositoryProvider;

  public final Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider;

  public final Nj.t_2<ChatUserApi> openChatUserRepositoryProvider;

  public final Nj.t_2<AppPreferences> preferenceProvider;

  public final Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

  /**
   * Field names differ from their types, for example openChatMoveUseCaseProvider holds
   * OpenChatNavigationHandler. Match by type when editing.
   */
  public OpenChatViewModel_Factory(Nj.t_2<AuthApi> authUserRepositoryProvider,
      Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      Nj.t_2<ChatUserApi> openChatUserRepositoryProvider, Nj.t_2<AppPreferences> preferenceProvider,
      Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
    this.openChatUserRepositoryProvider = openChatUserRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
    this.openChatMoveUseCaseProvider = openChatMoveUseCaseProvider;
  }

  /**
   * Every call fetches all five dependencies again and builds a new CommonMainViewModel. Nothing
   * is cached between calls.
   */
  @Override
  public CommonMainViewModel get() {
    return newInstance(authUserRepositoryProvider.get(), pedometerServiceRepositoryProvider.get(), openChatUserRepositoryProvider.get(), preferenceProvider.get(), openChatMoveUseCaseProvider.get());
  }

  public static OpenChatViewModel_Factory create(Nj.t_2<AuthApi> authUserRepositoryProvider,
      Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      Nj.t_2<ChatUserApi> openChatUserRepositoryProvider, Nj.t_2<AppPreferences> preferenceProvider,
      Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new OpenChatViewModel_Factory(authUserRepositoryProvider, pedometerServiceRepositoryProvider, openChatUserRepositoryProvider, preferenceProvider, openChatMoveUseCaseProvider);
  }

  /**
   * Each argument passes through Nj.v_2.a before it is stored, in the constructor's parameter
   * order.
   */
  public static OpenChatViewModel_Factory createFromProviders(
      hk.c_2<AuthApi> authUserRepositoryProvider,
      hk.c_2<PedometerServiceRepository> pedometerServiceRepositoryProvider,
      hk.c_2<ChatUserApi> openChatUserRepositoryProvider, hk.c_2<AppPreferences> preferenceProvider,
      hk.c_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider) {
    return new OpenChatViewModel_Factory(Nj.v_2.a(authUserRepositoryProvider), Nj.v_2.a(pedometerServiceRepositoryProvider), Nj.v_2.a(openChatUserRepositoryProvider), Nj.v_2.a(preferenceProvider), Nj.v_2.a(openChatMoveUseCaseProvider));
  }

  /**
   * Argument order mirrors the CommonMainViewModel constructor. The five types all differ, so a
   * swap fails to compile instead of passing the wrong object.
   */
  public static CommonMainViewModel newInstance(AuthApi authUserRepository,
      PedometerServiceRepository pedometerServiceRepository, ChatUserApi openChatUserRepository,
      AppPreferences preference, OpenChatNavigationHandler openChatMoveUseCase) {
    return new CommonMainViewModel(authUserRepository, pedometerServiceRepository, openChatUserRepository, preference, openChatMoveUseCase);
  }
}

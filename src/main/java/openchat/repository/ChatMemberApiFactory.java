package openchat.repository;

import Nj.t_2;

import app.openchat.push.OpenChatApi;

import app.repository.AuthApi;

/**
 * Produces OpenChatUserRepositoryImpl from two inputs, OpenChatApi and AuthApi. Only the
 * OpenChatNetworkAPI qualifier is listed.
 */
@Nj.e_2
@Nj.w_2({"com.cylevo.dotcom.renew.app.di.NetworkModule.OpenChatNetworkAPI"})
@Nj.x_2
public final class ChatMemberApiFactory implements Nj.h_2<OpenChatUserRepositoryImpl> {
  public final t_2<OpenChatApi> apiServiceProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  public ChatMemberApiFactory(t_2<OpenChatApi> apiServiceProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
  }

  @Override
  public OpenChatUserRepositoryImpl get() {
    // The two inputs are resolved differently. OpenChatApi goes through Nj.g_2.b and arrives as
    // hj.e_2, while AuthApi is taken with get() on every call here.
    return newInstance(Nj.g_2.b(apiServiceProvider), authUserRepositoryProvider.get());
  }

  public static ChatMemberApiFactory create(t_2<OpenChatApi> apiServiceProvider,
      t_2<AuthApi> authUserRepositoryProvider) {
    return new ChatMemberApiFactory(apiServiceProvider, authUserRepositoryProvider);
  }

  public static ChatMemberApiFactory createWithProvider(
      hk.c_2<OpenChatApi> apiServiceProvider,
      hk.c_2<AuthApi> authUserRepositoryProvider) {
    return new ChatMemberApiFactory(Nj.v_2.a(apiServiceProvider), Nj.v_2.a(authUserRepositoryProvider));
  }

  public static OpenChatUserRepositoryImpl newInstance(
      hj.e_2<OpenChatApi> apiService, AuthApi authUserRepository) {
    return new OpenChatUserRepositoryImpl(apiService, authUserRepository);
  }
}

package openchat;

import Nj.h_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;
import Nj.x_2;

import android.content.Context;

import app.openchat4.OpenChatPreference;
import app.repository.AuthApi;
import hk.c_2;
import openchat.repository.ChatUserApi;

/**
 * Dagger-style factory for OpenChatServiceRepository. It stores one provider per constructor
 * argument and resolves all four only when get() is called.
 */
@Nj.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2("javax.inject.Singleton")
public final class OpenChatStoreFactory implements h_2<OpenChatServiceRepository> {
  public final t_2<Context> contextProvider;

  public final t_2<AuthApi> authUserRepositoryProvider;

  public final t_2<ChatUserApi> openChatUserRepositoryProvider;

  public final t_2<OpenChatPreference> openChatPreferenceProvider;

  public OpenChatStoreFactory(t_2<Context> contextProvider,
      t_2<AuthApi> authUserRepositoryProvider,
      t_2<ChatUserApi> openChatUserRepositoryProvider,
      t_2<OpenChatPreference> openChatPreferenceProvider) {
    this.contextProvider = contextProvider;
    this.authUserRepositoryProvider = authUserRepositoryProvider;
    this.openChatUserRepositoryProvider = openChatUserRepositoryProvider;
    this.openChatPreferenceProvider = openChatPreferenceProvider;
  }

  /**
   * Builds a new repository on every call, because this class holds no instance. The providers are
   * read in constructor argument order.
   */
  @Override
  public OpenChatServiceRepository get() {
    return newInstance(contextProvider.get(), authUserRepositoryProvider.get(), openChatUserRepositoryProvider.get(), openChatPreferenceProvider.get());
  }

  public static OpenChatStoreFactory create(t_2<Context> contextProvider,
      t_2<AuthApi> authUserRepositoryProvider,
      t_2<ChatUserApi> openChatUserRepositoryProvider,
      t_2<OpenChatPreference> openChatPreferenceProvider) {
    return new OpenChatStoreFactory(contextProvider, authUserRepositoryProvider, openChatUserRepositoryProvider, openChatPreferenceProvider);
  }

  /**
   * Same as create, but accepts the c_2 provider type, passing each argument through v_2.a before
   * storing it.
   */
  public static OpenChatStoreFactory createFromProviders(c_2<Context> contextProvider,
      c_2<AuthApi> authUserRepositoryProvider,
      c_2<ChatUserApi> openChatUserRepositoryProvider,
      c_2<OpenChatPreference> openChatPreferenceProvider) {
    return new OpenChatStoreFactory(v_2.a(contextProvider), v_2.a(authUserRepositoryProvider), v_2.a(openChatUserRepositoryProvider), v_2.a(openChatPreferenceProvider));
  }

  /**
   * Builds the repository from ready values without any provider. The argument order must match
   * the OpenChatServiceRepository constructor.
   */
  public static OpenChatServiceRepository newInstance(Context context, AuthApi authUserRepository,
      ChatUserApi openChatUserRepository, OpenChatPreference openChatPreference) {
    return new OpenChatServiceRepository(context, authUserRepository, openChatUserRepository, openChatPreference);
  }
}

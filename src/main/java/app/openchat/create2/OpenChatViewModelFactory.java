/*
 * Builds OpenChatViewModel for Dagger from a Context, a CreateLocationBaseChatRoomRepository and
 * an OpenChatServiceRepository. The qualifier metadata records that the Context dependency is the
 * one bound under Hilt's ApplicationContext qualifier. Each get() resolves the three providers and
 * hands them to newInstance. The two create overloads accept Dagger or javax.inject providers, and
 * no view model is cached.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;


import openchat.OpenChatServiceRepository;
import openchat.repository.CreateLocationBaseChatRoomRepository;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class OpenChatViewModelFactory implements Factory<OpenChatViewModel> {
  /**
   * Supplies the Context requested under the ApplicationContext qualifier named in the class
   * metadata.
   */
  public final Provider<Context> contextProvider;

  public final Provider<CreateLocationBaseChatRoomRepository> repositoryProvider;

  public final Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider;

  public OpenChatViewModelFactory(Provider<Context> contextProvider,
      Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.openChatServiceRepositoryProvider = openChatServiceRepositoryProvider;
  }

  /**
   * Context is resolved first, then the repository, then the service repository, in left-to-right
   * argument order. Each call constructs a new view model.
   */
  @Override
  public OpenChatViewModel get() {
    return newInstance(contextProvider.get(), repositoryProvider.get(), openChatServiceRepositoryProvider.get());
  }

  /**
   * Stores the three Dagger providers unchanged, in constructor order.
   */
  public static OpenChatViewModelFactory create(Provider<Context> contextProvider,
      Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    return new OpenChatViewModelFactory(contextProvider, repositoryProvider, openChatServiceRepositoryProvider);
  }

  /**
   * Overload for javax.inject.Provider inputs; each of the three is converted with Providers.asDaggerProvider before being stored.
   */
  public static OpenChatViewModelFactory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CreateLocationBaseChatRoomRepository> repositoryProvider,
      javax.inject.Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider) {
    return new OpenChatViewModelFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(openChatServiceRepositoryProvider));
  }

  /**
   * Single construction point for the view model. Callers passing a Context directly bypass the
   * qualifier, so which Context they pass is up to them.
   */
  public static OpenChatViewModel newInstance(Context context, CreateLocationBaseChatRoomRepository repository,
      OpenChatServiceRepository openChatServiceRepository) {
    return new OpenChatViewModel(context, repository, openChatServiceRepository);
  }
}

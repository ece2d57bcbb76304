/*
 * Builds CitySearchViewModel for Dagger from two providers: a CreateGeneralChatRoomNewRepository
 * and a UserLocalDataSource. The factory keeps the providers, and each get() resolves them in
 * order and passes the results to newInstance. The two create overloads accept Dagger or
 * javax.inject providers. No view model is cached here.
 */
package app.openchat.create2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.auth2.UserLocalDataSource;


import openchat.repository.CreateGeneralChatRoomNewRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CitySearchViewModelFactory implements Factory<CitySearchViewModel> {
  /**
   * Held unresolved. The repository is only requested when get() runs.
   */
  public final Provider<CreateGeneralChatRoomNewRepository> repositoryProvider;

  public final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public CitySearchViewModelFactory(Provider<CreateGeneralChatRoomNewRepository> repositoryProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  /**
   * Repository first, then user data source, following Java's left-to-right argument order. Each
   * call yields a new CitySearchViewModel.
   */
  @Override
  public CitySearchViewModel get() {
    return newInstance(repositoryProvider.get(), userLocalDataSourceProvider.get());
  }

  /**
   * Stores the given Dagger providers unchanged.
   */
  public static CitySearchViewModelFactory create(
      Provider<CreateGeneralChatRoomNewRepository> repositoryProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new CitySearchViewModelFactory(repositoryProvider, userLocalDataSourceProvider);
  }

  /**
   * Overload for javax.inject.Provider inputs; each is converted with Providers.asDaggerProvider so both fields keep the same provider
   * type.
   */
  public static CitySearchViewModelFactory create(
      javax.inject.Provider<CreateGeneralChatRoomNewRepository> repositoryProvider,
      javax.inject.Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new CitySearchViewModelFactory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(userLocalDataSourceProvider));
  }

  /**
   * Direct construction for callers that already hold both dependencies. get() also ends here, so
   * the constructor call appears only once.
   */
  public static CitySearchViewModel newInstance(CreateGeneralChatRoomNewRepository repository,
      UserLocalDataSource userLocalDataSource) {
    return new CitySearchViewModel(repository, userLocalDataSource);
  }
}

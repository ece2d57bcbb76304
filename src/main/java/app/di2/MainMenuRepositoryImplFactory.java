/*
 * Dagger factory that builds MainMenuRepositoryImpl from two bindings: a TravelApiService and a
 * PedometerServiceRepository. Either create overload, or the constructor, stores the two
 * providers. get() resolves them and passes the results to newInstance, which is the only place
 * the repository's constructor is called, so a change to that constructor's parameters must be
 * mirrored there.
 */
package app.di2;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.TravelApiService;

import dagger.Lazy;

import pedometer.service.PedometerServiceRepository;

@ScopeMetadata
@QualifierMetadata("com.cylevo.dotcom.renew.app.di.NetworkModule.GWNetworkAPI")
@DaggerGenerated
public final class MainMenuRepositoryImplFactory implements Factory<MainMenuRepositoryImpl> {
   /**
    * Not read until the repository first uses its Lazy; from then on that same instance is reused.
    */
   public final Provider<TravelApiService> apiServiceProvider;
   /**
    * Read on each get() call, before the repository is constructed.
    */
   public final Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider;

   public MainMenuRepositoryImplFactory(Provider<TravelApiService> apiServiceProvider,
         Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
      this.apiServiceProvider = apiServiceProvider;
      this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
   }

   @Override
   public MainMenuRepositoryImpl get() {
      // The API service is wrapped in DoubleCheck.lazy, so it is resolved on first use and then
      // reused; the pedometer repository is fetched on every get call.
      return newInstance(DoubleCheck.lazy(this.apiServiceProvider), this.pedometerServiceRepositoryProvider.get());
   }

   /**
    * Overload for javax.inject providers; converts them to Dagger providers and builds the same
    * factory.
    */
   public static MainMenuRepositoryImplFactory create(javax.inject.Provider<TravelApiService> apiServiceProvider,
         javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
      return new MainMenuRepositoryImplFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(pedometerServiceRepositoryProvider));
   }

   /**
    * Plain overload for Dagger providers; they are stored unchanged.
    */
   public static MainMenuRepositoryImplFactory create(Provider<TravelApiService> apiServiceProvider,
         Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
      return new MainMenuRepositoryImplFactory(apiServiceProvider, pedometerServiceRepositoryProvider);
   }

   /**
    * Builds the repository without going through providers; a caller outside get() must supply its
    * own Lazy for the API service.
    */
   public static MainMenuRepositoryImpl newInstance(Lazy<TravelApiService> apiService,
         PedometerServiceRepository pedometerServiceRepository) {
      return new MainMenuRepositoryImpl(apiService, pedometerServiceRepository);
   }
}

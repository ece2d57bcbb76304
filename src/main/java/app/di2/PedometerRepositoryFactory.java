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
public final class PedometerRepositoryFactory implements Factory<MainMenuRepositoryImpl> {
   public final Provider<TravelApiService> apiServiceProvider;
   public final Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider;

   public PedometerRepositoryFactory(Provider<TravelApiService> apiServiceProvider,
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
   public static PedometerRepositoryFactory create(javax.inject.Provider<TravelApiService> apiServiceProvider,
         javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
      return new PedometerRepositoryFactory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(pedometerServiceRepositoryProvider));
   }

   public static PedometerRepositoryFactory create(Provider<TravelApiService> apiServiceProvider,
         Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
      return new PedometerRepositoryFactory(apiServiceProvider, pedometerServiceRepositoryProvider);
   }

   public static MainMenuRepositoryImpl newInstance(Lazy<TravelApiService> apiService,
         PedometerServiceRepository pedometerServiceRepository) {
      return new MainMenuRepositoryImpl(apiService, pedometerServiceRepository);
   }
}

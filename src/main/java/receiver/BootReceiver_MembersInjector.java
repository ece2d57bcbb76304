/*
 * Dagger field injector for the boot-completed receiver: it holds a provider for the pedometer
 * service repository, and each injectMembers call fetches a value from it and assigns it to the
 * receiver's field. Both factory methods accept a provider and store it as a Dagger provider, so
 * injection behaves the same whichever type was passed.
 */
package receiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver;

import dagger.MembersInjector;

import pedometer.service.PedometerServiceRepository;

@DaggerGenerated
@QualifierMetadata
public final class BootReceiver_MembersInjector implements MembersInjector<HanaBootCompletedReceiver> {
    /**
     * Queried on every injectMembers call; whether that yields a fresh repository or a shared one
     * depends on the provider's binding.
     */
    public final Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider;

    public BootReceiver_MembersInjector(Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
    }

    public static MembersInjector<HanaBootCompletedReceiver> create(Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        return new BootReceiver_MembersInjector(pedometerServiceRepositoryProvider);
    }

    public static MembersInjector<HanaBootCompletedReceiver> createFromProvider(javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        // The other source type is wrapped with Providers.asDaggerProvider so both factory methods produce the same
        // stored form.
        return new BootReceiver_MembersInjector(Providers.asDaggerProvider(pedometerServiceRepositoryProvider));
    }

    /**
     * Static, so callers can assign the field with an already resolved repository without an
     * injector instance; the annotation records which field it writes.
     */
    @InjectedFieldSignature("com.cylevo.dotcom.receiver.HanaBootCompletedReceiver.pedometerServiceRepository")
    public static void injectPedometerServiceRepository(HanaBootCompletedReceiver instance, PedometerServiceRepository pedometerServiceRepository) {
        instance.pedometerServiceRepository = pedometerServiceRepository;
    }

    @Override
    public void injectMembers(HanaBootCompletedReceiver instance) {
        injectPedometerServiceRepository(instance, pedometerServiceRepositoryProvider.get());
    }
}

package receiver;

import Nj.e_2;
import Nj.k_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;

import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver;

import hj.g_2;

import pedometer.service.PedometerServiceRepository;

@e_2
@w_2
public final class BootReceiver_MembersInjector implements g_2<HanaBootCompletedReceiver> {
    public final t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider;

    /**
     * Only stores the source; nothing is fetched from it until injectMembers runs.
     */
    public BootReceiver_MembersInjector(t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
    }

    public static g_2<HanaBootCompletedReceiver> create(t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        return new BootReceiver_MembersInjector(pedometerServiceRepositoryProvider);
    }

    public static g_2<HanaBootCompletedReceiver> createFromProvider(hk.c_2<PedometerServiceRepository> pedometerServiceRepositoryProvider) {
        // The other source type is wrapped with v_2.a so both factory methods produce the same
        // stored form.
        return new BootReceiver_MembersInjector(v_2.a(pedometerServiceRepositoryProvider));
    }

    @k_2("com.cylevo.dotcom.receiver.HanaBootCompletedReceiver.pedometerServiceRepository")
    public static void injectPedometerServiceRepository(HanaBootCompletedReceiver instance, PedometerServiceRepository pedometerServiceRepository) {
        // Writes the field directly, so the field must stay non-private in
        // HanaBootCompletedReceiver.
        instance.pedometerServiceRepository = pedometerServiceRepository;
    }

    @Override
    public void injectMembers(HanaBootCompletedReceiver instance) {
        // get() is called on every injection, so each receiver takes whatever the source returns
        // at that moment.
        injectPedometerServiceRepository(instance, pedometerServiceRepositoryProvider.get());
    }
}

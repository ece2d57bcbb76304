/*
 * Dagger members injector that fills the preference field of a PedometerService. The instance
 * holds one AppPreferences provider; injectMembers asks it for a value on every call and passes
 * that value to the static injectPreference, which does the plain field assignment. The two
 * factory methods differ only in whether they accept a Dagger provider or a javax.inject provider,
 * which is adapted through Providers.asDaggerProvider.
 */
package app.pedometer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

import app.util.AppPreferences;

import com.cylevo.dotcom.service.PedometerService;


@DaggerGenerated
@QualifierMetadata
public final class PedometerServiceMembersInjector implements MembersInjector<PedometerService> {
  public final Provider<AppPreferences> preferenceProvider;

  public PedometerServiceMembersInjector(Provider<AppPreferences> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(PedometerService instance) {
    injectPreference(instance, preferenceProvider.get());
  }

  public static MembersInjector<PedometerService> create(Provider<AppPreferences> preferenceProvider) {
    return new PedometerServiceMembersInjector(preferenceProvider);
  }

  public static MembersInjector<PedometerService> createFromProvider(javax.inject.Provider<AppPreferences> preferenceProvider) {
    return new PedometerServiceMembersInjector(Providers.asDaggerProvider(preferenceProvider));
  }

  @InjectedFieldSignature("com.cylevo.dotcom.service.PedometerService.preference")
  public static void injectPreference(PedometerService instance, AppPreferences preference) {
    instance.preference = preference;
  }
}

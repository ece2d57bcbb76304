package app.pedometer;

import Nj.e_2;
import Nj.k_2;
import Nj.t_2;
import Nj.v_2;
import Nj.w_2;

import app.util.AppPreferences;

import com.cylevo.dotcom.service.PedometerService;

import hk.c_2;

@e_2
@w_2
public final class PedometerServiceMembersInjector implements hj.g_2<PedometerService> {
  public final t_2<AppPreferences> preferenceProvider;

  public PedometerServiceMembersInjector(t_2<AppPreferences> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  /**
   * Reads the provider on each call, so every injection takes whatever value the provider returns
   * at that moment.
   */
  @Override
  public void injectMembers(PedometerService instance) {
    injectPreference(instance, preferenceProvider.get());
  }

  public static hj.g_2<PedometerService> create(t_2<AppPreferences> preferenceProvider) {
    return new PedometerServiceMembersInjector(preferenceProvider);
  }

  public static hj.g_2<PedometerService> createFromProvider(c_2<AppPreferences> preferenceProvider) {
    return new PedometerServiceMembersInjector(v_2.a(preferenceProvider));
  }

  /**
   * The string names the field assigned below. Keep it in step when renaming the field, which must
   * stay accessible from this package.
   */
  @k_2("com.cylevo.dotcom.service.PedometerService.preference")
  public static void injectPreference(PedometerService instance, AppPreferences preference) {
    instance.preference = preference;
  }
}

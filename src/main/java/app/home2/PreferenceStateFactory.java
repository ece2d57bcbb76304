package app.home2;

import Nj.w_2;
import Nj.x_2;

import app.util.AppPreferences;

@Nj.e_2
@w_2
@x_2
public final class PreferenceStateFactory implements Nj.h_2<BottomGnbViewModel> {
    public final Nj.t_2<AppPreferences> preferenceProvider;

    public PreferenceStateFactory(Nj.t_2<AppPreferences> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    public static PreferenceStateFactory create(Nj.t_2<AppPreferences> preferenceProvider) {
        return new PreferenceStateFactory(preferenceProvider);
    }

    public static PreferenceStateFactory createFromProviders(hk.c_2<AppPreferences> preferenceProvider) {
        return new PreferenceStateFactory(Nj.v_2.a(preferenceProvider));
    }

    public static BottomGnbViewModel newInstance(AppPreferences preference) {
        return new BottomGnbViewModel(preference);
    }

    @Override
    public BottomGnbViewModel get() {
        return newInstance(this.preferenceProvider.get());
    }
}

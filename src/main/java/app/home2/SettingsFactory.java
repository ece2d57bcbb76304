package app.home2;

import Nj.w_2;
import Nj.x_2;

import app.util.AppPreferences;

@Nj.e_2
@w_2
@x_2
public final class SettingsFactory implements Nj.h_2<MarketingPopupViewModel> {
    public final Nj.t_2<AppPreferences> preferenceProvider;

    public SettingsFactory(Nj.t_2<AppPreferences> preferenceProvider) {
        this.preferenceProvider = preferenceProvider;
    }

    public static SettingsFactory create(Nj.t_2<AppPreferences> preferenceProvider) {
        return new SettingsFactory(preferenceProvider);
    }

    public static SettingsFactory createFromProviders(hk.c_2<AppPreferences> preferenceProvider) {
        return new SettingsFactory(Nj.v_2.a(preferenceProvider));
    }

    public static MarketingPopupViewModel newInstance(AppPreferences preference) {
        return new MarketingPopupViewModel(preference);
    }

    @Override
    public MarketingPopupViewModel get() {
        return newInstance(this.preferenceProvider.get());
    }
}

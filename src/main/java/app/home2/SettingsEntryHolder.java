package app.home2;

@Nj.e_2
@Nj.j_2
public final class SettingsEntryHolder {
    @Nj.m_2
    public static MarketingPopupViewModel instance;

    public static String placeholder = "";
}

package app.home2;

@Nj.e_2
@Nj.j_2
public final class PreferenceInjectHolder {
    @Nj.m_2
    public static BottomGnbViewModel instance;

    public static String placeholder = "";
}

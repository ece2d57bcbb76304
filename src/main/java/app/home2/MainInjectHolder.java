package app.home2;

@Nj.e_2
@Nj.j_2
public final class MainInjectHolder {
    @Nj.m_2
    public static MainHomeViewModel instance;

    public static String placeholder = "";
}

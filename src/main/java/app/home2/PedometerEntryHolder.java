package app.home2;

@Nj.e_2
@Nj.j_2
public final class PedometerEntryHolder {
    @Nj.m_2
    public static PedometerMainViewModel instance;

    public static String placeholder = "";
}

package app.home2;

@Nj.e_2
@Nj.j_2
public final class ProfileViewModelRegistry {
  /**
   * Same className value as ProfileViewModelHolder. instance is null until assigned.
   */
  public static String className = "wh.p0";

  @Nj.m_2
  public static WebViewViewModel instance;
}

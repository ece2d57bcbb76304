package app.home2;

@Nj.e_2
@Nj.j_2
public final class ProfileViewModelHolder {
  /**
   * Public, static and non-final, so any code may reassign it. instance starts null.
   */
  public static String className = "wh.p0";

  @Nj.m_2
  public static WebViewViewModel instance;
}

package app.home2;

@Nj.e_2
@Nj.j_2
public final class OpenChatViewModelHolder {
  /**
   * Both fields are public, static and non-final. instance stays null until some code assigns it.
   */
  public static String className = "wh.i";

  @Nj.m_2
  public static CommonMainViewModel instance;
}

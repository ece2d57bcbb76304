package app.home2;

@Nj.e_2
@Nj.j_2
public final class OpenChatViewModelRegistry {
  /**
   * This has the same fields and className value as OpenChatViewModelHolder. instance is null
   * until assigned.
   */
  public static String className = "wh.i";

  @Nj.m_2
  public static CommonMainViewModel instance;
}

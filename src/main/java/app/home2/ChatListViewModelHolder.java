package app.home2;

@Nj.e_2
@Nj.j_2
public final class ChatListViewModelHolder {
  /**
   * className holds the same value as ChatListViewModelRegistry. instance starts null.
   */
  public static String className = "wh.p";

  @Nj.m_2
  public static OverlayStatusViewModel instance;
}

package app.home2;

@Nj.e_2
@Nj.j_2
public final class ChatListViewModelRegistry {
  /**
   * Same className value as ChatListViewModelHolder. instance is null until assigned.
   */
  public static String className = "wh.p";

  @Nj.m_2
  public static OverlayStatusViewModel instance;
}

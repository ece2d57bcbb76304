package app.openchat.create2;

@Nj.e_2
@Nj.j_2
public final class ChatRoomListViewModelHolder {
  // Runtime class name of the view model, used as its lazy class key
  public static String className = "Yg.a";

  /**
   * Static field that nothing here assigns, so it starts null.
   */
  @Nj.m_2
  public static ChatRoomListViewModel viewModel;
}

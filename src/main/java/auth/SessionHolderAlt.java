package auth;

import Nj.e_2;
import Nj.j_2;
import Nj.m_2;

@e_2
@j_2
public final class SessionHolderAlt {
  /**
   * Mutable static with no synchronisation; the last write wins across threads.
   */
  @m_2
  public static LoginViewModel sessionManager;

  public static String className = "Ug.B";
}

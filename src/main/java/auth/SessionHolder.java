package auth;

import Nj.e_2;
import Nj.j_2;
import Nj.m_2;

@e_2
@j_2
public final class SessionHolder {
  @m_2
  public static LoginViewModel sessionManager;

  /**
   * Public and non-final, so any code can replace this string.
   */
  public static String className = "Ug.B";
}

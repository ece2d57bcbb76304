package androidx.test.core;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static int firstStyleId = 0x7f1303df;
    public static int secondStyleId = 0x7f1303e0;
  }
}

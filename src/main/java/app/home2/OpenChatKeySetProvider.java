package app.home2;

import Nj.w_2;
import Nj.x_2;

@x_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@Nj.e_2
public final class OpenChatKeySetProvider implements Nj.h_2<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static OpenChatKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return OpenChatViewModel_HiltModules.KeySetModule.isEnabled();
  }

  /**
   * With this holder idiom the JVM creates INSTANCE once, on the first getInstance call, even with
   * concurrent callers.
   */
  public static final class InstanceHolder {
    public static final OpenChatKeySetProvider INSTANCE = new OpenChatKeySetProvider();
  }
}

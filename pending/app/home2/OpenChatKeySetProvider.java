/*
 * Dagger factory that supplies a Boolean entry under the HiltViewModelMap.KeySet qualifier: get
 * boxes provideEnabled, which returns whatever
 * OpenChatViewModel_HiltModules.KeySetModule.isEnabled returns, and getInstance hands back one
 * shared factory.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OpenChatKeySetProvider implements Factory<Boolean> {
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
   * Holder idiom: the JVM creates INSTANCE once, on first use of getInstance.
   */
  public static final class InstanceHolder {
    public static final OpenChatKeySetProvider INSTANCE = new OpenChatKeySetProvider();
  }
}

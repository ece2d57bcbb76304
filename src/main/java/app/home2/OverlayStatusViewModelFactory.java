/*
 * Builds OverlayStatusViewModel, which takes no dependencies, so the factory holds no fields and
 * one factory instance is shared through InstanceHolder.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OverlayStatusViewModelFactory implements Factory<OverlayStatusViewModel> {
  /**
   * With no dependencies one shared factory is enough, but each get() still returns a new
   * OverlayStatusViewModel.
   */
  @Override
  public OverlayStatusViewModel get() {
    return createChatListViewModel();
  }

  public static OverlayStatusViewModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static OverlayStatusViewModel createChatListViewModel() {
    return new OverlayStatusViewModel();
  }

  /**
   * The nested holder means INSTANCE is created only when getInstance() first reads it, and JVM
   * class initialisation makes that creation happen once across threads.
   */
  public static final class InstanceHolder {
    public static final OverlayStatusViewModelFactory INSTANCE = new OverlayStatusViewModelFactory();
  }
}

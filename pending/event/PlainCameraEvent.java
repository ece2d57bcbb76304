/*
 * Stateless camera event without an equals override, so compare it against INSTANCE.
 */
package event;

import org.jetbrains.annotations.NotNull;

public final class PlainCameraEvent extends CameraEvent {
  @NotNull public static final PlainCameraEvent INSTANCE = new PlainCameraEvent();

  public PlainCameraEvent() {
    super(null);
  }
}

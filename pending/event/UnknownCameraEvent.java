/*
 * Stateless camera event without an equals override, so compare it against the shared INSTANCE.
 */
package event;

import org.jetbrains.annotations.NotNull;

public final class UnknownCameraEvent extends CameraEvent {
  @NotNull public static final UnknownCameraEvent INSTANCE = new UnknownCameraEvent();

  public UnknownCameraEvent() {
    super(null);
  }
}

/*
 * Stateless camera event without an equals override, so compare it against INSTANCE.
 */
package event;

import org.jetbrains.annotations.NotNull;

public final class IdleCameraEvent extends CameraEvent {
  @NotNull public static final IdleCameraEvent INSTANCE = new IdleCameraEvent();

  public IdleCameraEvent() {
    super(null);
  }
}

/*
 * Stateless camera state event without an equals override, so compare it against the shared
 * INSTANCE.
 */
package event;

import org.jetbrains.annotations.NotNull;

public final class EmptyCameraEvent extends CameraStateEvent {
    @NotNull public static final EmptyCameraEvent INSTANCE = new EmptyCameraEvent();

    public EmptyCameraEvent() { super(null); }
}

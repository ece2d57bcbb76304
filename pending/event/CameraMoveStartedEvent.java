/*
 * Camera event recording the int reason the camera began moving. It follows a value-class shape:
 * getReason and component1 expose the reason, copy makes a new event, and equals and hashCode both
 * depend on reason alone.
 */
package event;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Camera move started event.
 * Represents the event when the camera starts to move.
 */
public final class CameraMoveStartedEvent extends CameraEvent {
    public final int reason;

    public final int getReason() {
        return this.reason;
    }

    public final int component1() {
        return this.reason;
    }

    @NotNull
    public final CameraMoveStartedEvent copy(int reason) {
        return new CameraMoveStartedEvent(reason);
    }

    /**
     * If bit 0 of mask is set, the event's own reason replaces the argument. For example, mask 1
     * with reason 5 copies the old reason.
     */
    public static CameraMoveStartedEvent copyDefault(CameraMoveStartedEvent event, int reason, int mask, Object unused) {
        if ((mask & 1) != 0) {
            reason = event.reason;
        }

        return event.copy(reason);
    }

    @Override
    @NotNull
    public String toString() {
        return "CameraMoveStartedEvent(reason=" + this.reason + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.reason);
    }

    /**
     * Two distinct events are equal exactly when their reasons match.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof CameraMoveStartedEvent) {
                CameraMoveStartedEvent event = (CameraMoveStartedEvent)other;
                if (this.reason == event.reason) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public CameraMoveStartedEvent(int reason) {
        super(null);
        this.reason = reason;
    }
}

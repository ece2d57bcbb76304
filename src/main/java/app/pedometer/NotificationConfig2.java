/*
 * Timing and notification constants: a 300 ms step sampling interval, a 1000 ms update interval,
 * and group, channel and numeric notification ids.
 */
package app.pedometer;

import org.jetbrains.annotations.NotNull;

public final class NotificationConfig2 {
    public static final long STEP_SAMPLE_INTERVAL_MS = 300;

    //NOTIFICATION
    public static final int UPDATE_INTERVAL_MS = 1000;
    @NotNull
    public static final String NOTIFICATION_GROUP_ID = "acmetravel_group";
    @NotNull
    public static final String NOTIFICATION_CHANNEL_ID = "acmetravel_channel";
    public static final int NOTIFICATION_ID = 100000;

}

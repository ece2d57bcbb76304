package app.openchat.push;

import org.jetbrains.annotations.NotNull;

/** Notification channel id and push payload keys. */
public final class NotificationConstants {
  @NotNull public static final String NOTIFICATION_CHANNEL_ID = "openchat_notification_channel";
  /**
   * Payload key names. They must match the keys in the incoming push data.
   */
  @NotNull public static final String TYPE_KEY = "type";
  @NotNull public static final String BADGE_KEY = "badge";
}

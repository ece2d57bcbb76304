// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

import android.app.Activity;
import android.content.BroadcastReceiver;

/**
 * Notification settings. The stand-in draws no notification; PushReceiver only uses the event
 * listener (action and receiver class) to hand each push on.
 */
public class NotificationConfig {
    public final int color;
    public final boolean expandable;
    public final String expandedSummary;
    public final boolean ring;
    public final boolean vibrate;
    public final boolean groupable;
    public final boolean stackable;
    public final boolean wakeLockScreen;
    public final int largeIcon;
    public final int smallIcon;
    public final String eventListenerAction;
    public final Class<? extends BroadcastReceiver> eventListener;
    public final String clickAction;
    public final Class<? extends Activity> clickActivity;

    private NotificationConfig(Builder builder) {
        color = builder.color;
        expandable = builder.expandable;
        expandedSummary = builder.expandedSummary;
        ring = builder.ring;
        vibrate = builder.vibrate;
        groupable = builder.groupable;
        stackable = builder.stackable;
        wakeLockScreen = builder.wakeLockScreen;
        largeIcon = builder.largeIcon;
        smallIcon = builder.smallIcon;
        eventListenerAction = builder.eventListenerAction;
        eventListener = builder.eventListener;
        clickAction = builder.clickAction;
        clickActivity = builder.clickActivity;
    }

    public static class Builder {
        private int color;
        private boolean expandable;
        private String expandedSummary;
        private boolean ring;
        private boolean vibrate;
        private boolean groupable;
        private boolean stackable;
        private boolean wakeLockScreen;
        private int largeIcon;
        private int smallIcon;
        private String eventListenerAction;
        private Class<? extends BroadcastReceiver> eventListener;
        private String clickAction;
        private Class<? extends Activity> clickActivity;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setExpandable(boolean expandable, String summary) {
            this.expandable = expandable;
            this.expandedSummary = summary;
            return this;
        }

        public Builder setRing(boolean ring) {
            this.ring = ring;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public Builder setGroupable(boolean groupable) {
            this.groupable = groupable;
            return this;
        }

        public Builder setStackable(boolean stackable) {
            this.stackable = stackable;
            return this;
        }

        public Builder setWakeLockScreen(boolean wakeLockScreen) {
            this.wakeLockScreen = wakeLockScreen;
            return this;
        }

        public Builder setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setEventListener(String action, Class<? extends BroadcastReceiver> receiver) {
            this.eventListenerAction = action;
            this.eventListener = receiver;
            return this;
        }

        public Builder setActivityToMoveWhenClickWithBackStack(String action, Class<? extends Activity> activity) {
            this.clickAction = action;
            this.clickActivity = activity;
            return this;
        }

        public NotificationConfig create() {
            return new NotificationConfig(this);
        }
    }
}

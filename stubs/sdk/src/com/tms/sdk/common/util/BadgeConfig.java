// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

/** Badge settings; kept only, as the stand-in draws no notification. */
public class BadgeConfig {
    public final boolean notificationBadgeEnabled;
    public final boolean launcherBadgeEnabled;
    public final boolean launcherBadgeAutoUpdateEnabled;
    public final boolean launcherBadgeAutoClearEnabled;

    private BadgeConfig(Builder builder) {
        notificationBadgeEnabled = builder.notificationBadgeEnabled;
        launcherBadgeEnabled = builder.launcherBadgeEnabled;
        launcherBadgeAutoUpdateEnabled = builder.launcherBadgeAutoUpdateEnabled;
        launcherBadgeAutoClearEnabled = builder.launcherBadgeAutoClearEnabled;
    }

    public static class Builder {
        private boolean notificationBadgeEnabled;
        private boolean launcherBadgeEnabled;
        private boolean launcherBadgeAutoUpdateEnabled;
        private boolean launcherBadgeAutoClearEnabled;

        public Builder setNotificationBadgeEnabled(boolean enabled) {
            notificationBadgeEnabled = enabled;
            return this;
        }

        public Builder setLauncherBadgeEnabled(boolean enabled) {
            launcherBadgeEnabled = enabled;
            return this;
        }

        public Builder setLauncherBadgeAutoUpdateEnabled(boolean enabled) {
            launcherBadgeAutoUpdateEnabled = enabled;
            return this;
        }

        public Builder setLauncherBadgeAutoClearEnabled(boolean enabled) {
            launcherBadgeAutoClearEnabled = enabled;
            return this;
        }

        public BadgeConfig create() {
            return new BadgeConfig(this);
        }
    }
}

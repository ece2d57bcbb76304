// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

/** Request settings; kept only, as the stand-in sends no request. */
public class NetworkConfig {
    public final int timeout;
    public final int retryCount;
    public final float backoffMultiplier;

    private NetworkConfig(Builder builder) {
        timeout = builder.timeout;
        retryCount = builder.retryCount;
        backoffMultiplier = builder.backoffMultiplier;
    }

    public static class Builder {
        private int timeout;
        private int retryCount;
        private float backoffMultiplier;

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setBackoffMultiplier(float backoffMultiplier) {
            this.backoffMultiplier = backoffMultiplier;
            return this;
        }

        public NetworkConfig create() {
            return new NetworkConfig(this);
        }
    }
}

// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry here doesn't serve.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(builder: Builder) {

    private val fetchTimeoutInSeconds: Long = builder.fetchTimeoutInSeconds
    private val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    class Builder {
        internal var fetchTimeoutInSeconds: Long = 60L
            private set
        internal var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L
            private set

        /**
         * Both setters keep a negative duration in this stub, unlike the library, which throws
         * IllegalArgumentException.
         */
        fun setFetchTimeoutInSeconds(duration: Long): Builder = apply { fetchTimeoutInSeconds = duration }

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder =
            apply { minimumFetchIntervalInSeconds = duration }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(this)
    }
}

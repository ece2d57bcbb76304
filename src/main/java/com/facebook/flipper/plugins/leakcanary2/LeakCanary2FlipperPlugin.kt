/*
 * A Flipper plugin that only reports its id: connecting and disconnecting do nothing, and
 * runInBackground returns false.
 */
package com.facebook.flipper.plugins.leakcanary2

import com.facebook.flipper.core.FlipperConnection
import com.facebook.flipper.core.FlipperPlugin

class LeakCanary2FlipperPlugin : FlipperPlugin {
    override fun getId(): String {
        return ID
    }

    override fun onConnect(connection: FlipperConnection) {}
    override fun onDisconnect() {}
    override fun runInBackground(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun getID(): String {
            return ID
        }

        /**
         * Both the instance getId and the static getID return this value.
         */
        private val ID: String = ""
    }
}

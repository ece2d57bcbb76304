/*
 * Each broadcast this receiver gets runs the base receiver's handling first, then asks the
 * injected pedometer repository to connect if needed.
 */
package com.cylevo.dotcom.receiver

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import pedometer.service.PedometerServiceRepository
import receiver.BootReceiverBase

@AndroidEntryPoint
class HanaBootCompletedReceiver : BootReceiverBase() {
    @Inject lateinit var pedometerServiceRepository: PedometerServiceRepository

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        pedometerServiceRepository.connectIfNeeded()
    }
}

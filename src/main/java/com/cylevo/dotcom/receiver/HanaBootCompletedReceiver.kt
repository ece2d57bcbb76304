package com.cylevo.dotcom.receiver

import android.content.Context
import android.content.Intent
import hk.a_2
import kj.b_2
import pedometer.service.PedometerServiceRepository
import receiver.HanaBootReceiverBase

@b_2
class HanaBootCompletedReceiver : HanaBootReceiverBase() {
    @a_2 lateinit var pedometerServiceRepository: PedometerServiceRepository

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Runs after the base receiver so the pedometer service reconnects after boot.
        pedometerServiceRepository.connectIfNeeded()
    }
}

package app.live

import app.draravex.DraraVexData

/** The broadcast the floating live card shows (MainHomeViewModel.draraVexAlert). */
typealias LiveAlertData = DraraVexData

/*
 * Holds a single composable item lambda for a lazy list that shows the schedule more item, whose
 * create and region callbacks navigate to paths under the schedules base URL.
 */
package app.mainhome.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.serverconfig.ServerEnvironment
import event2.HanaEvent

internal object ScheduleComponentSingletons {

	/**
	 * Stored once on the object, so every call site gets the same lambda instance across
	 * recompositions.
	 */
	internal val scheduleItemLambda: @Composable LazyItemScope.() -> Unit = {
		ScheduleItemContent.run { Content() }
	}

	private object ScheduleItemContent {

		private fun openCreateSchedule() {
			val url = "${ServerEnvironment.SCHEDULES.url}/create?referrer=home"
			HanaEvent.moveToUrl(url)
		}

		private fun openRegionSchedule() {
			val url = "${ServerEnvironment.SCHEDULES.url}/region"
			HanaEvent.moveToUrl(url)
		}

		@Composable
		fun LazyItemScope.Content() {
			showScheduleMoreItem(
				onCreateSchedule = {
					openCreateSchedule()
				},
				onNavigateToRegionSchedule = {
					openRegionSchedule()
				}
			)
		}
	}
}

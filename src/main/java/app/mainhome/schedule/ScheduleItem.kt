package app.mainhome.schedule

import androidx.compose.runtime.Composable
import app.content.Item
import app.serverconfig.ServerEnvironment
import app.shimmer.PlannerItemComponent
import event2.HanaEvent

/**
 * One schedule card of the home schedule list (the planner card, 258x277dp like the "more" card);
 * a tap opens the schedule on the schedules site. [componentId] is the list component's id.
 */
@Composable
internal fun ScheduleCard(schedule: Item, componentId: Int?) {
    PlannerItemComponent(item = schedule) {
        schedule.anchor?.url?.let { HanaEvent.moveToUrl(ServerEnvironment.SCHEDULES.url + it) }
    }
}

/** The "more" card, its button creating a schedule and its link opening the region schedules. */
@Composable
internal fun showScheduleMoreItem(onCreateSchedule: () -> Unit, onNavigateToRegionSchedule: () -> Unit) =
    ScheduleMoreItem(onCreateSchedule = onCreateSchedule, onNavigateToRegionSchedule = onNavigateToRegionSchedule)

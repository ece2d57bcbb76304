package tracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.crm.AnalyticsTracker
import app.crm.ScreenId

/** Logs a home section's [trackingData] as a page-load event of the home each time the section enters the composition. */
@Composable
fun SectionTracker(trackingData: Map<String, Any?>) {
    LaunchedEffect(trackingData) {
        AnalyticsTracker.track("/dcr/", ScreenId.LOAD_PAGES.key, trackingData)
    }
}

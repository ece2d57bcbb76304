package analytics

import app.crm.MainCrmUseCase
import recommend.RecommendEntity

/** The recommended exhibition component's click tracking. */
object AnalyticsLogger {
    /** A click on [exhibition] at [position] (1-based) of the component [compId]. */
    fun logRecommendExhibitionClick(exhibition: RecommendEntity.RecommendItem, position: Int, compId: Int?) =
        MainCrmUseCase.trackPlanExhibitionClick(exhibition, position, compId)
}

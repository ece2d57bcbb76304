package shortformdata

import app.content.Options
import app.shortform2.ShortFormEntity
import app.shortform2.ThemeTypeShortFormEntity

/** The short-form lists of a home SHORTFORM_V2 component, asked for by its view id; null when a request fails. */
interface ShortformRepository {
    suspend fun getShortformDeal(viewId: String): ThemeTypeShortFormEntity?
    suspend fun getShortformBanner(options: Options): ShortFormEntity?
}

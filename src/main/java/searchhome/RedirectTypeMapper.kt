package searchhome

import search3.RedirectType

/**
 * The DTO's redirect type to the entity's; a keyword without one is searched.
 */
object RedirectTypeMapper {
    fun toEntity(type: RedirectType?): RedirectType = type ?: RedirectType.SEARCH
}

package analytics

/**
 * Where a home click or impression comes from, for the analytics the home components send.
 */
object AnalyticsSource {

    /**
     * The kinds of home component, one per frontComponentName the server sends for a tab's
     * component.
     */
    enum class ComponentType {
        KEY_VISUAL,
        QUICK_MENU,
        QUICK_MENU_V3,
        STICKY_TAB,
        TIME_SALE_LIST_V2,
        SCHEDULE_LIST,
        LIVE_COMMERCE,
        MAGAZINE_LIST,
        PERSONALIZED_PRODUCT_LIST,
        THEME_LIST,
        SLIDE_BANNER_LIST,
        HOT_PLACE_LIST,
        CARD_BENEFIT_LIST,
        KEYWORD_EXHIBITION_GRID,
        PEDOMETER,
        SHORTFORM_V2,
        TILE_KEYWORD,
        TILE_KEYWORD_DOTCOM,
        CYNODOR,
        CYNODOR_RANKING,
        GARVEZA,
        REVIEW,
        REVIEW_TRAVELING,
        SLIDE_PRODUCT_LIST,
        THEME_MENU_DOTCOM,
        MAJOR_SERVICE_LIST_V3,
        RECOMMENDED_EXHIBITION_LIST,
        MARKETING_POPUP_LIST,
        MD_PICK_PRODUCT_LIST,
        PRODUCT_TYPE_B_LIST;

        companion object {
            /** The type named by a frontComponentName; null for a name this app does not render. */
            fun from(name: String?): ComponentType? = entries.firstOrNull { it.name == name }
        }
    }
}

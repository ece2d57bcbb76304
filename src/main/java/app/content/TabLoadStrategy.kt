package app.content

/**
 * How the home tabs are loaded, decided by comparing the navigation's tab versions with the
 * versions stored in the tab table.
 */
enum class TabLoadStrategy {
    FETCH_ALL_FROM_API,
    USE_DATABASE_ONLY,
    PARTIAL_UPDATE
}

/*
 * Three singleton events under one sealed type, so a `when` over them can be exhaustive.
 */
package compose.main

sealed class HomeTabEvent {

    data object MoveToHomeTab : HomeTabEvent()

    data object MoveToOpenChat : HomeTabEvent()

    data object ToggleSimpleHome : HomeTabEvent()
}

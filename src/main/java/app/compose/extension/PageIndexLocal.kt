package app.compose.extension

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf

/**
 * The page (tab) index a host hands to its Compose screen. Hosts provide their own state, which
 * they update from onIndexChanged or a pager; without a provider a screen sees page 0.
 */
val pageIndexState = compositionLocalOf<MutableState<Int>> { mutableStateOf(0) }

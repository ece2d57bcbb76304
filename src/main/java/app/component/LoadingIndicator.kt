package app.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import common.ProgressComponent

/** The full-screen progress indicator, for callers that decide themselves when it shows. */
@Composable
fun LoadingIndicator() = ProgressComponent(remember { mutableStateOf(true) })

package app.security

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Remembers a [LocationPermissionUseCase] and composes its Init(), which must be in composition
 * before requestPermission() is called. The use case is kept for as long as this call stays in
 * composition, and it reports to the latest callbacks passed here.
 */
@Composable
fun rememberLocationPermissionUseCase(
    requireGps: Boolean = true,
    onResult: ((isPermissionGranted: Boolean, isLocationEnabled: Boolean) -> Unit)? = null,
    onCancel: ((isLocationEnabled: Boolean) -> Unit)? = null,
): LocationPermissionUseCase {
    val currentOnResult = rememberUpdatedState(onResult)
    val currentOnCancel = rememberUpdatedState(onCancel)
    val useCase = remember {
        LocationPermissionUseCase(
            requireGps = requireGps,
            onResult = { isPermissionGranted, isLocationEnabled ->
                currentOnResult.value?.invoke(isPermissionGranted, isLocationEnabled)
            },
            onCancel = { isLocationEnabled -> currentOnCancel.value?.invoke(isLocationEnabled) },
        )
    }
    useCase.Init()
    return useCase
}

/*
 * Load states for UI data; the data-less objects extend DataState<Nothing>, so covariance lets
 * them stand in for any DataState<T>.
 */
package ui.model

sealed class DataState<out T> {
    data object Uninitialized : DataState<Nothing>()
    data object Loading : DataState<Nothing>()
    data object Empty : DataState<Nothing>()
    data object Error : DataState<Nothing>()
    data class Success<T>(val data: T) : DataState<T>()

    fun isEmptyOrError(): Boolean = (this == Empty || this == Error)
}

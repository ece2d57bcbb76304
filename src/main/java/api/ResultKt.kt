/*
 * Unwraps a NetworkResult to its success value, or null otherwise.
 */
package api

fun <T> NetworkResult<T>.valueOrNull(): T? {
    return (this as? NetworkResult.Success<T>)?.component1()
}

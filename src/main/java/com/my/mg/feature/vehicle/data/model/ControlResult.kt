/*
 * Holds an outcome as either Success with data or Error with a message; the accessors and
 * chainable callbacks below branch on that case, so callers need no casts.
 */
package com.my.mg.feature.vehicle.data.model

sealed class ControlResult<out T> {
    data class Success<T>(val data: T) : ControlResult<T>()
    data class Error(val msg: String) : ControlResult<Nothing>()

    val isSuccess: Boolean get() = this is Success
    val orNull: T? get() = (this as? Success)?.data
    /**
     * Unwraps the data, or throws IllegalStateException carrying the error message when the result
     * is an Error.
     */
    val orThrow: T get() = when (this) {
        is Success -> data
        is Error -> throw IllegalStateException(msg)
    }
    fun errorOrNull(): String? = (this as? Error)?.msg

    /**
     * An Error is returned unchanged, because its Nothing type lets it stand for any
     * ControlResult<R>.
     */
    fun <R> map(transform: (T) -> R): ControlResult<R> = when (this) {
        is Success -> Success(transform(data))
        is Error -> this
    }

    fun onSuccess(action: (T) -> Unit): ControlResult<T> {
        if (this is Success) action(data)
        return this
    }

    fun onError(action: (String) -> Unit): ControlResult<T> {
        if (this is Error) action(msg)
        return this
    }

    companion object {
        fun <T> success(data: T): ControlResult<T> = Success(data)
        fun <T> error(message: String): ControlResult<T> = Error(message)
    }
}

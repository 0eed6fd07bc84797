package com.x5.okoloapp.network.result

import com.x5.okoloapp.network.HttpStatus
import com.x5.okoloapp.options.extensions.formatTrace

/**
 * Класс Result - обобщение всех возможных вариантов исхода сетевого запроса.
 * ```
 * {@link This.Loading}         // ожидание запроса в сети.
 * {@link This.Success}         // успешное выполнение запроса.
 * {@link This.Empty}           // успешное выполнение запроса, но результат пуст.
 * {@link This.Fail}            // неуспешное выполнение запроса.
 * {@link This.NetworkError}    // ошибка сети.
 *```
 */

sealed class Result<T>(val isSuccess: Boolean) {

    /**
     * Success always holds a value. Empty always returns null, and Fail and NetworkError may hold
     * null.
     */
    abstract val value: T?

    object Loading : Result<Nothing>(isSuccess = false) {

        override val value: Nothing
            get() = TODO()

        override fun <R> map(mapper: (Nothing) -> R): Result<R> {
            TODO()
        }

        override fun toString(): String = "Loading"

    }

    /**
     * Empty counts as success but carries no value.
     */
    object Empty : Result<Nothing>(isSuccess = true){

        override val value: Nothing?
            get() = null

        /**
         * The mapper is never called, since there is no value. The same Empty object is returned
         * for any R.
         */
        override fun <R> map(mapper: (Nothing) -> R): Result<R> {
            @Suppress("UNCHECKED_CAST")
            return this as Result<R>
        }

        override fun toString(): String = "Success"

    }

    abstract fun <R> map(mapper: (T) -> R): Result<R>

    data class Success<T>(override val value: T) : Result<T>(isSuccess = true) {

        // The mapper runs once. Any exception it throws passes straight to the caller.
        override fun <R> map(mapper: (T) -> R): Result<R> = Success(mapper(value))

        override fun toString(): String = "Success - $value"
    }

    data class Fail<T>(

        /** исключение, вызвавшее ошибку **/
        val exception: Throwable? = null,

        /** код выполнения запроса **/
        val statusCode: Int = HttpStatus.UNKNOWN.statusCode,

        /** код ошибки в бизнес-формате Okolo проекта.*/
        val code: String = HttpStatus.UNKNOWN.name,

        /** данные бизнес-ошибки.**/
        val errorData: String? = null,

        /** данные ответа.**/
        override val value: T? = null

    ) : Result<T>(isSuccess = false) {

        companion object {}

        /**
         * The exception, statusCode, code and errorData are copied unchanged. The mapper runs only
         * when value is non-null, otherwise the new Fail holds null.
         */
        override fun <R> map(mapper: (T) -> R) : Result<R> {
            return Fail(
                this.exception, this.statusCode,
                this.code,
                this.errorData,
                value?.let { mapper(it) }
            )
        }

        /**
         * trimIndent strips the common leading indent, so the block prints flush left.
         */
        override fun toString() : String = """
            ------------ HTTP ERROR ------------
            exception: $exception
            at line: ${exception?.formatTrace()}
            status: $statusCode
            ------------------------------------
        """.trimIndent()

    }

    data class NetworkError<T>(

        /** исключение, вызвавшее ошибку **/
        val exception: Throwable? = null,

        /** данные ответа.**/
        override val value: T? = null

    ) : Result<T>(false) {
        /**
         * As in Fail.map, the exception is kept and the mapper runs only on a non-null value.
         */
        override fun <R> map(mapper: (T) -> R): Result<R> {
            return NetworkError(
                this.exception,
                value?.let { mapper(it) }
            )
        }
    }
}

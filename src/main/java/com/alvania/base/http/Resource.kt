/*
 * Pairs data with a load status, a code and a message. The loading and success factories set code
 * 0 and an empty message. The error factory keeps the nullable code and turns a null message into
 * an empty string, so message is never null.
 */
package com.alvania.base.http

data class Resource<out T>(val status: Status, val data: T?, val code: Int?, val message: String) {
    val isLoading: Boolean get() = status == Status.LOADING
    val isSuccessful: Boolean get() = status == Status.SUCCESSFUL
    val isError: Boolean get() = status == Status.ERROR

    companion object {
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, 0, "")
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESSFUL, data, 0, "")
        }

        fun <T> error(data: T?, code: Int?, message: String?): Resource<T> {
            return Resource(Status.ERROR, data, code, message ?: "")
        }
    }
}

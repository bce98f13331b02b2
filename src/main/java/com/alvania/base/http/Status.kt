/*
 * The three states a Resource can report: loading, successful or error.
 */
package com.alvania.base.http

enum class Status {
    LOADING, SUCCESSFUL, ERROR
}

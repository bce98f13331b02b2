/*
 * Names the body format passed to Machine.create; JSON is its one value.
 */
package com.alvania.base.http.core

enum class ConvertType {
    JSON
}

/*
 * A callback pair that receives either a response or an error code with its message.
 */
package com.alvania.base.http

interface Follower<R> {
    fun onSuccess(response: R)
    fun onError(code: Int, msg: String)
}

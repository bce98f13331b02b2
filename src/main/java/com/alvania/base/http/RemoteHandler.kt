/*
 * Decides, given any cached result, whether to fetch, and runs the fetch, reporting to a Follower.
 */
package com.alvania.base.http

interface RemoteHandler<R> {
    fun shouldFetch(result: R?): Boolean
    fun fetchFromRemote(follower: Follower<R>)
}

/*
 * A network-only strategy: it always fetches, has no local source, stores nothing, turns off auto
 * caching, and starts the fetch from its initialiser.
 */
package com.alvania.base.http

import androidx.lifecycle.LiveData

/**
 * 只执行网络请求的策略，返回请求结果
 */
abstract class RemoteOnlyStrategy<R> : BaseStrategy<R>() {
    override fun shouldFetch(result: R?): Boolean {
        return true
    }

    override fun loadFromLocal(): LiveData<R>? {
        return null
    }

    override fun saveToLocal(result: R?) {}

    override val isAutoCache: Boolean
        protected get() = false // 该策略不存在数据存取，没有必要自动存取

    init {
        // This runs during construction, before subclass property initialisers, so those
        // properties are still unset when toFetch starts.
        toFetch()
    }
}

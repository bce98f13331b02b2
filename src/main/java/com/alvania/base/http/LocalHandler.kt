/*
 * Local cache hooks; a null from loadFromLocal means there is no local source.
 */
package com.alvania.base.http

import androidx.lifecycle.LiveData

interface LocalHandler<R> {
    fun loadFromLocal(): LiveData<R>?
    fun saveToLocal(result: R?)
}

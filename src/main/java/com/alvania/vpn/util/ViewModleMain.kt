/*
 * A single shared object holding three Boolean LiveData flags, each with no value until set.
 */
package com.alvania.vpn.util

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object ViewModleMain : ViewModel() {
    var isShowWindow = MutableLiveData<Boolean>()

    var isShowSuspendWindow = MutableLiveData<Boolean>()

    var isVisible = MutableLiveData<Boolean>()
}

/*
 * Counts down while the window is shown. Each tick logs entry i of Utils.jsonArrayStream with the
 * milliseconds left, and finishing posts false to ViewModleMain.isShowSuspendWindow.
 */
package com.alvania.vpn.util

import android.os.CountDownTimer
import com.alvania.base.utils.LogDriveVpnUtils

/**
 *********streaming********
 */
internal class UtilsShowDialogStreamTimer(private val i:Int,millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // jsonArrayStream must be non-null and i in range on every tick, or this throws.
        LogDriveVpnUtils.e(Utils.jsonArrayStream!![i].toString() + "浮窗显示时间>>" + millisUntilFinished)
    }

    override fun onFinish() {
        ViewModleMain.isShowSuspendWindow.postValue(false)
    }
}

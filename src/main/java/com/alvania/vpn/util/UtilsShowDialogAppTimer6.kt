package com.alvania.vpn.util

import android.os.CountDownTimer
import com.alvania.base.utils.LogDriveVpnUtils

internal class UtilsShowDialogAppTimer6(private val i:Int,millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // jsonArrayStream must be set and hold index i, or every tick throws.
        LogDriveVpnUtils.e(Utils.jsonArrayStream!![i].toString() + "浮窗显示时间>>" + millisUntilFinished)
    }

    override fun onFinish() {
        // postValue delivers false on the main thread.
        ViewModleMain.isShowSuspendWindow.postValue(false)
    }
}

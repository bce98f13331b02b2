package com.alvania.vpn.util

import android.os.CountDownTimer
import com.alvania.base.utils.LogDriveVpnUtils

internal class UtilsShowDialogAppTimer10(private val i:Int,millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // jsonArrayPrivacy must be set and hold index i, or every tick throws.
        LogDriveVpnUtils.e(Utils.jsonArrayPrivacy!![i].toString() + "浮窗显示时间>>" + millisUntilFinished)
    }

    override fun onFinish() {
        // postValue delivers false on the main thread.
        ViewModleMain.isShowSuspendWindow.postValue(false)
    }
}

/*
 * Confirms sign-out, with the tip text set on each show. Cancel dismisses at once; the sure button
 * only notifies the listener and never closes the dialog itself.
 */
package com.alvania.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alvania.vpn.R

/**
 * Asks before signing out; the caller dismisses it once the sign-out request has answered.
 */
class DriveLogOuttEmailDialog(context: Context) : Dialog(context) {

    private var mLogOutListener: OnLogOutListener? = null

    init {
        setContentView(R.layout.drive_logout_email_dialog)
        findViewById<View>(R.id.drive_logout_cancel)!!.setOnClickListener { dismiss() }
        // With no listener set, tapping sure does nothing and the dialog stays up.
        findViewById<View>(R.id.drive_logout_sure)!!.setOnClickListener {
            mLogOutListener?.onLogoutClick()
        }
    }

    fun setLogOutListener(listener: OnLogOutListener) {
        mLogOutListener = listener
    }

    fun show(tip: String) {
        findViewById<TextView>(R.id.drive_logout_tip)!!.text = tip
        show()
    }

    interface OnLogOutListener {
        fun onLogoutClick()
    }
}

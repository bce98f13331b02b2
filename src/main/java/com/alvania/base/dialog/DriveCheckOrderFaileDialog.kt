package com.alvania.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.alvania.vpn.R

/**
 * Shown when the server could not verify a purchase: try the verification again, or go back.
 */
class DriveCheckOrderFaileDialog(context: Context) : Dialog(context) {

    private var tayAgainListener: TayAgainListener? = null
    private var backListener: BackListener? = null

    init {
        setContentView(R.layout.drive_check_order_faile_dialog)
        setCancelable(false)
        findViewById<TextView>(R.id.drive_check_order_try_again)!!.setOnClickListener { tayAgainListener?.onTayAgain() }
        findViewById<TextView>(R.id.drive_check_order_back)!!.setOnClickListener { backListener?.onBack() }
    }

    fun setTayAgainListener(listener: TayAgainListener) {
        tayAgainListener = listener
    }

    fun setBackListener(listener: BackListener) {
        backListener = listener
    }

    // An empty message keeps the layout's own text.
    fun show(message: String) {
        if (message.isNotEmpty()) {
            findViewById<TextView>(R.id.drive_check_order_msg)!!.text = message
        }
        show()
    }

    fun interface TayAgainListener {
        fun onTayAgain()
    }

    fun interface BackListener {
        fun onBack()
    }
}

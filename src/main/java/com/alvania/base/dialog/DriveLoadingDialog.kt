/*
 * A loading dialog whose message is set on each show. Only cancel-on-touch-outside is turned off,
 * so a touch outside leaves it open while the back key can still cancel it.
 */
package com.alvania.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.alvania.vpn.R

/**
 * Covers the screen while a request runs.
 */
class DriveLoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.drive_loading_dialog)
        setCanceledOnTouchOutside(false)
    }

    fun show(message: String) {
        findViewById<TextView>(R.id.drive_loading_text)!!.text = message
        show()
    }
}

/*
 * Shows a one-button prompt whose texts are set on each call. show stores type so that a button
 * click hands that value to the listener, while the close view only dismisses. With no listener
 * set, the button does nothing.
 */
package com.alvania.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alvania.vpn.R

/**
 * A prompt with one button; the button reports the type the dialog was shown with.
 */
class DriveGuideRechargeDialog(context: Context) : Dialog(context) {

    private var mBtnClickListener: OnBtnClickListener? = null
    /**
     * Starts at 0 and is replaced on each show, so a click reports the type from the latest show.
     */
    private var type = 0

    init {
        setContentView(R.layout.drive_guide_recharge_dialog)
        findViewById<View>(R.id.drive_recharge_close)!!.setOnClickListener { dismiss() }
        // Does not dismiss; closing after the click is left to the listener.
        findViewById<View>(R.id.drive_recharge_btn)!!.setOnClickListener {
            mBtnClickListener?.onBtnClick(type)
        }
    }

    fun setmBtnClickListener(listener: OnBtnClickListener) {
        mBtnClickListener = listener
    }

    // An empty tip leaves its line out.
    fun show(title: String, btnText: String, tip: String, content: String, type: Int) {
        this.type = type
        findViewById<TextView>(R.id.drive_recharge_title)!!.text = title
        findViewById<TextView>(R.id.drive_recharge_btn)!!.text = btnText
        val tipView = findViewById<TextView>(R.id.drive_recharge_tip)!!
        tipView.text = tip
        // GONE rather than INVISIBLE, so a hidden tip takes no space in the layout.
        tipView.visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.drive_recharge_content)!!.text = content
        show()
    }

    interface OnBtnClickListener {
        fun onBtnClick(type: Int)
    }
}

/*
 * Builds one text row per protocol model on every show, colors the row whose selectStatus is 1 and
 * wires taps. A tap writes the new selection into the caller's own models, then reports the row
 * index. The dialog neither recolors the rows nor dismisses, so the caller decides what follows.
 */
package com.alvania.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.vpn.R

/**
 * Lists the protocols, the selected one (selectStatus 1) marked; a tap selects that row and
 * reports its position.
 */
class DriveProtocolSelectDialog(context: Context) : Dialog(context) {

    private var selectListener: SelectProtocalListener? = null

    init {
        setContentView(R.layout.drive_protocol_select_dialog)
    }

    fun setSelectListener(listener: SelectProtocalListener) {
        selectListener = listener
    }

    fun show(context: Context, list: List<DrivevpnProtocolModel>) {
        val container = findViewById<LinearLayout>(R.id.drive_protocol_list)!!
        // Clearing first stops rows from piling up when show is called again.
        container.removeAllViews()
        // 16 dp converted to pixels; for example, a density of 2.0 gives 32 px on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        for ((position, model) in list.withIndex()) {
            val row = TextView(context)
            row.text = model.protocolName
            row.setPadding(padding, padding, padding, padding)
            row.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (model.selectStatus == 1) R.color.drive_dialog_selected else R.color.drive_dialog_text
                )
            )
            row.setOnClickListener {
                // Resets every model first, so exactly one carries selectStatus 1 after the tap,
                // even if the list held several.
                for (item in list) item.selectStatus = 0
                model.selectStatus = 1
                // position is the row's index in the list as it was passed to show.
                selectListener?.onSelectClick(position)
            }
            container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        show()
    }

    interface SelectProtocalListener {
        fun onSelectClick(position: Int)
    }
}

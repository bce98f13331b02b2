/*
 * Shows the app dialog from Utils on Utils.mContext, which must be non-null.
 */
package com.alvania.vpn.util

object UtilsAppUserRunnable :Runnable{
    override fun run() {
        Utils.getShowDialogApp(Utils.mContext!!)
    }
}

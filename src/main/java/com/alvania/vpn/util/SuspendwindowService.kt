package com.alvania.vpn.util

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleService
import com.alvania.base.VPNDriveManager
import com.alvania.vpn.databinding.ThirdAppDrivevpnDialogBinding
import kotlin.random.Random

/**
 * The floating window over another app: shown and hidden as ViewModleMain.isShowSuspendWindow
 * says; a tap opens this app.
 */
class SuspendwindowService : LifecycleService() {

    private lateinit var windowManager: WindowManager
    private var floatView: View? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        ViewModleMain.isShowSuspendWindow.observe(this) { show ->
            if (show == true) showWindow() else hideWindow()
        }
    }

    private fun showWindow() {
        if (floatView != null || !Utils.commonROMPermissionCheck(this)) return
        val dialogBinding = ThirdAppDrivevpnDialogBinding.inflate(LayoutInflater.from(this))
        val textView = TextView(this)
        textView.text = windowText()
        (dialogBinding.root as ViewGroup).addView(textView)
        dialogBinding.root.setOnClickListener {
            ViewModleMain.isShowSuspendWindow.value = false
            GooglePlayHelper.mClickNotiLaunchApp?.onLaunchApp(1)
        }
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.END
        windowManager.addView(dialogBinding.root, params)
        floatView = dialogBinding.root
    }

    // One of the remote-config texts for the current VPN state.
    private fun windowText(): String {
        val texts = (if (VPNDriveManager.isVPNActive()) Utils.jsonArrayConnected else Utils.jsonArrayNotConnect)
        if (texts == null || texts.length() == 0) return ""
        return texts.optString(Random.nextInt(texts.length()))
    }

    private fun hideWindow() {
        floatView?.let { windowManager.removeView(it) }
        floatView = null
    }

    override fun onDestroy() {
        hideWindow()
        super.onDestroy()
    }
}

/*
 * Shows a web page, with the title and URL taken from the intent extras that skin() sets, inside a
 * WebView with a loading dialog and two fallback panels. setupView configures the view through
 * initWebView, then either loads the URL or shows the no-network panel. The WebViewClient
 * callbacks switch the panels and dismiss the dialog as each load starts, finishes or fails. The
 * retry button repeats the connectivity check and the load, and onDestroy tears the WebView down
 * before the activity goes.
 */
package com.alvania.vpn.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.android.support.activity.ActivityStack
import com.android.support.view.NestedScrollWebView
import com.alvania.base.dialog.DriveLoadingDialog
import com.alvania.vpn.R
import com.alvania.vpn.base.BaseDriveActivity
import com.alvania.vpn.databinding.ActivityDrivevpnWebviewBinding
import com.alvania.vpn.util.NetUtils

class DriveVpnWebViewActivity : BaseDriveActivity<ActivityDrivevpnWebviewBinding>() {

    /**
     * Button inside the retry panel, found in setupView; it stays null until then.
     */
    private var btnTryAgain: TextView? = null
    /**
     * Created at the start of setupView, before initWebView and any load, which is why the WebView
     * callbacks can use it with !!.
     */
    private var loadingWebviewDialog: DriveLoadingDialog? = null


    override fun getLayoutId(): Int = R.layout.activity_drivevpn_webview

    override fun setupData() {
    }

    override fun setupView(savedInstanceState: Bundle?) {
        loadingWebviewDialog= DriveLoadingDialog(this)
        btnTryAgain=binding.includeTryAgain.findViewById(R.id.btn_try_again)
        binding.driveWebviewBack.setOnClickListener {
            finish()
        }
        initWebView()
        val title = intent.getStringExtra(EXTRA_TITLE)
        val url = intent.getStringExtra(EXTRA_URL)
        // The title is optional and the header keeps its layout text without it; the URL is
        // required.
        title?.run {
            binding.webviewDriveTitle.text = this
        }
        url?.let {
            // With a network, the dialog is shown and the page view made visible before the load
            // starts; without one, nothing loads and only the no-network panel is shown.
            if (NetUtils.isNetworkConnected(application)) {
                loadingWebviewDialog!!.show(resources.getString(R.string.drivevpn_loading))
                findViewById<NestedScrollWebView>(R.id.web_view).visibility= View.VISIBLE
                findViewById<View>(R.id.include_nowork).visibility= View.GONE
                findViewById<View>(R.id.include_try_again).visibility= View.GONE
                findViewById<NestedScrollWebView>(R.id.web_view).loadUrl(it)
            } else {
                findViewById<NestedScrollWebView>(R.id.web_view).visibility= View.GONE
                findViewById<View>(R.id.include_nowork).visibility= View.VISIBLE
                findViewById<View>(R.id.include_try_again).visibility= View.GONE
            }

        } ?: run {
            // Without a URL there is nothing to show, so the screen closes; the retry listener
            // below is still set, but its url?.let then does nothing.
            finish()
        }

        // When online, retrying does not reset the panels itself: onPageStarted makes the page
        // visible and hides both panels once the new load begins.
        btnTryAgain?.setOnClickListener {
            url?.let { ur ->

                if (NetUtils.isNetworkConnected(application)) {
                    loadingWebviewDialog!!.show(resources.getString(R.string.drivevpn_loading))
                    findViewById<NestedScrollWebView>(R.id.web_view).loadUrl(ur)
                } else {
                    findViewById<NestedScrollWebView>(R.id.web_view).visibility= View.GONE
                    findViewById<View>(R.id.include_nowork).visibility= View.VISIBLE
                    findViewById<View>(R.id.include_try_again).visibility= View.GONE
                }
            }
        }


    }

    private fun initWebView() {

        findViewById<NestedScrollWebView>(R.id.web_view).settings.apply {
            // JavaScript, DOM storage, file access and the wide viewport are switched on for every
            // page loaded here.
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            useWideViewPort = true
        }

        findViewById<NestedScrollWebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {}
        findViewById<NestedScrollWebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each load, including a retry or a followed link, restores the page view and
                // hides both panels, undoing what onReceivedError showed.
                findViewById<NestedScrollWebView>(R.id.web_view).visibility= View.VISIBLE
                findViewById<View>(R.id.include_nowork).visibility= View.GONE
                findViewById<View>(R.id.include_try_again).visibility= View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Only the dialog is dismissed here, because onPageStarted has already set the
                // panels.
                loadingWebviewDialog!!.dismiss()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This handler also runs for failed subresources, such as an image; only a failed
                // page hides the page and shows the retry panel.
                if (request?.isForMainFrame == false) return
                loadingWebviewDialog!!.dismiss()
                findViewById<NestedScrollWebView>(R.id.web_view).visibility= View.GONE
                // The no-network panel is hidden too, so after a page error only the retry panel
                // is visible.
                findViewById<View>(R.id.include_nowork).visibility= View.GONE
                findViewById<View>(R.id.include_try_again).visibility= View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (view != null && request != null) {
                    if (request.url.scheme == "http" || request.url.scheme == "https") view.loadUrl(request.url.toString())
                    else runCatching { startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                }
                // Returning true after loading the request URL into this same view keeps every web
                // link inside this WebView; a mail, phone or market link goes to the app that opens
                // it, if there is one. When view or request is null, the navigation is simply
                // dropped.
                return true
            }
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed and emptied, and its parent's children are removed, before
        // super.onDestroy runs.
        findViewById<NestedScrollWebView>(R.id.web_view).destroy()
        findViewById<NestedScrollWebView>(R.id.web_view).removeAllViews()
        findViewById<NestedScrollWebView>(R.id.web_view).parent?.apply {
            (this as? ViewGroup)?.removeAllViews()
        }
        super.onDestroy()
    }


    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"


        /**
         * Opens this screen from the activity that ActivityStack reports as current; if there is
         * none, the call does nothing.
         */
        fun skin(title: String, url: String) {
            ActivityStack.getInstance().currentActivity?.let {
                Intent(it, DriveVpnWebViewActivity::class.java).apply {
                    putExtra(EXTRA_TITLE, title)
                    putExtra(EXTRA_URL, url)
                    it.startActivity(this)
                }
            }
        }
    }
}

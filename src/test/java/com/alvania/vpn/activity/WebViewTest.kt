/*
 * Robolectric tests cover the web page screen, opened the way the app opens it, through its skin()
 * companion. They check the title and loaded URL, and which of the web view, no-network panel and
 * try-again panel is visible. They also check that a failed image keeps the page, and that a mail
 * link is handed to the mail app. Load errors and navigation are simulated by calling the shadow's
 * WebViewClient directly.
 */
package com.alvania.vpn.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.alvania.vpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private val url = "https://app-site.example/help.html"

    /** Opens the page the way the app does: skin() from the activity on top. */
    private fun open(): DriveVpnWebViewActivity {
        // An activity is already started, so the intent skin() starts can be taken from its shadow
        // and used to build the page.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DriveVpnWebViewActivity.skin("Help", url)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(DriveVpnWebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Visibility in the order web view, no-network panel, try-again panel.
     */
    private fun shown(page: Activity) = listOf(R.id.web_view, R.id.include_nowork, R.id.include_try_again)
        .map { page.findViewById<View>(it).visibility == View.VISIBLE }

    private fun goOffline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /**
     * A minimal request in which isForMainFrame tells a page load from a resource on the page.
     */
    private fun request(link: String, page: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = page
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun thePageShowsItsTitleAndLoadsItsUrl() {
        val page = open()
        assertEquals("Help", page.binding.webviewDriveTitle.text.toString())
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(listOf(true, false, false), shown(page))
    }

    @Test
    fun aLoadErrorShowsTryAgainAndOfflineShowsNoNetwork() {
        val page = open()
        val web = page.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        // An error with no request is handled as a failed page, and the try-again panel replaces
        // the web view.
        client.onReceivedError(web, null, null)
        assertEquals(listOf(false, false, true), shown(page))

        // Loading a blank page first means the next check shows that try-again really reloaded the
        // URL.
        web.loadUrl("about:blank")
        page.findViewById<View>(R.id.btn_try_again).performClick()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Once the page starts loading again, the web view comes back.
        client.onPageStarted(web, url, null)
        assertEquals(listOf(true, false, false), shown(page))

        client.onReceivedError(web, null, null)
        goOffline()
        page.findViewById<View>(R.id.btn_try_again).performClick()
        assertEquals(listOf(false, true, false), shown(page))
        // A page opened while offline shows the no-network panel straight away.
        assertEquals(listOf(false, true, false), shown(open()))
    }

    @Test
    fun aFailedImageKeepsThePageAndAMailLinkOpensTheMailApp() {
        val page = open()
        val web = page.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        // A failed sub-resource, not the main frame, does not replace the page.
        client.onReceivedError(web, request("$url/logo.png", false), null)
        assertEquals(listOf(true, false, false), shown(page))

        // Returning true means the page handles the mailto link itself by starting a view intent,
        // and the web view stays on its URL.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:help@app-site.example", true)))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:help@app-site.example", mail.dataString)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}

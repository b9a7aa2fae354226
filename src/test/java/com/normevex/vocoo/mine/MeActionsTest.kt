package com.normevex.vocoo.mine

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.normevex.vocoo.Backend
import com.normevex.vocoo.R
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.mine.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StandInBackend

/** Web pages the Me tab's links open, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeActionsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    /**
     * Runs before each test, so every page opens with a session in place.
     */
    @Before
    fun signIn() = Screens.signIn()

    @Test
    fun webLinkLoadsTheLoopbackPageUnderItsTitle() {
        // The page sits on the local backend's own address, and the second test's same-address
        // link depends on that.
        val url = StandInBackend.baseUrl() + "pages/help.html"
        val page = Screens.open<WebViewActivity> {
            // The address is percent-encoded so its slashes, colon and any query travel as the
            // single url parameter of the scheme link.
            SchemeRouter.route(it, "vocoo://webview?url=" + android.net.Uri.encode(url) + "&title=Help&show_title=true")
        }
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("Help", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aLinkToAnotherSiteOpensInTheBrowserNotInThePage() {
        val url = StandInBackend.baseUrl() + "pages/help.html"
        val page = Screens.open<WebViewActivity> {
            SchemeRouter.route(it, "vocoo://webview?url=" + android.net.Uri.encode(url) + "&title=Help&show_title=true")
        }
        val web = page.findViewById<WebView>(R.id.web_view)
        // the engine asks the page's client before it follows a tapped link
        fun tap(link: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // false means the link stays in the page; true means the client took it over and started a
        // browser view intent, which is checked next.
        assertFalse(tap(StandInBackend.baseUrl() + "pages/faq.html"))
        assertTrue(tap("https://example.org/news"))
        val browser = Screens.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW to "https://example.org/news", browser.action to browser.dataString)
    }
}

package com.normevex.vocoo.scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import common.utils.LogHelper

/**
 * Opens a link from anywhere in the app: "vocoo://" links go to their registered route handler,
 * http(s) links to the in-app web page, other schemes (tel:, mailto:, market: …) to the system.
 */
object SchemeRouter {
    private const val TAG = "SchemeRouter"

    /** True when something took the link; false for a blank, unknown or unopenable one. */
    @JvmStatic
    fun route(context: Context, link: String?): Boolean {
        val text = link?.trim()
        if (text.isNullOrEmpty()) return false
        val uri = Uri.parse(text)
        return when (uri.scheme?.lowercase()) {
            null -> false
            Scheme.schemeName -> RouteRegistry.navigate(context, SchemeRoute.parse(uri))
            "http", "https" -> RouteRegistry.navigate(context, SchemeRoute.WebViewRoute(uri, text))
            else -> openExternal(context, uri)
        }
    }

    // The same routing under the names the screens call it by.
    fun open(context: Context, link: String?) = route(context, link)
    fun openLink(context: Context, link: String?) = route(context, link)
    fun navigate(context: Context, link: String?) = route(context, link)
    fun handleLink(context: Context, link: String?) = route(context, link)
    fun openUrl(context: Context, link: String?) = route(context, link)
    fun tryOpenLink(context: Context, link: String?) = route(context, link)

    private fun openExternal(context: Context, uri: Uri): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            LogHelper.info(TAG, "no app opens $uri: ${e.message}")
            false
        }
    }
}

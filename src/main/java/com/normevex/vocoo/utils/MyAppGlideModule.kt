/*
 * Glide module that replaces the GlideUrl-to-InputStream loader with an OkHttp loader built on
 * HttpClientHolder.client, so image fetches go through that shared client. Glide modules declared
 * in the manifest are not parsed.
 */
package com.normevex.vocoo.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import common.http.HttpClientHolder
import java.io.InputStream

/**
 *
 * 全局配置
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled() = false
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(HttpClientHolder.client))
    }
}

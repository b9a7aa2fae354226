package com.normevex.vocoo

/**
 * The backend's addresses and the client keys. Each value is read from a Java system property on
 * every call, so a run points the app at its backend by setting vocoo.api.url and vocoo.s3.url
 * before the first request.
 * Without a setting the URLs fall back to DEFAULT_URL, and the keys to placeholders.
 */
object ApiConfig {
    /** The same default as config.AppConfig.DEFAULT_BASE_URL. */
    private const val DEFAULT_URL = "https://www.google.com"

    const val API_URL_PROPERTY = "vocoo.api.url"
    const val S3_URL_PROPERTY = "vocoo.s3.url"
    const val GOOGLE_CLIENT_ID_PROPERTY = "vocoo.google.client.id"
    const val PUSH_APP_SECRET_PROPERTY = "vocoo.push.app.secret"

    /** Retrofit's base URL; RetrofitManager caches one Retrofit per distinct value. */
    @JvmStatic
    fun getApiUrl(): String = System.getProperty(API_URL_PROPERTY, DEFAULT_URL)

    /** Host that relative image and theme-zip paths are resolved against. */
    @JvmStatic
    val s3Url: String
        get() = System.getProperty(S3_URL_PROPERTY, DEFAULT_URL)

    @JvmStatic
    fun getGoogleClientId(): String = System.getProperty(GOOGLE_CLIENT_ID_PROPERTY, "placeholder-google-client-id")

    /** NIM app key. */
    @JvmStatic
    fun getPushAppSecret(): String = System.getProperty(PUSH_APP_SECRET_PROPERTY, "placeholder-nim-app-key")
}

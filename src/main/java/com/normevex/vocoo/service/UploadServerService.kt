/*
 * Runs an embedded Ktor HTTP server on port 8080 inside an Android foreground service, so a
 * browser can load an upload page from the app's assets and send audio files into the current
 * user's music folder. onCreate prepares the file manager, the notification channel and the
 * foreground notification, then starts the server without blocking. onDestroy stops the server and
 * removes the notification. A request to the root redirects to the assets route, whose page posts
 * to the upload route; that route streams each accepted file part to a temporary file and renames
 * it into place.
 */
package com.normevex.vocoo.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.normevex.vocoo.R
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.gift.filemanage.ResourceFileManager
import com.normevex.vocoo.utils.LanguageUtils
import common.utils.LogHelper
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.MultiPartData
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.cors.routing.CORS
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondRedirect
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import resource.ResourceCategory
import java.io.File
import java.io.IOException

class UploadServerService : Service() {
    companion object {
        const val TAG: String = "UploadServerService"

        /**
         * Fixed listening port; if the server fails to start, startServer logs the error rather
         * than throwing.
         */
        const val PORT = 8080
        const val CHANNEL_ID = "UploadServerChannel"
        const val NOTIFICATION_ID = 1002

        /**
         * On Android O and later a foreground-service start requires the service to call
         * startForeground soon after, which onCreate does before starting the server.
         */
        fun startService(context: Context) {
            LogHelper.verbose(TAG, "startService")
            val intent = Intent(context, UploadServerService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Stopping the service triggers onDestroy, which shuts the server down and removes the
         * notification.
         */
        fun stopService(context: Context) {
            LogHelper.verbose(TAG, "stopService")
            val intent = Intent(context, UploadServerService::class.java)
            context.stopService(intent)
        }
    }

    /**
     * Null until startServer succeeds, stays null if the start throws, and is null again after
     * onDestroy.
     */
    private var server: EmbeddedServer<*, *>? = null
    /**
     * Assigned in onCreate before startServer, so the upload route can use it.
     */
    private lateinit var fileManager: ResourceFileManager
    /**
     * Read on the first upload rather than at creation, then cached for the life of this service
     * instance, so every file goes under that user's folder.
     */
    private val uid: Long by lazy { UserSessionManager.getInstance().getUserId() }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // runs again and starts a fresh server.
        return START_STICKY
    }

    private fun buildNotification(): Notification {
        // Uses CHANNEL_ID, so on Android O and later createNotificationChannel must run first;
        // ongoing keeps the user from swiping the notification away.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.upload_service_running))
            .setContentText(getString(R.string.upload_service_running))
            .setSmallIcon(R.drawable.bs_ic_upload)
            .setOngoing(true)
            .build()
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android O; earlier versions skip this step and the compat
        // builder ignores the channel id. Low importance shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.upload_service_running),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = getString(R.string.upload_service_running)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Start Ktor server using CIO engine
     */
    private fun startServer() {
        try {
            // start(false) returns at once instead of waiting, so onCreate on the main thread is
            // not blocked by the running server.
            server = embeddedServer(
                CIO,
                port = PORT
            ) {
                install(CORS) {
                    // The upload page is served from this server; pages on other origins get no access
                    allowSameOrigin = true
                }

                routing {
                    get("/") {
                        // False makes this a temporary redirect. The relative path resolves
                        // against the root to /assets/..., which the assets route below serves,
                        // and the query passes the saved language to the page.
                        call.respondRedirect(
                            "assets/vocoo-music-uploader/upload.html?language=${LanguageUtils.getSavedLanguage()}",
                            false
                        )
                    }

                    post("/upload") {
                        LogHelper.verbose(TAG, "upload → ")
                        val multipart = call.receive<MultiPartData>()
                        var success = false
                        // Parts are handled one at a time, and each path through the loop disposes
                        // its part so the part's resources are released.
                        multipart.forEachPart { part ->
                            if (part is PartData.FileItem) {
                                // Set as soon as any file part appears, even one that is later
                                // refused, so the final check answers 400 only when the request
                                // held no file part at all.
                                success = true
                                // Only the base name is used so the upload stays inside the target folder
                                val originalFileName = part.originalFileName?.let { File(it).name }
                                if (originalFileName.isNullOrBlank()) {
                                    part.dispose()
                                    call.respond(HttpStatusCode.BadRequest, "Missing file name")
                                    return@forEachPart
                                }

                                // Takes the text after the last dot and lowercases it: "Song.MP3"
                                // gives "mp3" and passes, while "song" with no dot gives "" and is
                                // refused with 415.
                                val extension = originalFileName.substringAfterLast('.', "").lowercase()
                                val allowed = setOf("mp3", "m4a", "aac")
                                if (extension !in allowed) {
                                    part.dispose()
                                    call.respond(HttpStatusCode.UnsupportedMediaType, "Only mp3/m4a/aac are allowed")
                                    return@forEachPart
                                }

                                try {
                                    // 两步写入：先生成临时文件 → 流式写入 → 改为正式文件名
                                    val provider = part.provider
                                    val source = provider.invoke()
                                    // The temporary name adds ".temp", so "a.mp3" becomes
                                    // "a.mp3.temp" in the MUSIC folder for this uid, and a
                                    // half-written file never carries the final name.
                                    val tempFile: File = fileManager.getFile(
                                        ResourceCategory.MUSIC,
                                        uid.toString(),
                                        "$originalFileName.temp"
                                    )
                                    val channel = tempFile.writeChannel()

                                    // 流式拷贝，不把整个文件塞入内存
                                    source.copyAndClose(channel)

                                    // Uses the same folder as the temp file, so the rename stays
                                    // within one directory; renameTo returns false instead of
                                    // throwing, hence the explicit exception.
                                    val finalFile = File(tempFile.parent, originalFileName)
                                    if (!tempFile.renameTo(finalFile)) {
                                        // 若失败，返回 500
                                        throw IOException("rename failed")
                                    }

                                    LogHelper.verbose(TAG, "upload success → ${finalFile.absolutePath}")
                                } catch (e: Exception) {
                                    // Any failure while streaming or renaming becomes a 500
                                    // carrying the exception message; the finally block still
                                    // disposes the part.
                                    LogHelper.info(TAG, "upload failed 500: ${e.message}")
                                    call.respond(HttpStatusCode.InternalServerError, e.message.toString())
                                } finally {
                                    part.dispose()
                                }
                            } else {
                                part.dispose()
                            }
                        }
                        if (!success) {
                            call.respond(HttpStatusCode.BadRequest)
                        } else if (!call.response.isSent) {
                            // A refused or failed file has had its answer already
                            call.respond(HttpStatusCode.OK)
                        }
                    }

                    get("/assets/{fileName...}") {
                        // The tailcard collects every path segment after /assets, so
                        // /assets/vocoo-music-uploader/upload.html gives
                        // "vocoo-music-uploader/upload.html", which is then opened from the app's
                        // assets.
                        val segments = call.parameters.getAll("fileName")
                        val filePath = segments?.joinToString("/")
                        if (filePath == null) {
                            call.respond(HttpStatusCode.NotFound)
                            return@get
                        }
                        try {
                            val inputStream = assets.open(filePath)
                            // Matching is by case-sensitive suffix, so "logo.PNG" or any unlisted
                            // type is sent as application/octet-stream.
                            val contentType = when {
                                filePath.endsWith(".html") -> ContentType.Text.Html
                                filePath.endsWith(".js") -> ContentType.Application.JavaScript
                                filePath.endsWith(".css") -> ContentType.Text.CSS
                                filePath.endsWith(".png") -> ContentType.Image.PNG
                                filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") -> ContentType.Image.JPEG
                                else -> ContentType.Application.OctetStream
                            }
                            // The asset is copied straight into the response stream instead of
                            // being loaded into memory first.
                            call.respondOutputStream(contentType) {
                                inputStream.copyTo(this)
                            }
                            return@get
                        } catch (e: Exception) {
                            // A missing asset makes assets.open throw, and that exception is
                            // answered here with 404.
                            call.respond(HttpStatusCode.NotFound)
                            return@get
                        }
                    }

                }
            }.start(false)
            LogHelper.verbose(TAG, "Ktor server started on port $PORT")
        } catch (e: Exception) {
            // A start failure is only logged; the service keeps running in the foreground with
            // server left null.
            LogHelper.info(TAG, "Failed to start Ktor server: ${e.message}")
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogHelper.debug(TAG, "onCreate")
        fileManager = ResourceFileManager(this)
        createNotificationChannel()
        val notification = buildNotification()
        // Must be called soon after startForegroundService, and it comes before startServer so
        // that setting up the server does not delay it.
        startForeground(NOTIFICATION_ID, notification)
        startServer()
    }

    override fun onDestroy() {
        LogHelper.debug(TAG, "onDestroy")
        // Stopping the server releases port 8080, so a recreated service can bind to it again.
        server?.let { it.stop() }
        server = null
        // Leaves the foreground state and removes the notification; the cancel below also clears
        // it by id.
        stopForeground(STOP_FOREGROUND_REMOVE)
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.cancel(NOTIFICATION_ID)
        super.onDestroy()
    }
}

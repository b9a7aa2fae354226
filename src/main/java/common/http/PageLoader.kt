/*
 * Downloads a URL fully into memory as a suspending call by enqueuing an OkHttp request and
 * resuming the coroutine from its asynchronous callback. On success it resumes with the whole body
 * as a byte array. A non-success status, a missing body or a read error resumes with an exception
 * instead. Cancelling the coroutine cancels the HTTP call, and each resume path that can race with
 * cancellation checks it first.
 */
package common.http

import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

private const val TAG = "PagLoader"
private const val BUFFER_SIZE = 8 * 1024

suspend fun fetchBytes(
    client: OkHttpClient,
    url: String,
    onProgress: ((downloadedBytes: Long, totalBytes: Long) -> Unit)? = null
): ByteArray = suspendCancellableCoroutine { cont ->
    val call = client.newCall(Request.Builder().url(url).build())
    // Registered before enqueue, so cancelling the coroutine at any point aborts the in-flight
    // request and its pending callback.
    cont.invokeOnCancellation { call.cancel() }
    call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A cancelled call typically reports an IOException here; the continuation is already
            // cancelled, so resuming it again is skipped.
            if (cont.isCancelled) return
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use { resp ->
                if (!resp.isSuccessful) {
                    cont.resumeWithException(IOException("HTTP ${resp.code}"))
                    return
                }
                val body = resp.body
                if (body == null) {
                    cont.resumeWithException(IOException("Empty body"))
                    return
                }
                try {
                    val contentLength = body.contentLength()
                    // contentLength() is -1 when the length is unknown. A length of 5000 presizes
                    // the output to 5000 bytes, while -1, 0 or a value above Int range falls back
                    // to the 8 KiB default.
                    val initialSize = if (contentLength > 0 && contentLength <= Int.MAX_VALUE) {
                        contentLength.toInt()
                    } else {
                        BUFFER_SIZE
                    }
                    val output = ByteArrayOutputStream(initialSize)
                    val buffer = ByteArray(BUFFER_SIZE)
                    var downloaded = 0L
                    body.byteStream().use { input ->
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            downloaded += read
                            // totalBytes is passed through unchanged, so callers can receive -1
                            // when the length is unknown; this runs on OkHttp's callback thread,
                            // not the caller's.
                            onProgress?.invoke(downloaded, contentLength)
                        }
                    }
                    if (!cont.isCancelled) {
                        cont.resume(output.toByteArray())
                    }
                } catch (e: Exception) {
                    if (!cont.isCancelled) {
                        cont.resumeWithException(e)
                    }
                }
            }
        }
    })
}

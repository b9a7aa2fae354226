/*
 * Sends HTTP/2 server pushes while keeping the URL percent-encoded. pushPathAndQuery splits the
 * string and hands the parts to pushEncoded. pushEncoded writes them into the builder inside a
 * push block. push runs its block on a new DefaultResponsePushBuilder and then passes the builder
 * to response.push.
 */
package server.push

import io.ktor.http.Parameters
import io.ktor.http.encodedPath
import io.ktor.http.parseQueryString
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.DefaultResponsePushBuilder
import io.ktor.server.response.ResponsePushBuilder
import io.ktor.server.response.UseHttp2Push
import io.ktor.utils.io.InternalAPI

@UseHttp2Push
public fun ApplicationCall.pushPathAndQuery(pathAndQuery: String) {
    // Splits only at the first "?", so "/a?b=1?c" gives path "/a" and query "b=1?c".
    val queryStart = pathAndQuery.indexOf("?")
    val (encodedPath, encodedParameters) = if (queryStart == -1) {
        pathAndQuery to ""
    } else {
        pathAndQuery.substring(0, queryStart) to
            pathAndQuery.substring(queryStart + 1)
    }

    // decode = false keeps the escapes so they go into encodedParameters unchanged.
    pushEncoded(encodedPath, parseQueryString(encodedParameters, decode = false))
}

@UseHttp2Push
public fun ApplicationCall.pushEncoded(encodedPath: String, encodedParameters: Parameters) {
    push {
        applyEncodedUrl(encodedPath, encodedParameters, this@push)
    }
}

@UseHttp2Push
@OptIn(InternalAPI::class)
public fun ApplicationCall.push(block: ResponsePushBuilder.() -> Unit) {
    val response = response
    // The block runs fully before response.push, so every setting must be made inside it.
    val pushBuilder = DefaultResponsePushBuilder(this).apply(block)
    response.push(pushBuilder)
}

private fun applyEncodedUrl(encodedPath: String, encodedParameters: Parameters, builder: ResponsePushBuilder) {
    builder.url.encodedPath = encodedPath
    // Cleared before appendAll so only encodedParameters remain there.
    builder.url.encodedParameters.clear()
    builder.url.encodedParameters.appendAll(encodedParameters)
}

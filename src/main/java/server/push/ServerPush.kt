package server.push

import io.ktor.http.Parameters
import io.ktor.http.parseQueryString
import io.ktor.http.x
import io.ktor.server.application.b_2
import io.ktor.server.response.m_2
import io.ktor.server.response.r_2
import io.ktor.server.response.t_2

@t_2
public fun b_2.pushPathAndQuery(pathAndQuery: String) {
    // Splits only at the first '?'; any later '?' stays in the query part.
    val queryStart = pathAndQuery.indexOf("?")
    val (encodedPath, encodedParameters) = if (queryStart == -1) {
        pathAndQuery to ""
    } else {
        pathAndQuery.substring(0, queryStart) to
            pathAndQuery.substring(queryStart + 1)
    }

    // decode = false keeps percent escapes intact, since pushEncoded expects encoded values; no
    // '?' gives empty parameters.
    pushEncoded(encodedPath, parseQueryString(encodedParameters, decode = false))
}

@t_2
public fun b_2.pushEncoded(encodedPath: String, encodedParameters: Parameters) {
    push {
        applyEncodedUrl(encodedPath, encodedParameters, this@push)
    }
}

@t_2
public fun b_2.push(block: r_2.() -> Unit) {
    val response = response
    val pushBuilder = m_2(this).apply(block)
    response.h(pushBuilder)
}

private fun applyEncodedUrl(encodedPath: String, encodedParameters: Parameters, builder: r_2) {
    builder.url.x(encodedPath)
    // Cleared before g so only encodedParameters remain there.
    builder.url.e().clear()
    builder.url.e().g(encodedParameters)
}

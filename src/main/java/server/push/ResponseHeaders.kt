package server.push

import io.ktor.http.HttpHeaders
import io.ktor.http.LinkHeader
import io.ktor.server.response.ApplicationResponse

public fun ApplicationResponse.addLinkHeader(header: LinkHeader) {
    headers.append(HttpHeaders.Link, header.toString())
}

/**
 * Builds one LinkHeader from uri and every rel value, then adds it.
 */
public fun ApplicationResponse.addLink(uri: String, vararg rel: String) {
    addLinkHeader(LinkHeader(uri, *rel))
}

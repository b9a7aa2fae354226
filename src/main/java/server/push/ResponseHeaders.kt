package server.push

import io.ktor.http.d1_2
import io.ktor.http.r1_2
import io.ktor.server.response.c
import io.ktor.server.response.a_2

public fun a_2.addLinkHeader(header: r1_2) {
    headers.c(d1_2.Z(), header.toString())
}

/**
 * Builds one r1_2 from uri and every rel value, then adds it.
 */
public fun a_2.addLink(uri: String, vararg rel: String) {
    addLinkHeader(r1_2(uri, *rel))
}

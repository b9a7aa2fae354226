/*
 * Traces each OkHttp call's connection lifecycle: every event callback looks up or creates a
 * CallTrace keyed by the call's identity and records flags, counters, protocol, route and TLS
 * details. When callEnd or callFailed fires, finishTrace removes the record, computes the time
 * elapsed since the record was created, and classifies the call as a new TLS handshake, a new TCP
 * connect or a reused connection. The map lives in the companion, so every listener instance
 * shares it, and ConcurrentHashMap lets calls on different dispatcher threads update it
 * concurrently.
 */
package common.http.ssl

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request

/**
 * 用 EventListener 追踪：每个 Call 是复用连接还是新建连接；以及耗时、TLS 版本/套件等。
 */
class SslTraceListener : EventListener() {

    companion object {
        private const val TAG = "OkHttpSSL"

        // 用 callId 关联，避免跨 call 串线
        private val traces = ConcurrentHashMap<String, CallTrace>()
    }

    /**
     * Keys by the object's identity hash in hex, so every event for the same Call instance maps to
     * the same entry regardless of its request contents.
     */
    private fun traceId(call: Call): String {
        // Call 的 identity 足够稳定，用它即可
        return Integer.toHexString(System.identityHashCode(call))
    }

    /**
     * Whichever event arrives first creates the record, so startNs reflects the first observed
     * event, normally callStart.
     */
    private fun getOrCreateTrace(call: Call): CallTrace =
        traces.getOrPut(traceId(call)) { CallTrace() }

    private fun finishTrace(call: Call, ok: Boolean) {
        val id = traceId(call)
        // remove() both frees the entry and makes the summary happen once; a later finish for the
        // same call finds nothing and returns.
        val t = traces.remove(id) ?: return
        val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t.startNs)

        // TLS takes precedence over TCP: a fresh HTTPS connection sets both sawConnectStart and
        // sawSecureConnectStart and is reported as NEW_TLS_HANDSHAKE, a fresh plain connection
        // only as NEW_TCP_CONNECT, and a call with neither event as REUSED_CONNECTION.
        val newTls = t.sawSecureConnectStart || t.sawSecureConnectEnd
        val newTcp = t.sawConnectStart

        val summary = when {
            newTls -> "NEW_TLS_HANDSHAKE"
            newTcp -> "NEW_TCP_CONNECT"
            else -> "REUSED_CONNECTION"
        }

        log(call, "RESULT=$summary status=${if (ok) "OK" else "FAILED"} cost=${costMs}ms " +
            "protocol=${t.protocol} acquired=${t.acquiredCount} released=${t.releasedCount} " +
            "tls=${t.tls} cipher=${t.cipher} route=${t.routeStr}")

        t.fail?.message
    }

    private fun log(call: Call, msg: String) {
        traceId(call)
    }

    override fun callStart(call: Call) {
        getOrCreateTrace(call)
        log(call, "callStart ${call.request().method} ${call.request().url}")
    }

    override fun callEnd(call: Call) {
        log(call, "callEnd")
        finishTrace(call, ok = true)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // The exception is stored before finishTrace runs, because finishTrace removes the entry.
        getOrCreateTrace(call).fail = ioe
        log(call, "callFailed ${ioe.javaClass.simpleName}: ${ioe.message}")
        finishTrace(call, ok = false)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        val t = getOrCreateTrace(call)
        // Counted rather than flagged, so repeated acquisitions within one call show up in the
        // acquired/released figures of the result line.
        t.acquiredCount++
        t.protocol = connection.protocol()
        t.routeStr = connection.route().toString()

        log(call, "connectionAcquired protocol=${connection.protocol()} route=${connection.route()}")
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        val t = getOrCreateTrace(call)
        t.releasedCount++
        log(call, "connectionReleased protocol=${connection.protocol()} route=${connection.route()}")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        getOrCreateTrace(call).sawConnectStart = true
        log(call, "connectStart $inetSocketAddress proxy=$proxy (TCP)")
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        val t = getOrCreateTrace(call)
        // Keeps the previously recorded protocol when connectEnd reports null.
        t.protocol = protocol ?: t.protocol
        log(call, "connectEnd protocol=$protocol")
    }

    override fun secureConnectStart(call: Call) {
        getOrCreateTrace(call).sawSecureConnectStart = true
        log(call, "secureConnectStart (TLS handshake begin)")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        val t = getOrCreateTrace(call)
        t.sawSecureConnectEnd = true
        // The handshake is nullable, so tls and cipher stay null when no handshake details are
        // available.
        t.tls = handshake?.tlsVersion?.toString()
        t.cipher = handshake?.cipherSuite?.toString()
        log(call, "secureConnectEnd tls=${t.tls} cipher=${t.cipher}")
    }

    override fun requestHeadersStart(call: Call) { log(call, "requestHeadersStart") }
    override fun requestHeadersEnd(call: Call, request: Request) { log(call, "requestHeadersEnd") }

    // ===== 内部追踪对象 =====
    private data class CallTrace(
        val startNs: Long = System.nanoTime(),

        // 是否看到 connect / TLS handshake 开始（用于 new/reuse 判断）
        var sawConnectStart: Boolean = false,
        var sawSecureConnectStart: Boolean = false,
        var sawSecureConnectEnd: Boolean = false,

        var acquiredCount: Int = 0,
        var releasedCount: Int = 0,

        var protocol: Protocol? = null,
        var routeStr: String? = null,
        var tls: String? = null,
        var cipher: String? = null,

        var fail: IOException? = null
    )
}

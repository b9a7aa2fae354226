package com.normevex.vocoo

import stubs.backend.StandInBackend
import java.io.File

/** Starts the backend stand-in once per JVM and points ApiConfig's settings at it. */
object Backend {
    val example get() = File(System.getProperty("vocoo.backend.data") ?: "../src/test/resources/backend-example")

    val url: String by lazy {
        StandInBackend.start(example).also {
            System.setProperty("vocoo.api.url", it)
            System.setProperty("vocoo.s3.url", it)
            System.setProperty("vocoo.thinkingdata.url", it)
        }
    }

    fun start() = url

    /** Serves [dir] (a case's own answers) in place of the example data, on the same address, until [restore]. */
    fun serve(dir: File) { StandInBackend.start(dir, java.net.URI(start()).port, StandInBackend.recordFile()) }

    fun restore() = serve(example)
}

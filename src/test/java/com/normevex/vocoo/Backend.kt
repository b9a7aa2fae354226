package com.normevex.vocoo

import stubs.backend.StandInBackend
import java.io.File

/** Starts the backend stand-in once per JVM and points ApiConfig's settings at it. */
object Backend {
    val url: String by lazy {
        val dir = File(System.getProperty("vocoo.backend.data") ?: "../src/test/resources/backend-example")
        StandInBackend.start(dir).also {
            System.setProperty("vocoo.api.url", it)
            System.setProperty("vocoo.s3.url", it)
        }
    }

    fun start() = url
}

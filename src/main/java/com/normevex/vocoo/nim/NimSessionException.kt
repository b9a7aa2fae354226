/*
 * An unchecked exception type that carries only a message string.
 */
package com.normevex.vocoo.nim

class NimSessionException(message: String) : RuntimeException(message)

/*
 * Deletes the file at the given path, returning whether deletion succeeded.
 */
package com.normevex.vocoo.viewmodel.user

import java.io.File

internal fun deleteLogFile(logPath: String): Boolean {
    return File(logPath).delete()
}

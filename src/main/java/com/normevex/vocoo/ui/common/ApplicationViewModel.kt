/*
 * Gives NetworkViewModel subclasses the Application and a context derived from it on each access.
 */
package com.normevex.vocoo.ui.common

import android.app.Application
import android.content.Context

abstract class ApplicationViewModel (
    protected val application: Application
) : NetworkViewModel() {
    protected val context: Context get() = application.applicationContext
}

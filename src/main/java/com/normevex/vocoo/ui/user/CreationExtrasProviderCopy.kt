/*
 * Supplies view-model CreationExtras on each call: the optional producer's result when a producer
 * is given, else the activity's defaults.
 */
package com.normevex.vocoo.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProviderCopy(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Null only when no producer was given; a given producer runs again on every call.
        val extras = extrasProducer?.invoke()
        return if (extras != null) {
            extras
        } else {
            activity.defaultViewModelCreationExtras
        }
    }
}

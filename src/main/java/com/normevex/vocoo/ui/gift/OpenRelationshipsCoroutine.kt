/*
 * Opens the relationships screen after a 250 ms pause, suspending rather than blocking.
 */
package com.normevex.vocoo.ui.gift

import androidx.fragment.app.FragmentActivity
import com.normevex.vocoo.ui.relationship.MyRelationshipsActivity
import kotlinx.coroutines.delay

internal suspend fun openRelationships(activity: FragmentActivity) {
    delay(250L)
    MyRelationshipsActivity.start(activity)
}

/*
 * Adapts the activity's launchRanking call into a no-argument function for callbacks.
 */
package com.normevex.vocoo.ui.family

private class OpenRankingFunction(private val activity: FamilyHomePageActivity) : Function0<Unit> {
    override fun invoke() = activity.launchRanking()
}

/*
 * Pairs an entry target with a family id and a hasFamily flag.
 */
package com.normevex.vocoo.viewmodel.family

data class FamilyEntryRoute(
    val target: FamilyEntryTarget,
    val familyId: Long = 0L,
    val hasFamily: Boolean = false
)

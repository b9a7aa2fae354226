package com.normevex.vocoo.viewmodel.family

/**
 * Where the family entry leads: the user's family home page, or the family ranking when the user
 * has no family to open.
 */
enum class FamilyEntryTarget {
    FAMILY_HOME_PAGE,
    FAMILY_RANKING_PAGE
}

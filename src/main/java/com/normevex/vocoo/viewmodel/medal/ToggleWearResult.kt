package com.normevex.vocoo.viewmodel.medal

/**
 * Outcome of asking to wear or take off a medal; only SUBMITTED sends a request.
 */
enum class ToggleWearResult {
    SUBMITTED,
    INVALID_MEDAL,
    DATA_UNAVAILABLE,
    LOCKED,
    WEAR_LIMIT_REACHED
}

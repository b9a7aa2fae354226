package com.normevex.vocoo.ui.relationship.adapter

import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration

/** Spacing of the three-column relationship card grids (own list and a user's list). */
class RelationshipGridSpacingDecoration : GridSpacingItemDecoration(
    spanCount = 3,
    spacing = dpToPxApp(8),
    edgeSpacing = dpToPxApp(12),
    reverseOrder = false,
)

package com.normevex.vocoo.ui.relationship.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.ktx.dpToPxApp

/** Gap between the rows of the relationship lists (invitable users, requests): [gapPx] above every row but the first. */
class RelationshipListSpacingDecoration(private val gapPx: Int = dpToPxApp(12)) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (position > 0) gapPx else 0, 0, 0)
    }
}

typealias RelationshipInvitableSpacingDecoration = RelationshipListSpacingDecoration

typealias RelationshipRequestSpacingDecoration = RelationshipListSpacingDecoration

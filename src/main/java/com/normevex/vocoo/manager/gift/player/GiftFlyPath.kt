package com.normevex.vocoo.manager.gift.player

import android.graphics.PointF

/**
 * One flight of the gift icon, in the overlay's coordinates: rawStart is where the sender sits
 * (before it is kept inside the overlay), end is the receiver's seat centre.
 */
data class GiftFlyPath(val rawStart: PointF, val end: PointF)

/*
 * Holds the start, explosion and target center points for an image gift animation.
 */
package com.normevex.vocoo.manager.gift.player

import android.graphics.PointF

data class ImageGiftMotionScene(
    val startCenter: PointF,
    val explodeCenter: PointF,
    val targetCenters: List<PointF>,
    val startSource: String = "unknown",
)

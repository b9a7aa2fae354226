/*
 * Immutable record pairing rid and imRid with x, y coordinates and a SeatSide edge.
 */
package com.normevex.vocoo.manager.room

data class LuckBagFloatingPosition(
    val rid: Long,
    val imRid: String?,
    val x: Float,
    val y: Float,
    val edge: SeatSide
)

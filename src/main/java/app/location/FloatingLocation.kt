package app.location

/** Where a floating window sits on screen: its left and top edges, in pixels. */
data class FloatingLocation(val x: Float, val y: Float)

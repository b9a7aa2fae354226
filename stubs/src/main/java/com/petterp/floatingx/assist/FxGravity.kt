// Stand-in for FloatingX's FxGravity (com.petterp.floatingx.assist.FxGravity): where the floating
// window starts inside the activity's content, as a FrameLayout gravity.
package com.petterp.floatingx.assist

import android.view.Gravity

enum class FxGravity(val value: Int) {
    LEFT_OR_CENTER(Gravity.LEFT or Gravity.CENTER_VERTICAL),
    RIGHT_OR_CENTER(Gravity.RIGHT or Gravity.CENTER_VERTICAL),
}

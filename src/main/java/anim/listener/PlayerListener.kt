/*
 * Declares animation-player callbacks with no-op defaults so implementers override only what they
 * need; by default prepareConfig returns 0 and onTouch returns false.
 */
package anim.listener

import android.view.MotionEvent
import com.tencent.qgame.animplayer.AnimConfig
import org.json.JSONException

interface PlayerListener {
    @Throws(InterruptedException::class, JSONException::class)
    fun prepareConfig(config: AnimConfig): Int = 0
    fun onFrame(frame: Int) {}
    fun onStart() {}
    fun onDestroy() {}
    fun onError(code: Int) {}
    fun onTouch(ev: MotionEvent): Boolean = false
    fun onRelease() {}
}

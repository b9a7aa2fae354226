// Stand-in for SVGAPlayer's SVGASoundManager (com.opensource.svgaplayer.SVGASoundManager, minified
// k_2): g() = isInit(), o/i/l = stop/pause/resume(playId). The stand-in never sets up the shared
// SoundPool, so g() is false and SVGADrawable takes its per-animation path.
package com.opensource.svgaplayer;

import android.media.SoundPool;

public final class k_2 {

    private static SoundPool soundPool;

    private k_2() {
    }

    public static boolean g() {
        return soundPool != null;
    }

    public static void o(int playId) {
        if (soundPool != null) {
            soundPool.stop(playId);
        }
    }

    public static void i(int playId) {
        if (soundPool != null) {
            soundPool.pause(playId);
        }
    }

    public static void l(int playId) {
        if (soundPool != null) {
            soundPool.resume(playId);
        }
    }
}

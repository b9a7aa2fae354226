// Stand-in for SVGAPlayer's SVGASoundManager (com.opensource.svgaplayer.SVGASoundManager). The
// stand-in never sets up the shared SoundPool, so isInit() is false and SVGADrawable takes its
// per-animation path.
package com.opensource.svgaplayer;

import android.media.SoundPool;

public final class SVGASoundManager {

    private static SoundPool soundPool;

    private SVGASoundManager() {
    }

    public static boolean isInit() {
        return soundPool != null;
    }

    public static void stop(int playId) {
        if (soundPool != null) {
            soundPool.stop(playId);
        }
    }

    public static void pause(int playId) {
        if (soundPool != null) {
            soundPool.pause(playId);
        }
    }

    public static void resume(int playId) {
        if (soundPool != null) {
            soundPool.resume(playId);
        }
    }
}

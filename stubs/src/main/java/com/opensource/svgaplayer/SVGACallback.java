// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer.SVGACallback).
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onStep(int frame, double percentage);

    /**
     * Empty by default in this stub, whereas the library's interface makes each implementer write
     * onFinished and onRepeat.
     */
    default void onFinished() {
    }

    default void onRepeat() {
    }
}

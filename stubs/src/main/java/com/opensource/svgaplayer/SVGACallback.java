// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer.SVGACallback). Some callers
// implement the minified c() (= onFinished) and b() (= onRepeat) instead of the real names; the
// real names default to them so either form is called.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onStep(int frame, double percentage);

    default void onFinished() {
        c();
    }

    default void onRepeat() {
        b();
    }

    /** onFinished, minified */
    default void c() {
    }

    /** onRepeat, minified */
    default void b() {
    }
}

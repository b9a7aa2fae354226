// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): the view that plays a composition. Plain placeholder view: it keeps the
// composition, play state, progress and settings it is given and draws nothing. The length of a
// composition is not known here (see PAGFile), so a started play lasts until pause or stop.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private boolean playing;
    private int repeatCount = 1;
    private double progress;
    private float maxFrameRate = 60f;
    private boolean cacheEnabled;
    private boolean useDiskCache;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGFile getComposition() {
        return composition;
    }

    /** A new composition starts at progress 0; null also ends the play. */
    public void setComposition(PAGFile newComposition) {
        composition = newComposition;
        progress = 0;
        if (newComposition == null) {
            playing = false;
        }
        invalidate();
    }

    public void play() {
        if (composition != null) {
            playing = true;
            invalidate();
        }
    }

    public void pause() {
        playing = false;
    }

    /** Ends the play and goes back to the start. */
    public void stop() {
        playing = false;
        progress = 0;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** 0 repeats for ever. */
    public void setRepeatCount(int count) {
        repeatCount = Math.max(0, count);
    }

    public void setProgress(double value) {
        progress = Math.max(0, Math.min(1, value));
    }

    /** Redraws the current frame; false without a composition. */
    public boolean flush() {
        invalidate();
        return composition != null;
    }

    public void freeCache() {
        // Nothing is rendered here, so no frame cache exists to free.
    }

    /** Redraws after the host comes back to the foreground. */
    public void onResume() {
        invalidate();
    }

    public void setMaxFrameRate(float value) {
        maxFrameRate = value;
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public void setUseDiskCache(boolean value) {
        useDiskCache = value;
    }
}

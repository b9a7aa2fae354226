// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): the view that plays a composition as cached images. Plain placeholder
// view: it keeps the composition, play state, current frame and repeat count it is given and draws
// nothing. The length of a composition is not known here (see PAGFile), so a started play lasts
// until pause.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {
    private PAGFile composition;
    private boolean playing;
    private int repeatCount = 1;
    private int currentFrame;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PAGFile getComposition() {
        return composition;
    }

    /** A new composition starts at frame 0; null also ends the play. */
    public void setComposition(PAGFile newComposition) {
        composition = newComposition;
        currentFrame = 0;
        if (newComposition == null) {
            playing = false;
        }
        invalidate();
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /** 0 repeats for ever. */
    public void setRepeatCount(int count) {
        repeatCount = Math.max(0, count);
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

    public boolean isPlaying() {
        return playing;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = Math.max(0, frame);
        invalidate();
    }

    /** Redraws the current frame; false without a composition. */
    public boolean flush() {
        invalidate();
        return composition != null;
    }
}

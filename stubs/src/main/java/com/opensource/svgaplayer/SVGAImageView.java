// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer.SVGAImageView): an ImageView
// that plays an SVGADrawable. Playback is a timer (ValueAnimator) over the animation's frames at its
// frame rate, for `loops` rounds (0 or less: endless); it moves the drawable's frame, which the
// stand-in drawer shows as a plain placeholder, and reports to the SVGACallback (onStep, onRepeat,
// onFinished). Layout attributes (source, autoPlay, loopCount, clearsAfterStop,
// clearsAfterDetached, fillMode) are declared in stubs/src/main/res/values/attrs_svga.xml and read
// at run time.
// Minified name the project calls: v() = start as well (its caller's comment says so; which of the
// library's methods it is can't be told).
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward, Clear
    }

    private int loops;
    private boolean clearsAfterStop = false;
    private boolean clearsAfterDetached = false;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            readAttrs(context, attrs);
        }
    }

    /**
     * Unlike SVGAPlayer, which reads these attributes through its generated styleable array, this
     * stub looks each attribute id up by name at run time; obtainStyledAttributes needs the ids in
     * ascending order, so they are sorted and index[k] records where names[k] ended up, e.g. if
     * fillMode has the smallest id, index[5] is 0.
     */
    private void readAttrs(Context context, AttributeSet attrs) {
        String[] names = {"source", "autoPlay", "loopCount", "clearsAfterStop", "clearsAfterDetached", "fillMode"};
        int[][] pairs = new int[names.length][];
        for (int i = 0; i < names.length; i++) {
            pairs[i] = new int[]{context.getResources().getIdentifier(names[i], "attr", context.getPackageName()), i};
        }
        Arrays.sort(pairs, (a, b) -> Integer.compare(a[0], b[0]));
        int[] ids = new int[names.length];
        int[] index = new int[names.length];
        for (int i = 0; i < pairs.length; i++) {
            ids[i] = pairs[i][0];
            index[pairs[i][1]] = i;
        }
        if (ids[names.length - 1] == 0) {
            return; // the app's resources don't declare them
        }
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        try {
            String source = a.getString(index[0]);
            boolean autoPlay = a.getBoolean(index[1], true);
            loops = a.getInt(index[2], 0);
            clearsAfterStop = a.getBoolean(index[3], false);
            clearsAfterDetached = a.getBoolean(index[4], false);
            int mode = a.getInt(index[5], 1);
            fillMode = mode == 0 ? FillMode.Backward : mode == 2 ? FillMode.Clear : FillMode.Forward;
            if (source != null && !source.isEmpty()) {
                loadSource(source, autoPlay);
            }
        } finally {
            a.recycle();
        }
    }

    private void loadSource(String source, boolean autoPlay) {
        SVGAParser parser = new SVGAParser(getContext());
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setVideoItem(videoItem);
                if (autoPlay) {
                    startAnimation();
                }
            }

            @Override
            public void onError() {
                Log.w("SVGAImageView", "cannot load the source " + source);
            }
        };
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                parser.decodeFromURL(new URL(source), completion);
            } catch (MalformedURLException e) {
                completion.onError();
            }
        } else {
            parser.decodeFromAssets(source, completion);
        }
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem != null ? dynamicItem : new SVGADynamicEntity());
        drawable.setCleared(true);
        setImageDrawable(drawable);
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopTimer();
        SVGAVideoEntity videoItem = drawable.getVideoItem();
        int frames = Math.max(1, videoItem.getFrames());
        int fps = Math.max(1, videoItem.FPS);
        drawable.setCleared(false);
        drawable.setScaleType(getScaleType());
        ValueAnimator timer = ValueAnimator.ofInt(0, frames - 1);
        timer.setInterpolator(new LinearInterpolator());
        // SVGAPlayer divides this length by the system animator duration scale so playback keeps
        // its real speed; this stub does not, so a changed scale speeds or slows it: 30 frames at
        // 20 fps give 1500 ms, and at scale 2 they run 3000 ms.
        timer.setDuration(frames * 1000L / fps);
        // Zero or less repeats without end here through ValueAnimator.INFINITE, where SVGAPlayer
        // sets 99999 repeats; loops 3 gives a repeat count of 2, so three rounds.
        timer.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        timer.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            drawable.setAlphaValue(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        timer.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                drawable.stopAudio();
                if (clearsAfterStop || fillMode == FillMode.Clear) {
                    drawable.setCleared(true);
                } else if (fillMode == FillMode.Backward) {
                    drawable.setAlphaValue(0);
                } else {
                    drawable.setAlphaValue(frames - 1);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = timer;
        timer.start();
    }

    /** Starts playing (see the file comment). */
    public void v() {
        startAnimation();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopTimer();
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.stopAudio();
            drawable.setCleared(clear);
        }
    }

    private void stopTimer() {
        if (animator != null) {
            ValueAnimator timer = animator;
            animator = null;
            timer.cancel();
            timer.removeAllListeners();
            timer.removeAllUpdateListeners();
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void clear() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(true);
            drawable.stopAndReleaseAudio();
        }
        setImageDrawable(null);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
        if (clearsAfterDetached) {
            clear();
        }
    }
}

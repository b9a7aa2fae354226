/*
 * Shows one line of text and, when it is wider than the space inside this frame's padding, scrolls
 * it sideways in a loop instead of cutting it off with an ellipsis. Attach, size and visibility
 * changes and the text, size, typeface and gravity setters call restart, which stops any running
 * work, returns the child to its ellipsized wrap-content state and posts checkOverflow so
 * measuring happens after the pending layout. If the text overflows, the child is widened to the
 * full text width, pinned left and moved with translationX: jump to start, wait startDelay,
 * animate across, wait endDelay, repeat. The scrolling flag, three pending runnables and the
 * animator are the shared state that stopScrolling clears.
 */
package base.widget.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import resources.FontResources;

public class OverflowScrollTextView extends FrameLayout {
    /**
     * Pause in milliseconds before each pass starts and after each pass ends; XML attributes may
     * override both.
     */
    private static final long defaultStartDelay = 1000;
    private static final long defaultEndDelay = 1000;

    /**
     * Milliseconds of animation per pixel of overflow, clamped by the min and max durations below;
     * for example 100 px of overflow gives 2400 ms.
     */
    private static final long defaultScrollSpeed = 24;
    private static final long defaultMinDuration = 1500;
    private static final long defaultMaxDuration = 8000;

    private final CustomTextView textView;
    private ValueAnimator animator;
    private long startDelay = defaultStartDelay;
    private long endDelay = defaultEndDelay;
    private long scrollSpeed = defaultScrollSpeed;
    private long minDuration = defaultMinDuration;
    private long maxDuration = defaultMaxDuration;
    private int gravity = Gravity.CENTER;

    /**
     * True only from the start of a scroll cycle until the next stopScrolling; posted tasks and
     * the animation end listener check it so stale callbacks do nothing.
     */
    private boolean scrolling;
    /**
     * Handles kept so stopScrolling can remove whichever of them is still queued on the view.
     */
    private Runnable layoutTask;
    private Runnable delayedTask;
    private Runnable loopTask;

    public OverflowScrollTextView(Context context) {
        this(context, null);
    }

    public OverflowScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverflowScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clipping keeps the widened, translated child from drawing outside this frame's padding
        // box.
        setClipChildren(true);
        setClipToPadding(true);

        // The child gets the same XML attributes, then is forced into an unpadded single-line
        // ellipsized form so its drawn width follows the text.
        textView = new CustomTextView(context, attrs);
        textView.setVisibility(VISIBLE);
        textView.setPadding(0, 0, 0, 0);
        textView.setBackground(null);
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(gravity);
        textView.setHorizontallyScrolling(false);

        // Must run before the layout params below, because it may replace gravity from XML and
        // resolveGravity reads that field.
        readAttributes(context, attrs);

        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                resolveGravity()
        );

        textView.setMinWidth(0);
        addView(textView, textParams);
    }

    /* ================= LIFECYCLE ================= */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before super so no posted task or animator is left running on a detached view.
        stopScrolling();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Any change of width or height alters the available space, so overflow is measured again.
        if (w != oldw || h != oldh) {
            restart();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Becoming visible restarts only when attached; any other visibility stops scrolling and
        // resets the child.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            restart();
        } else if (visibility != VISIBLE) {
            stopScrolling();
        }
    }

    /* ================= PUBLIC API ================= */

    public CharSequence getText() {
        return textView.getText();
    }

    public CustomTextView getTextView() {
        return textView;
    }

    public void setTypeface(Typeface tf, int style) {
        textView.setTypeface(tf, style);
        restartIfAttached();
    }

    public void setText(@Nullable CharSequence text) {
        textView.setText(text);
        restartIfAttached();
    }

    /**
     * No restart here, since color does not change the measured width.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        this.gravity = gravity;
        textView.setGravity(gravity);
        updateGravity();
        restartIfAttached();
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        restartIfAttached();
    }

    /* ================= CORE LOGIC ================= */

    private void restart() {
        // Stopping also resets the child to wrap-content width, so the next measurement starts
        // from the unscrolled state.
        stopScrolling();
        resetTextView();

        // Posting defers the check until after the layout pass the reset just requested, when
        // getWidth reflects the real size.
        layoutTask = this::checkOverflow;
        post(layoutTask);
    }

    private void restartIfAttached() {
        if (isAttachedToWindow()) {
            restart();
        }
    }

    private void checkOverflow() {
        // Cleared first because the task has now run and no longer needs removing.
        layoutTask = null;

        if (!canScroll()) {
            return;
        }

        // Example: width 300 with 10 px padding on each side leaves 280 px.
        int available =
                getWidth()
                        - getPaddingLeft()
                        - getPaddingRight();

        TextPaint paint = textView.getPaint();

        // Measured from the paint rather than the child's width, since the ellipsized child is no
        // wider than this frame; compound padding is added so drawables and padding count. With
        // 350 px of text and 280 available, the overflow passed on below is 70.
        int textWidth = (int) Math.ceil(
                paint.measureText(String.valueOf(textView.getText()))
                        + textView.getCompoundPaddingLeft()
                        + textView.getCompoundPaddingRight()
        );

        // An available width of zero or less, as when padding exceeds the view width, never
        // scrolls.
        if (available > 0 && textWidth > available) {

            // Ellipsis must be off or the widened child would still draw a truncated line.
            textView.setEllipsize(null);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setHorizontallyScrolling(false);

            ViewGroup.LayoutParams params =
                    textView.getLayoutParams();

            // The child gets the full text width so all of it is drawn and only this frame's
            // clipping hides the excess.
            params.width = textWidth;
            textView.setLayoutParams(params);

            // Pinned left so translation between 0 and minus the overflow covers exactly the
            // hidden part; vertical placement keeps the configured gravity.
            applyLayoutGravity(Gravity.LEFT | getVerticalGravity());

            startOverflowScroll(textWidth - available);

        } else {

            resetTextView();
        }
    }

    private void startOverflowScroll(int overflow) {
        if (overflow <= 0) {
            return;
        }

        scrolling = true;

        // Clamps overflow times speed into the min to max range: with the defaults 40 px gives
        // 960, raised to 1500 ms, and 500 px gives 12000, lowered to 8000 ms.
        long duration = Math.max(
                minDuration,
                Math.min(maxDuration, overflow * scrollSpeed)
        );

        // In right-to-left layouts the pass runs the other way, from minus the overflow back to 0.
        boolean isRTL =
                getLayoutDirection()
                        == LAYOUT_DIRECTION_RTL;

        float startX =
                isRTL ? -overflow : 0f;

        float endX =
                isRTL ? 0f : -overflow;

        // One-element holder lets the animation's end listener reach delayedStart, which is
        // defined after scrollAnimation and so cannot be captured by it directly.
        Runnable[] runnables = new Runnable[1];

        Runnable scrollAnimation = () -> startScrollAnimation(startX, endX, duration, runnables);

        Runnable delayedStart = () -> startDelayedScroll(startX, scrollAnimation);

        runnables[0] = delayedStart;

        // Runs at once: sets the start position and queues the first pass after startDelay.
        delayedStart.run();
    }

    private void startDelayedScroll(float startX, Runnable task) {
        // Either check failing means the view was stopped, detached, hidden or emptied while this
        // task waited.
        if (!canScroll() || !scrolling) {
            return;
        }
        // Snapping back to the start before each pause is how every loop returns to the beginning.
        textView.setTranslationX(startX);
        delayedTask = task;
        postDelayed(task, startDelay);
    }

    private void startScrollAnimation(float startX, float endX, long duration, Runnable[] runnables) {
        if (!canScroll() || !scrolling) {
            return;
        }

        // A new animator is made on every pass; the field holds the current one so stopScrolling
        // can cancel it.
        animator = ValueAnimator.ofFloat(startX, endX);

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);

        animator.addUpdateListener(this::updateTranslation);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // Cancelling also ends the animation, and stopScrolling clears the flag before
                // cancelling, so a stopped view queues no further pass here.
                if (!scrolling) {
                    return;
                }

                // After endDelay the cycle re-enters through delayedStart: jump to start, pause,
                // scroll.
                loopTask = runnables[0];

                postDelayed(loopTask, endDelay);
            }
        });

        animator.start();
    }

    private void updateTranslation(ValueAnimator animation) {
        textView.setTranslationX((Float) animation.getAnimatedValue());
    }

    /* ================= STATE ================= */

    private void resetTextView() {
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(false);

        // Clears both the animated translation and any internal scroll offset.
        textView.setTranslationX(0f);
        textView.scrollTo(0, 0);

        ViewGroup.LayoutParams params = textView.getLayoutParams();

        // Layout params are set only when the width actually changed, avoiding a needless layout
        // request.
        if (params != null && params.width != LayoutParams.WRAP_CONTENT) {

            params.width = LayoutParams.WRAP_CONTENT;

            textView.setLayoutParams(params);
        }

        applyLayoutGravity(resolveGravity());
    }

    private void stopScrolling() {
        // Cleared first so the end listener triggered by animator.cancel below returns without
        // rescheduling.
        scrolling = false;

        if (layoutTask != null) {
            removeCallbacks(layoutTask);
            layoutTask = null;
        }

        if (delayedTask != null) {
            removeCallbacks(delayedTask);
            delayedTask = null;
        }

        if (loopTask != null) {
            removeCallbacks(loopTask);
            loopTask = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Every stop leaves the child ellipsized, untranslated and at wrap-content width.
        resetTextView();
    }

    /* ================= UTILS ================= */

    private void updateGravity() {
        applyLayoutGravity(resolveGravity());
    }

    private void applyLayoutGravity(int gravity) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();

        // Does nothing until the child carries this frame's layout params.
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).gravity = gravity;
            textView.setLayoutParams(params);
        }
    }

    private int resolveGravity() {
        // Fills in a missing axis: gravity TOP alone has no horizontal part, so it becomes
        // CENTER_HORIZONTAL with TOP.
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        if (h == 0) {
            h = Gravity.CENTER_HORIZONTAL;
        }

        if (v == 0) {
            v = Gravity.CENTER_VERTICAL;
        }

        return h | v;
    }

    /**
     * Only the vertical part is used while scrolling, because the horizontal part is forced to
     * LEFT.
     */
    private int getVerticalGravity() {
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        return v == 0 ? Gravity.CENTER_VERTICAL : v;
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Values are read by their index in this array: 0 text, 1 color, 2 size, 3 gravity, 4
        // style.
        TypedArray arr = context.obtainStyledAttributes(
                attrs,
                new int[]{
                        android.R.attr.text,
                        android.R.attr.textColor,
                        android.R.attr.textSize,
                        android.R.attr.gravity,
                        android.R.attr.textStyle
                }
        );

        CharSequence text = arr.getText(0);
        ColorStateList color = arr.getColorStateList(1);
        // Size is read in pixels and applied only when positive, so a missing size keeps the
        // child's own value.
        int textSize = arr.getDimensionPixelSize(2, -1);
        gravity = arr.getInt(3, Gravity.CENTER);
        int style = arr.getInt(4, Typeface.NORMAL);

        arr.recycle();

        if (text != null) {
            textView.setText(text);
        }

        if (color != null) {
            textView.setTextColor(color);
        }

        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        textView.setGravity(gravity);
        // Applies the XML style to whatever typeface the child already has; NORMAL when absent.
        textView.setTypeface(textView.getTypeface(), style);

        // Timing values come from a second attribute set; each default equals the matching
        // constant above.
        arr = context.obtainStyledAttributes(attrs, FontResources.Styleable.ATTRS);

        startDelay = arr.getInt(FontResources.Styleable.START_DELAY, 1000);
        endDelay = arr.getInt(FontResources.Styleable.END_DELAY, 1000);
        scrollSpeed = arr.getInt(FontResources.Styleable.SCROLL_SPEED, 24);
        minDuration = arr.getInt(FontResources.Styleable.MIN_DURATION, 1500);
        maxDuration = arr.getInt(FontResources.Styleable.MAX_DURATION, 8000);

        arr.recycle();
    }

    /**
     * Scrolling needs attachment, visibility, a laid-out width and non-empty text; checkOverflow
     * and both posted tasks test this.
     */
    private boolean canScroll() {
        return isAttachedToWindow()
                && getVisibility() == VISIBLE
                && getWidth() > 0
                && !TextUtils.isEmpty(textView.getText());
    }
}

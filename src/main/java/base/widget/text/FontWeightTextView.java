/*
 * Maps the fontWeight attribute of the CustomTextView styleable to SF Pro Text Regular, Semibold
 * or Bold and applies android:textStyle on top. It can also run a marquee only while the text
 * overflows its padded width. Marquee mode posts a width check after attach, size and text
 * changes, and the result drives both isFocused and setSelected. Without attributes it uses Bold
 * in italic style. Its three font getters are public so callers can get the same typefaces.
 */
package base.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import res.FontResources;

public class FontWeightTextView extends AppCompatTextView {
    public static class FontWeights {
        public static final int WEIGHT_REGULAR  = 0;
        public static final int WEIGHT_SEMIBOLD = 1;
        public static final int WEIGHT_BOLD     = 2;
    }

    /**
     * Read from enableMarquee in init; every marquee hook checks it first.
     */
    private boolean marqueeEnabled = false;
    /**
     * Changed only by updateOverflowState and reset on detach; isFocused and setSelected depend on
     * it.
     */
    private boolean overflowing    = false;

    public FontWeightTextView(Context context) {
        this(context, null);
    }

    public FontWeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontWeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public static Typeface getBoldTypeface(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/SF-Pro-Text-Bold.otf");
    }

    public static Typeface getSemiboldTypeface(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/SF-Pro-Text-Semibold.otf");
    }

    public static Typeface getRegularTypeface(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/SF-Pro-Text-Regular.otf");
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        // Kept outside the try so the finally block can recycle it even when font resolution
        // throws.
        TypedArray a = null;
        try {
            if (attrs != null) {
                // Uses the CustomTextView styleable, so the same XML attributes drive this class
                // as well.
                a = context.obtainStyledAttributes(
                        attrs,
                        FontResources.styleable.CustomTextView
                );
                marqueeEnabled = a.getBoolean(
                        FontResources.styleable.CustomTextView_enableMarquee,
                        false
                );
                // android:textStyle is not part of that styleable, so it is read separately and
                // recycled immediately.
                TypedArray textStyleArray = context.obtainStyledAttributes(
                        attrs,
                        new int[]{android.R.attr.textStyle}
                );
                int textStyle = textStyleArray.getInt(0, Typeface.NORMAL);
                textStyleArray.recycle();

                setTypeface(Typeface.create(resolveTypeface(context, a), textStyle));
            } else {
                // With no attributes the default is Bold, made italic by Typeface.create.
                setTypeface(Typeface.create(getBoldTypeface(context), Typeface.ITALIC));
            }
            if (marqueeEnabled) {
                enableMarquee();
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    private void enableMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means the marquee repeats forever; single-line with horizontal scrolling lets the
        // text run past the view's width.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    private void scheduleOverflowCheck() {
        if (!marqueeEnabled) {
            return;
        }
        // Deferred with post so the measurement uses the width from the layout pass that follows.
        post(this::updateOverflowState);
    }

    private void updateOverflowState() {
        Paint paint = getPaint();
        float textWidth = paint.measureText(getText().toString());
        // Example: width 300 and padding 12 on each side leave 276; text measuring 280 overflows,
        // while text measuring 276 does not.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean overflow = textWidth > availableWidth;
        if (overflow != overflowing) {
            // Set before calling setSelected, whose override ANDs the argument with this flag.
            overflowing = overflow;
            setSelected(overflow);
        }
    }

    public static Typeface resolveTypeface(@NonNull Context context, @NonNull TypedArray a) {
        Typeface typeface = null;
        if (a.hasValue(FontResources.styleable.CustomTextView_fontWeight)) {
            int fontWeight = a.getInt(FontResources.styleable.CustomTextView_fontWeight, FontWeights.WEIGHT_REGULAR);
            if (fontWeight == FontWeights.WEIGHT_REGULAR) {
                typeface = getRegularTypeface(context);
            } else if (fontWeight == FontWeights.WEIGHT_SEMIBOLD) {
                typeface = getSemiboldTypeface(context);
            } else if (fontWeight == FontWeights.WEIGHT_BOLD) {
                typeface = getBoldTypeface(context);
            }
        }
        if (typeface == null) {
            typeface = getRegularTypeface(context);
        }
        return typeface;
    }

    @Override
    public boolean isFocused() {
        // Claiming focus while overflowing lets the marquee run without holding real input focus.
        if (overflowing) {
            return true;
        }
        return super.isFocused();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (marqueeEnabled) {
            scheduleOverflowCheck();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that the check after re-attach detects a change and reselects when the text
        // still overflows.
        overflowing = false;
        setSelected(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (marqueeEnabled) {
            scheduleOverflowCheck();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (marqueeEnabled) {
            scheduleOverflowCheck();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection only sticks while the text overflows; calls from elsewhere cannot force it on.
        super.setSelected(selected && overflowing);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface base = tf;
        // A null typeface falls back to Regular before the style is applied.
        if (base == null) {
            base = getRegularTypeface(getContext());
        }
        Typeface styled = Typeface.create(base, style);
        super.setTypeface(styled, style);
    }
}

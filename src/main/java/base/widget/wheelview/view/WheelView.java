/*
 * Draws a vertical, optionally cyclic list of the adapter's item strings and turns drags and
 * flings into one scroll offset, scrollY. Drags change scrollY directly. Flings from scrollBy and
 * the snap-back in settle both run on the OverScroller, which computeScroll reads each frame while
 * settling is true. When an animation ends, settle rounds scrollY to the nearest row; once it is
 * there, it records selectedItem and posts that index to the listener. onDraw places every row
 * from scrollY and itemHeight, and itemHeight depends on the centre paint's font metrics and the
 * line spacing multiplier.
 */
package base.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import adapter.ArrayWheelAdapter;
import app.wheel.WheelFlingListener;
import wheel.OnItemSelectedListener;

/**
 * A vertical wheel of text items: drag or fling to turn it; it settles with one item in the
 * centre band between the dividers and reports that item to its listener.
 */
public class WheelView extends View {

    /** How the centre dividers are drawn: full width, around the text, or a circle. */
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    /**
     * A null adapter makes count() return 0, which every drawing and touch path checks first.
     */
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs both flings (scrollBy) and the 200 ms snap (settle); its position is only copied into
     * scrollY inside computeScroll.
     */
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Converts dp values to px: text size, label gap, divider padding and the default width.
     */
    private final float density;

    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    /**
     * Row height is the text's line height (descent minus ascent) times this value.
     */
    private float lineSpacingMultiplier = 1.6f;
    /**
     * Kept odd by setItemsVisibleCount; the measured height is this many rows.
     */
    private int itemsVisibleCount = 7;
    private int textXOffset;
    private boolean cyclic = true;
    private boolean alphaGradient;
    private boolean isOptions;
    private boolean itemsEnabled = true;
    private String label;
    private DividerType dividerType = DividerType.FILL;

    /** Scroll position in px: item i is centred at i * itemHeight. */
    private float scrollY;
    private float lastTouchY;
    /**
     * While false, computeScroll ignores the scroller, so each path that stops the scroller also
     * clears this flag.
     */
    private boolean settling;
    /**
     * The item last settled on or set; getCurrentItem reads scrollY instead, so the two differ
     * during motion.
     */
    private int selectedItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density must be set before setTextSize below, which multiplies by it.
        density = getResources().getDisplayMetrics().density;
        paintOuter.setColor(textColorOut);
        paintCenter.setColor(textColorCenter);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(Math.max(1f, density));
        paintDivider.setStyle(Paint.Style.STROKE);
        // Runs while scrollY is 0, so the rescale inside setTextSize leaves it at 0.
        setTextSize(16);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
    }

    /**
     * Example: ascent -30 and descent 8 give a 38 px line, times 1.6 gives 60.8 px per row. The
     * outer paint always gets the same text size, so measuring the centre paint is enough.
     */
    private float itemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Position of the last item: 5 items with 60 px rows give 240; zero or one item gives 0.
     */
    private float maxScroll() {
        return Math.max(0, count() - 1) * itemHeight();
    }

    private void clampOrWrap() {
        int n = count();
        if (n == 0) {
            scrollY = 0;
            return;
        }
        if (cyclic) {
            float period = n * itemHeight();
            // The double modulo maps negatives into one period, because Java's % keeps the sign:
            // with 5 rows of 60 px (period 300), -90 becomes 210.
            scrollY = ((scrollY % period) + period) % period;
        } else {
            scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
        }
    }

    private int indexAt(float position) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        // Rounds to the nearest row: 95 px with 60 px rows gives round(1.58) = 2. A cyclic wheel
        // wraps, so -1 with 5 items gives 4; otherwise the index is clamped.
        int i = Math.round(position / itemHeight());
        return cyclic ? ((i % n) + n) % n : Math.max(0, Math.min(i, n - 1));
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Stops any running fling or snap so computeScroll can't copy an old scroller position
        // over the new data.
        scroller.forceFinished(true);
        settling = false;
        setCurrentItem(0);
        requestLayout();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int n = count();
        // Out-of-range indexes move to the nearest end; the wheel jumps without animation and the
        // listener isn't called.
        selectedItem = n == 0 ? 0 : Math.max(0, Math.min(index, n - 1));
        scroller.forceFinished(true);
        settling = false;
        scrollY = selectedItem * itemHeight();
        invalidate();
    }

    /** The item in the centre band (the one being settled on while it moves). */
    public int getCurrentItem() {
        return count() == 0 ? 0 : indexAt(scrollY);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Leaving cyclic mode clamps a wrapped position into range; entering it wraps the position
        // into one period.
        clampOrWrap();
        invalidate();
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            float oldHeight = itemHeight();
            paintOuter.setTextSize(size * density);
            paintCenter.setTextSize(size * density);
            // Scales the position with the row height so the same item stays centred: scrollY 100
            // with 50 px rows (item 2) becomes 120 with 60 px rows.
            scrollY = scrollY * itemHeight() / oldHeight;
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        paintOuter.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        paintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            // The item is read before the row height changes, then setCurrentItem re-places
            // scrollY at that item times the new height.
            int current = getCurrentItem();
            lineSpacingMultiplier = multiplier;
            setCurrentItem(current);
            requestLayout();
        }
    }

    public void setTypeface(Typeface typeface) {
        paintOuter.setTypeface(typeface);
        paintCenter.setTypeface(typeface);
        invalidate();
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // An even count gets one more row, so the selected row stays in the middle.
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    /** In options mode the label follows the centre item only; otherwise every item. */
    public void setIsOptions(boolean isOptions) {
        this.isOptions = isOptions;
        invalidate();
    }

    /** A disabled wheel ignores touches. */
    public void setItemsEnabled(boolean enabled) {
        // onTouchEvent returns false while disabled, so the parent gets the touches.
        itemsEnabled = enabled;
    }

    /** Flings the wheel with the gesture's vertical velocity (px/s). */
    public void scrollBy(float velocityY) {
        if (count() == 0) {
            return;
        }
        // A cyclic fling gets bounds far beyond any real position, so it runs unclamped, and
        // clampOrWrap folds the result back into one period once it ends. Non-cyclic flings stop
        // between 0 and maxScroll.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (int) maxScroll();
        // The velocity is negated to match ACTION_MOVE: a finger moving down lowers scrollY and
        // brings earlier items into view.
        scroller.fling(0, (int) scrollY, 0, (int) -velocityY, 0, 0, min, max);
        settling = true;
        postInvalidateOnAnimation();
    }

    private void settle() {
        // Example: scrollY 95 with 60 px rows targets 120, so a 25 px, 200 ms scroll starts;
        // computeScroll calls settle again when it ends, and with dy 0 the selection step runs.
        float target = Math.round(scrollY / itemHeight()) * itemHeight();
        if (!cyclic) {
            target = Math.max(0, Math.min(target, maxScroll()));
        }
        // Rounded to whole pixels, so a gap under half a pixel counts as arrived and scrollY is
        // set exactly to the target.
        int dy = Math.round(target - scrollY);
        if (dy != 0) {
            scroller.startScroll(0, (int) scrollY, 0, dy, 200);
            settling = true;
            postInvalidateOnAnimation();
            return;
        }
        scrollY = target;
        clampOrWrap();
        settling = false;
        selectedItem = getCurrentItem();
        if (onItemSelectedListener != null) {
            final int index = selectedItem;
            // The index is fixed now, but the listener field is read again when the posted call
            // runs, so clearing the listener first drops the call.
            post(() -> {
                OnItemSelectedListener listener = onItemSelectedListener;
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            });
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            // Only a non-cyclic wheel is clamped mid-animation; a cyclic one keeps unbounded
            // scroller positions, onDraw wraps row indexes itself, and the position is folded when
            // the animation ends.
            if (!cyclic) {
                clampOrWrap();
            }
            postInvalidateOnAnimation();
        } else {
            clampOrWrap();
            settle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means no further events of that gesture arrive here.
        if (!itemsEnabled || count() == 0) {
            return false;
        }
        // The detector sees every event first; its result for the release decides whether snapping
        // happens below.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling or snap so the finger takes the wheel where it is.
                scroller.forceFinished(true);
                settling = false;
                lastTouchY = event.getY();
                // Stops ancestors from intercepting the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down 10 px lowers scrollY by 10. A cyclic position may leave one
                // period here; it is folded on release.
                scrollY += lastTouchY - event.getY();
                lastTouchY = event.getY();
                if (!cyclic) {
                    clampOrWrap();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release the detector reported as handled is not snapped here.
                if (!flung) {
                    clampOrWrap();
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Visible rows times row height, rounded up: 7 rows of 60.8 px give 426 px. The width
        // defaults to 120 dp.
        int desiredHeight = (int) Math.ceil(itemHeight() * itemsVisibleCount);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        int width = resolveSize((int) (120 * density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String textOf(int index) {
        // A null item draws as an empty string; callers check count() first, so adapter is
        // non-null here.
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        float top = centerY - h / 2;
        float bottom = centerY + h / 2;
        if (n > 0) {
            // Draws the visible rows plus one extra on each side for partly visible edge rows:
            // scrollY 300, 60 px rows and 7 visible give rows 1 to 10 around row 5.
            int first = (int) Math.floor(scrollY / h) - itemsVisibleCount / 2 - 1;
            int last = first + itemsVisibleCount + 2;
            Paint.FontMetrics fm = paintCenter.getFontMetrics();
            // Centres the text on y: ascent -30 and descent 8 give a shift of 11.
            float baselineShift = -(fm.ascent + fm.descent) / 2;
            for (int i = first; i <= last; i++) {
                int index = i;
                if (cyclic) {
                    // Row numbers repeat the items every n rows.
                    index = ((i % n) + n) % n;
                } else if (i < 0 || i >= n) {
                    continue;
                }
                float y = centerY + i * h - scrollY;
                float distance = Math.abs(y - centerY);
                // Skips rows more than half the height plus one row from the middle.
                if (distance > getHeight() / 2f + h) {
                    continue;
                }
                String text = textOf(index);
                // The centre band is half a row each way, the same band the dividers mark.
                boolean centre = distance < h / 2;
                Paint paint = centre ? paintCenter : paintOuter;
                if (!centre && alphaGradient) {
                    float fraction = Math.min(1f, distance / (getHeight() / 2f));
                    // Alpha falls from 255 toward 51 at the edges: a row halfway to the edge gets
                    // 255 * 0.6 = 153.
                    paint.setAlpha((int) (255 * (1f - 0.8f * fraction)));
                } else {
                    // Reset because the two paints are shared by every row and frame.
                    paint.setAlpha(255);
                }
                canvas.drawText(text, centerX, y + baselineShift, paint);
                if (label != null && !label.isEmpty() && (centre || !isOptions)) {
                    Paint lp = centre ? paintCenter : paintOuter;
                    // Both are centre-aligned, so the label's centre is offset by half the text, a
                    // 4 dp gap and half the label.
                    float x = centerX + lp.measureText(text) / 2 + 4 * density + lp.measureText(label) / 2;
                    canvas.drawText(label, x, y + baselineShift, lp);
                }
            }
            // The centre paint always ends opaque; this resets the outer paint after faded rows.
            paintOuter.setAlpha(255);
        }
        switch (dividerType) {
            case CIRCLE:
                // The circle's diameter equals one row.
                canvas.drawCircle(getWidth() / 2f, centerY, h / 2, paintDivider);
                break;
            case WRAP: {
                // Wrap lines span the current item's text plus 8 dp on each side, or just 16 dp
                // when there are no items.
                float half = (n > 0 ? paintCenter.measureText(textOf(getCurrentItem())) : 0) / 2 + 8 * density;
                float cx = getWidth() / 2f + textXOffset;
                canvas.drawLine(cx - half, top, cx + half, top, paintDivider);
                canvas.drawLine(cx - half, bottom, cx + half, bottom, paintDivider);
                break;
            }
            case FILL:
            default:
                // Full-width lines at the top and bottom of the centre band.
                canvas.drawLine(0, top, getWidth(), top, paintDivider);
                canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
                break;
        }
    }
}

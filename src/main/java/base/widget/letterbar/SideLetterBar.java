/*
 * Draws a fixed vertical column of 28 index tokens ("HOT", A-Z, "#") and turns touches into letter
 * picks. onSizeChanged splits the height, minus top and bottom padding, into equal rows. onDraw
 * and onTouchEvent both use that row height to map between a row index and its y position. Each
 * time a drag enters a new row, the selection moves, the listener is called, and a centered
 * overlay letter is shown over the host Activity's content view. The overlay is created in
 * onAttachedToWindow only when the context is an Activity, and it is removed again on detach or
 * release.
 */
package base.widget.letterbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import base.widget.text.CustomTextView;

import res.FontResources;

/**
 * 侧边字母导航条
 * <p>
 * 该类用于实现列表的快速字母索引功能，通常位于列表右侧。
 * 支持触摸交互、字母切换和中央浮动提示效果。
 *
 * @see CustomTextView 浮动字母提示框
 */
public class SideLetterBar extends View {

    /**
     * 定义字母选择监听器接口
     * 用于回调字母选择事件
     */
    public interface OnLetterSelectedListener {
        /**
         * 当字母被选中时触发的回调方法
         *
         * @param letter 选中的字母
         */
        void onLetterSelected(String letter);
    }

    // 基础字母表
    private static final String[] LETTERS = {"HOT", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Wraps an existing bar so that its overlay styling calls can be chained. The overlay setters
     * act only once the overlay view exists, which is after attach and after the posted inflation
     * has run; before that they do nothing.
     */
    public static class Builder {
        private final SideLetterBar letterBar;

        public Builder(SideLetterBar letterBar) {
            this.letterBar = letterBar;
        }

        public SideLetterBar build() {
            return letterBar;
        }

        public Builder setOverlayBackgroundColor(@ColorInt int color) {
            if (letterBar.getOverlayView() != null) {
                // SRC_IN tints the overlay's background drawable with the given color while
                // keeping the drawable's shape.
                letterBar.getOverlayView().getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            return this;
        }

        public Builder setOverlayTextColor(@ColorInt int color) {
            if (letterBar.getOverlayView() != null) {
                letterBar.getOverlayView().setTextColor(color);
            }
            return this;
        }

        public Builder setOverlayTextSize(float textSizeSp) {
            if (letterBar.getOverlayView() != null) {
                letterBar.getOverlayView().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
            return this;
        }

        public Builder showOverlay(boolean show) {
            letterBar.setShowOverlay(show);
            return this;
        }
    }

    private Paint normalPaint;
    private Paint selectedPaint;
    private Drawable selectedBackground;
    private Activity activity;

    /**
     * The index into LETTERS of the highlighted row. -1 means that no row is highlighted.
     */
    private int selectedPosition = -1;
    private float textSize;
    /**
     * Set in onSizeChanged. It stays 0 until the first layout pass.
     */
    private float itemHeight;
    private int backgroundSize;
    private int verticalPadding;

    @ColorInt private int normalTextColor = Color.GRAY;
    @ColorInt private int selectedTextColor = Color.WHITE;

    private OnLetterSelectedListener letterSelectedListener;

    private boolean showOverlay = true;

    private CustomTextView overlayView;
    /**
     * Bound to the looper of the thread that builds the view. In this class it is only used to
     * drop pending callbacks on detach or release.
     */
    private Handler handler = new Handler();

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化侧边字母导航条
     *
     * @param context 上下文
     */
    private void init(Context context) {
        // 默认配置
        textSize = dp2px(12);
        // Drawn behind the selected row as a square of backgroundSize.
        selectedBackground = ContextCompat.getDrawable(context, FontResources.ICON.C_BG_TAG);
        // For example, at density 3 this gives 72 px, so verticalPadding is 36 px. Half a circle
        // then fits above the first row and below the last one.
        backgroundSize = dp2px(24); // 指定背景大小
        verticalPadding = backgroundSize / 2; // 等于背景的一半

        // 初始化画笔
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paints take the default colors now. Later color changes go through
        // setNormalTextColor and setSelectedTextColor, which update the paints as well.
        normalPaint.setColor(normalTextColor);
        normalPaint.setTextSize(textSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedTextColor);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setFakeBoldText(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 仅在宿主为 Activity 时创建悬浮视图
        if (getContext() instanceof Activity) {
            // The overlay is attached to this Activity's content frame. A non-Activity context
            // leaves activity null, so no overlay is created.
            activity = (Activity) getContext();
            initOverlayView();
        }
    }

    /**
     * 初始化悬浮字母显示视图
     */
    private void initOverlayView() {
        if (activity == null) return;

        // runOnUiThread runs the block at once when called on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(() -> {
            // 清除可能已存在的旧视图
            if (overlayView != null && overlayView.getParent() != null) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }

            // 创建新的悬浮视图
            overlayView = (CustomTextView) LayoutInflater.from(activity).inflate(FontResources.layout.base_view_sidebar_overlay, null);
            overlayView.setVisibility(View.GONE);

            // 添加到根布局
            ViewGroup rootView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Gravity.CENTER places the overlay in the middle of the content frame, not next to
            // the bar.
            params.gravity = Gravity.CENTER;
            rootView.addView(overlayView, params);
        });
    }

    /**
     * 将dp转换为px
     *
     * @param dp dp值
     * @return px值
     */
    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12 dp at density
        // 2.75 gives 33.5, which becomes 33.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 将sp转换为px
     *
     * @param sp sp值
     * @return px值
     */
    private int sp2px(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 计算文字相对中心线的基线偏移
     *
     * @param paint 画笔
     * @return 偏移值
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        // Returns the distance from a row's center line down to the text baseline: half the
        // ascent-to-descent height minus the descent.
        return (descent - fontMetrics.ascent) / 2.0F - descent;
    }

    @Override
    protected void onDetachedFromWindow() {
        // 立即清除所有回调
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 确保清理悬浮视图
        if (activity != null && !activity.isFinishing() && overlayView != null) {
            try {
                // android.R.id.content names the same content frame as Window.ID_ANDROID_CONTENT,
                // which is where initOverlayView added the overlay.
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                if (rootView != null && overlayView.getParent() != null) {
                    activity.runOnUiThread(() -> {
                        try {
                            rootView.removeView(overlayView);
                        } catch (Exception e) {
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        // 清理所有引用
        overlayView = null;
        activity = null;
        handler = null;

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Letters are centered horizontally, because both paints use Align.CENTER.
        float centerX = getWidth() / 2f;

        for (int i = 0; i < LETTERS.length; i++) {
            // This is the center of row i. For example, with height 800 and padding 36, itemHeight
            // is 728 / 28 = 26, so row 0 is centered at 49 and row 1 at 75.
            float y = verticalPadding + (i * itemHeight) + (itemHeight / 2f);

            // 如果是选中项，绘制指定大小的圆形背景
            if (i == selectedPosition && selectedBackground != null) {
                // 计算指定大小的背景范围
                int halfSize = backgroundSize / 2;
                // A backgroundSize square centered on the row's center point, whatever the row
                // height is.
                selectedBackground.setBounds(
                        (int) (centerX - halfSize),  // left
                        (int) (y - halfSize),        // top
                        (int) (centerX + halfSize),  // right
                        (int) (y + halfSize)         // bottom
                );
                selectedBackground.draw(canvas);
            }

            // 选择画笔
            Paint paint = (i == selectedPosition) ? selectedPaint : normalPaint;

            // 绘制字母
            String text = LETTERS[i];
            if ("HOT".equals(text)) {
                float orTextSize = paint.getTextSize();
                // "HOT" has three characters, so it is drawn at 80% size. The paint is shared by
                // all rows, so its size is restored right after drawing.
                paint.setTextSize(orTextSize * 0.8f); // 设置为当前大小的 80%
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Shifts the baseline by half the font's top-to-bottom height minus its bottom, so
                // the glyphs sit centered on y.
                float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                canvas.drawText("HOT", centerX, y + baseline, paint);
                paint.setTextSize(orTextSize);
            } else {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                canvas.drawText(text, centerX, y + baseline, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算每个字母项的高度
        itemHeight = (h - verticalPadding * 2) * 1.0f / LETTERS.length;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 高度不小于所有字母项及上下padding所需的高度
        // Each letter needs its text size (itemHeight follows the last size, not the letters).
        int minHeight = (int) (textSize * LETTERS.length + verticalPadding * 2);
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), minHeight));
    }

    //隐藏字母提示
    private void hideOverlayLetter() {
        // Does nothing when the overlay is disabled, missing, or its Activity is finishing.
        if (!showOverlay || overlayView == null || activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(() -> {
            try {
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        });
    }

    //显示字母提示
    private void showOverlayLetter(String letter) {
        if (!showOverlay || overlayView == null) return;

        // The text and visibility are updated on the UI thread, because the overlay belongs to the
        // Activity's view tree.
        activity.runOnUiThread(() -> {
            overlayView.setText(letter);
            overlayView.setVisibility(View.VISIBLE);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Maps y to a row by removing the top padding and dividing by the row height. For
                // example, y = 100 with padding 36 and rows of 26 gives 2.46, which becomes row 2,
                // "B". Touches above the first row or below the last are clamped to "HOT" or "#".
                int newPosition = (int) ((y - verticalPadding) / itemHeight);
                newPosition = Math.max(0, Math.min(newPosition, LETTERS.length - 1));

                // The overlay and the listener fire only when the row changes, so moving within
                // one row does not repeat callbacks.
                if (selectedPosition != newPosition) {
                    selectedPosition = newPosition;
                    showOverlayLetter(LETTERS[selectedPosition]);
                    if (letterSelectedListener != null) {
                        letterSelectedListener.onLetterSelected(LETTERS[selectedPosition]);
                    }
                    invalidate();
                }
                // Consuming DOWN is what keeps the MOVE, UP and CANCEL events of this gesture
                // coming to this view.
                return true;

            case MotionEvent.ACTION_UP:
                // Lifting the finger clears the highlight and hides the overlay. CANCEL is handled
                // the same way.
                selectedPosition = -1;
                hideOverlayLetter();
                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                selectedPosition = -1;
                hideOverlayLetter();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置字母选择监听器
     *
     * @param listener 字母选择监听器
     */
    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.letterSelectedListener = listener;
    }

    /**
     * 设置选中字母
     *
     * @param letter 要选中的字母
     */
    public void setSelectedLetter(String letter) {
        // The match is exact and case-sensitive. An unknown letter leaves the current selection as
        // it was, and neither the listener nor the overlay is triggered.
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                this.selectedPosition = i;
                invalidate();
                break;
            }
        }
    }

    /**
     * 设置普通文字颜色
     *
     * @param color 文字颜色
     */
    public void setNormalTextColor(@ColorInt int color) {
        this.normalTextColor = color;
        // The paint has to be updated too, because onDraw reads colors only from the paints.
        normalPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置选中文字颜色
     *
     * @param color 文字颜色
     */
    public void setSelectedTextColor(@ColorInt int color) {
        this.selectedTextColor = color;
        selectedPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小(sp)
     */
    public void setTextSize(float textSize) {
        // The value is taken in sp and stored in px. It changes the glyph size and the minimum
        // height used in the next onMeasure, but not itemHeight.
        this.textSize = sp2px(textSize);
        normalPaint.setTextSize(this.textSize);
        selectedPaint.setTextSize(this.textSize);
        invalidate();
    }

    /**
     * 设置选中背景
     *
     * @param drawableRes 背景资源ID
     */
    public void setSelectedBackground(@DrawableRes int drawableRes) {
        this.selectedBackground = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    /**
     * 设置上下padding值
     *
     * @param padding padding值(dp)
     */
    public void setVerticalPadding(int padding) {
        this.verticalPadding = dp2px(padding);
        // A relayout is requested because the padding feeds into the minimum height in onMeasure
        // and into the row layout.
        requestLayout();
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
        // Turning the overlay off hides it at once. showOverlayLetter and hideOverlayLetter then
        // stop acting on it.
        if (!showOverlay && overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    // 获取 CustomTextView 字段的 getter 方法
    private CustomTextView getOverlayView() {
        // Lets the nested Builder reach the overlay for styling. The result is null before attach
        // or after release.
        return overlayView;
    }

    // 手动释放资源
    public void release() {
        // Performs the same teardown as onDetachedFromWindow, but on demand and without checking
        // whether the Activity is finishing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (activity != null && overlayView != null) {
            activity.runOnUiThread(() -> {
                try {
                    if (overlayView.getParent() != null) {
                        ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                    }
                } catch (Exception e) {
                }
            });
        }
        overlayView = null;
        activity = null;
        handler = null;
    }
}

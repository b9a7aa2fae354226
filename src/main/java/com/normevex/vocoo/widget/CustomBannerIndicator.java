/*
 * Draws a banner page indicator as a row of rounded bars, where the current page's bar is wider
 * and uses the selected color. onMeasure sizes the view for one wide bar plus narrow ones, and
 * onDraw lays the bars out left to right from config. Selecting a page runs a 300 ms animation
 * that grows the current bar from the narrow width to the wide width. The setters return this for
 * chaining. With one page or none, nothing is drawn and the view measures 0×0.
 */
package com.normevex.vocoo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class CustomBannerIndicator extends BaseIndicator {

    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    
    private int normalWidth =  BannerUtils.dp2px(4);
    private int selectedWidth =  BannerUtils.dp2px(8);
    private int indicatorHeight =  BannerUtils.dp2px(4);
    private int indicatorGap = BannerUtils.dp2px(4);
    /**
     * Kept at half the height so the bars are pill-shaped. setSizes resets it this way, so call
     * setRadius after setSizes to keep a custom radius.
     */
    private float radius = indicatorHeight / 2f;
    /**
     * Current width of the selected bar, moved by the animator between normalWidth and
     * selectedWidth.
     */
    private float animatedSelectedWidth = selectedWidth;
    /**
     * Unselected bars are transparent by default, so only the selected bar shows until setColors
     * changes this.
     */
    private int normalColor = Color.TRANSPARENT;
    private int selectedColor = Color.WHITE;

    public CustomBannerIndicator(Context context) {
        this(context, null);
    }

    public CustomBannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        animatedSelectedWidth = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void startAnimation() {
        // A running animation is cancelled so a quick page change restarts the growth from
        // normalWidth instead of two animators writing the width.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(normalWidth, selectedWidth);
        animator.setDuration(300);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
    }

    /**
     * Pushes the stored colors into the base config; onDraw itself reads the fields.
     */
    public void applyColors() {
        config.setNormalColor(normalColor);
        config.setSelectedColor(selectedColor);
        invalidate();
    }

    public CustomBannerIndicator setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public CustomBannerIndicator setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.config.setNormalColor(normalColor);
        this.config.setSelectedColor(selectedColor);
        invalidate();
        return this;
    }

    /**
     * Like setRadius, this neither invalidates nor requests layout, so the change shows only on
     * the next measure and draw.
     */
    public CustomBannerIndicator setGap(int indicatorGap) {
        this.indicatorGap = indicatorGap;
        return this;
    }

    public CustomBannerIndicator setSizes(int normalWidth, int selectedWidth, int indicatorHeight) {
        this.normalWidth = normalWidth;
        this.selectedWidth = selectedWidth;
        this.animatedSelectedWidth = selectedWidth;
        this.indicatorHeight = indicatorHeight;
        this.radius = indicatorHeight / 2f;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = config.getIndicatorSize();
        if (size <= 1) return;

        float startX = 0;
        for (int i = 0; i < size; i++) {
            float width;
            paint.setColor(config.getCurrentPosition() == i ? selectedColor : normalColor);
            // The selected bar uses the animated width, so the bars after it shift right as it
            // grows.
            if (config.getCurrentPosition() == i) {
                width = animatedSelectedWidth;
            } else {
                width = normalWidth;
            }
            rect.set(startX, 0, startX + width, indicatorHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            startX += width + indicatorGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = config.getIndicatorSize();
        if (size <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }

        // Example with the defaults (4 dp bars and gaps, 8 dp selected bar) and 3 pages: 4*2 + 8 +
        // 2*4 = 24 dp wide and 4 dp high.
        int w = normalWidth * (size - 1) + selectedWidth + (size - 1) * indicatorGap;
        int h = indicatorHeight;
        setMeasuredDimension(w, h);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        startAnimation();
    }
}

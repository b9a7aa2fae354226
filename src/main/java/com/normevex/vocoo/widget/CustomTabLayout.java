/*
 * Renders a row of text tabs from a list of titles inside an inflated container, tracking one
 * selected index. The selected tab is drawn bold, in the selected size and color, with its
 * indicator visible. A click goes through selectTabInternal. With a ViewPager2 attached, it only
 * moves the pager, and the registered page callback then restyles the tabs through setCurrentTab;
 * without one it restyles directly. Either way the listener is told. setTabs and every styling
 * setter rebuild all tab views, which resets the selection to the first tab.
 */
package com.normevex.vocoo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends FrameLayout {
    public static final int STYLE_UNDERLINE = 0;
    public static final int STYLE_HIGHLIGHT = 1;
    /**
     * Values of displayMode; any other value leaves the container's gravity as it was.
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_START = 1;

    private LinearLayout container;
    private List<String> titles;
    private List<View> tabViews;
    /**
     * Index into tabViews of the tab styled as selected; refreshTabViews resets it to 0.
     */
    private int currentTab = 0;
    private int tabSpacing;
    private int tabHorizontalPadding;
    private float tabTextSize;
    private float tabSelectedTextSize;
    private int tabTextColor;
    private int tabSelectedTextColor;
    private int displayMode = GRAVITY_CENTER;
    private int styleMode = STYLE_UNDERLINE;
    /**
     * 0 means no layout weight, so each tab wraps its content.
     */
    private float tabWeight = 0f;

    private ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private OnTabSelectedListener onTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public CustomTabLayout(@NonNull Context context) {
        this(context, null);
    }
    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because updateGravity, called there, applies
        // displayMode.
        readAttributes(context, attrs);
        initView(context);
    }

    private void selectTabInternal(int position) {
        // Clicking the tab that is already selected does nothing, and the listener fires only on
        // an actual change.
        if (position != currentTab) {
            if (viewPager != null) {
                // Animated page change. The page callback from setupWithViewPager then calls
                // setCurrentTab, so the tab is restyled through the pager.
                viewPager.setCurrentItem(position, true);
            } else {
                setCurrentTab(position);
            }
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(position);
            }
        }
    }

    private void initView(Context context) {
        View.inflate(context, AppResources.LayoutIds.customTabLayout, this);
        container = findViewById(AppResources.ViewIds.tabContainer);
        titles = new ArrayList<>();
        tabViews = new ArrayList<>();
        updateGravity();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Dimension and color resources supply the defaults, and any attribute set in XML
        // overrides them. Display mode and weight fall back to center and 0 when their attributes
        // are absent.
        Resources res = context.getResources();
        tabHorizontalPadding = res.getDimensionPixelSize(AppResources.Dimen.tabHorizontalPadding);
        tabSpacing = res.getDimensionPixelSize(AppResources.Dimen.tabSpacing);
        tabTextSize = res.getDimension(AppResources.Dimen.tabTextSize);
        tabSelectedTextSize = res.getDimension(AppResources.Dimen.tabSelectedTextSize);
        tabTextColor = res.getColor(AppResources.ColorRes.tabTextColor);
        tabSelectedTextColor = res.getColor(AppResources.ColorRes.tabSelectedTextColor);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.customTabLayout);
            tabHorizontalPadding = ta.getDimensionPixelSize(AppResources.Styleable.customTabLayoutHorizontalPadding, tabHorizontalPadding);
            tabSpacing = ta.getDimensionPixelSize(AppResources.Styleable.customTabLayoutSpacing, tabSpacing);
            tabTextSize = ta.getDimension(AppResources.Styleable.customTabLayoutTextSize, tabTextSize);
            tabSelectedTextSize = ta.getDimension(AppResources.Styleable.customTabLayoutSelectedTextSize, tabSelectedTextSize);
            tabTextColor = ta.getColor(AppResources.Styleable.customTabLayoutTextColor, tabTextColor);
            tabSelectedTextColor = ta.getColor(AppResources.Styleable.customTabLayoutSelectedTextColor, tabSelectedTextColor);
            displayMode = ta.getInt(AppResources.Styleable.customTabLayoutDisplayMode, GRAVITY_CENTER);
            tabWeight = ta.getFloat(AppResources.Styleable.customTabLayoutWeight, 0f);
            ta.recycle();
        }
    }

    private void onTabClick(int index, View tab) {
        selectTabInternal(index);
    }

    private void refreshTabViews() {
        // Rebuilds from scratch: the old views and the selection are dropped. A rebuild therefore
        // always shows the first tab as selected, even if an attached pager is on another page.
        container.removeAllViews();
        tabViews.clear();
        currentTab = 0;

        for (int i = 0; i < titles.size(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.customTabItem, container, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );
            if (tabWeight != 0f) {
                params.weight = tabWeight;
            }
            // Spacing is a right margin on every tab except the last; with 3 titles, tabs 0 and 1
            // get it.
            if (i < titles.size() - 1) {
                params.rightMargin = tabSpacing;
            }
            tabView.setLayoutParams(params);

            CustomTextView titleView = tabView.findViewById(AppResources.ViewIds.tabTitle);
            titleView.setText(titles.get(i));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(tabHorizontalPadding, 0, tabHorizontalPadding, 0);
            // Sets the unselected size as a base; updateTabStyle below replaces it for the
            // selected tab.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

            ImageView indicatorView = tabView.findViewById(AppResources.ViewIds.tabIndicator);
            // A style other than underline or highlight leaves the indicator without a background.
            if (styleMode == STYLE_UNDERLINE) {
                indicatorView.setBackgroundResource(AppResources.DrawableRes.tabIndicatorUnderline);
            } else if (styleMode == STYLE_HIGHLIGHT) {
                indicatorView.setBackgroundResource(AppResources.DrawableRes.tabIndicatorHighlight);
            }

            final int index = i;
            tabView.setOnClickListener(v -> onTabClick(index, v));

            tabViews.add(tabView);
            container.addView(tabView);
            // Only the first tab is styled as selected, matching currentTab = 0.
            updateTabStyle(tabView, i == 0);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setTabs(List<String> titles, int styleMode) {
        // The passed list is kept, not copied, and is read again on every later rebuild.
        this.titles = titles;
        this.styleMode = styleMode;
        refreshTabViews();
    }

    private void updateGravity() {
        if (container == null) return;
        switch (displayMode) {
            case GRAVITY_START:
                container.setGravity(Gravity.START);
                break;
            case GRAVITY_CENTER:
                container.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    private void updateTabStyle(View tabView, boolean isSelected) {
        TextView textView = tabView.findViewById(AppResources.ViewIds.tabTitle);
        ImageView indicatorView = tabView.findViewById(AppResources.ViewIds.tabIndicator);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            isSelected ? tabSelectedTextSize : tabTextSize);
        textView.setTypeface(Typeface.DEFAULT, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        indicatorView.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        textView.setTextColor(isSelected ? tabSelectedTextColor : tabTextColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first means a callback already registered by setupWithViewPager is not
        // added a second time when the view is attached.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    public void setCurrentTab(int position) {
        // Requires built tabs: position must be a valid index into tabViews, or get throws. With
        // no titles, only 0 is accepted, and it returns here. Only the old and new tabs are
        // restyled.
        if (position == currentTab) return;
        updateTabStyle(tabViews.get(currentTab), false);
        updateTabStyle(tabViews.get(position), true);
        currentTab = position;
    }

    public void setDisplayMode(int mode) {
        // updateGravity runs only when the mode actually changes.
        if (displayMode != mode) {
            displayMode = mode;
            updateGravity();
        }
    }

    /**
     * This and the other style setters rebuild every tab view and reset the selection to the first
     * tab.
     */
    public void setTabHorizontalPadding(int padding) {
        this.tabHorizontalPadding = padding;
        refreshTabViews();
    }

    public void setTabSelectedTextColor(int color) {
        this.tabSelectedTextColor = color;
        refreshTabViews();
    }

    public void setTabSelectedTextSize(float size) {
        this.tabSelectedTextSize = size;
        refreshTabViews();
    }

    public void setTabSpacing(int spacing) {
        this.tabSpacing = spacing;
        refreshTabViews();
    }

    public void setTabTextColor(int color) {
        this.tabTextColor = color;
        refreshTabViews();
    }

    public void setTabTextSize(float size) {
        this.tabTextSize = size;
        refreshTabViews();
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        // The callback keeps the tabs in step with swipes. It is registered at once here and
        // registered again on each attach.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }
}

/*
 * Extends the Material TabLayout with two optional hooks. A scroll listener receives every scroll
 * change after the base handling, and a tab callback hears when a tab is added and when any tab's
 * selection state changes. Each hook is a single field, so setting one replaces the previous
 * listener and null disables it.
 */
package com.normevex.vocoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class CompactTabLayout extends TabLayout {

    private ScrollChangeListener scrollChangeListener;
    private TabCallback tabCallback;

    public CompactTabLayout(@NonNull Context context) {
        super(context);
    }

    public CompactTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tabTag, int position, boolean setSelected) {
        if (tabCallback != null) {
            tabCallback.onTabAdded(tabTag, position, setSelected);
        }
        super.addTab(tabTag, position, setSelected);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void selectTab(@Nullable Tab tabTag, boolean updateIndicator) {
        // After the base selection, every tab is reported: true only for the tab identical to
        // tabTag, false for the rest. A null tabTag reports every tab as false.
        super.selectTab(tabTag, updateIndicator);
        if (tabCallback != null) {
            for (int i = 0; i < getTabCount(); i++) {
                TabLayout.Tab tab = getTabAt(i);
                boolean isSelected = (tabTag == tab);
                tabCallback.onTabSelectionChanged(tab, isSelected);
            }
        }
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setTabCallback(TabCallback tabCallback) {
        this.tabCallback = tabCallback;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop);
    }

    public interface TabCallback {
        void onTabAdded(@NonNull TabLayout.Tab tab, int position, boolean setSelected);
        void onTabSelectionChanged(@Nullable TabLayout.Tab selectedTab, boolean isSelected);
    }
}

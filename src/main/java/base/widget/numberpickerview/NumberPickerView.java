/*
 * Wraps the platform picker to split its single value callback in two. Every change goes to the
 * in-scrolling listener, while the settled listener hears only values reached at rest.
 * scrollState, fed by the scroll listener, decides whether a change settles now or waits until the
 * scroll goes idle. settledValue holds the last reported value, so each settled report carries the
 * value it replaced.
 */
package base.widget.numberpickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Number picker wheel on the platform NumberPicker. Two listeners: one hears every value passed
 * while scrolling, the other the value the wheel settles on.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerInScrolling inScrollingListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /** Value when the current scroll began, reported as oldVal once it settles. */
    private int settledValue;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.numberPickerStyle);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered through super because this class's own setter of that name stores a listener
        // of the local type.
        super.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (inScrollingListener != null) {
                inScrollingListener.onValueChangeInScrolling(this, oldVal, newVal);
            }
            // Changes reported while idle settle at once; during a drag or fling they wait for the
            // idle callback below.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                notifySettled(newVal);
            }
        });
        setOnScrollListener((view, state) -> {
            scrollState = state;
            // Comparing with settledValue means a scroll that ends where it began reports nothing.
            // For example, start 5, scroll through 6 and 7, and settle at 7 reports (5, 7) once.
            if (state == OnScrollListener.SCROLL_STATE_IDLE && getValue() != settledValue) {
                notifySettled(getValue());
            }
        });
    }

    /**
     * Updates settledValue even when no listener is set, so the oldVal of a later report stays
     * correct.
     */
    private void notifySettled(int newVal) {
        int old = settledValue;
        settledValue = newVal;
        // Equal old and new values are dropped, so an idle change followed by the idle scroll
        // callback cannot report twice.
        if (onValueChangeListener != null && old != newVal) {
            onValueChangeListener.onValueChange(this, old, newVal);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        inScrollingListener = listener;
    }

    @Override
    public void setValue(int value) {
        super.setValue(value);
        // A value set in code becomes the baseline without notifying. getValue() is read back
        // because the platform may clamp or wrap the value it was given.
        settledValue = getValue();
    }

    /** The typeface of the value text (the picker's input field). */
    public void setContentTextTypeface(Typeface typeface) {
        // Only EditText children, which hold the value text, get the typeface; other children keep
        // theirs.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(typeface);
            }
        }
    }
}

/*
 * Builds a date-time picker from a builder and keeps its six wheels inside a start-to-end range.
 * Each wheel holds Integer values: year, 1-based month, day, hour, minute and second. setTime
 * fills the wheels in that order. Each settle callback runs onWheelSettled, which refills months
 * after a year change and days after a year or month change, and clamps the earlier choice to the
 * new bounds. getTime reads the six values back into a Date for the submit and change listeners.
 */
package base.widget.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import adapter.ArrayWheelAdapter;
import base.widget.pickerview.builder.TimePickerBuilder;
import base.widget.wheelview.view.WheelView;

/**
 * Date/time picker: a bar with cancel and submit over up to six wheels (year, month, day, hour,
 * minute, second), kept within the builder's date range; month and day wheels follow the year
 * and month chosen.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface OnTimeSelectChangeListener {
        void onTimeSelectChanged(Date date);
    }

    /**
     * The builder's listener fields are read when each callback runs, not copied at construction.
     */
    private final TimePickerBuilder options;
    /**
     * Index is the column: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second.
     */
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder options) {
        super(options.context, options.decorView, options.isDialog);
        this.options = options;
        // Clones are taken, so later changes to the builder's calendars do not move the range. A
        // missing bound falls back to a fixed calendar from defaultCalendar.
        start = options.startDate != null ? (Calendar) options.startDate.clone() : defaultCalendar(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : defaultCalendar(2100, 11, 31);
        // The wheels must exist before setTime fills them.
        buildViews();
        Calendar date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        // The initial date is clamped into the range only here. For example, a date before start
        // is replaced by a copy of start.
        if (date.before(start)) {
            date = (Calendar) start.clone();
        } else if (date.after(end)) {
            date = (Calendar) end.clone();
        }
        setTime(date);
    }

    private static Calendar defaultCalendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The month is 0-based as in Calendar. Milliseconds are not cleared and keep the current
        // instant's value.
        c.set(year, month, day, 0, 0, 0);
        return c;
    }

    private TextView barButton(String text, int color, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
        tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private void buildViews() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(options.cancelText, options.cancelColor, Gravity.START);
        TextView title = barButton("", options.titleColor, Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        TextView submit = barButton(options.submitText, options.submitColor, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        View line = new View(context);
        line.setBackgroundColor(options.dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * density);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setTextSize(options.contentSize);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setCyclic(options.cyclic);
            wheel.setLabel(options.labels[i]);
            // A type array shorter than six hides the remaining wheels. Hidden wheels still hold
            // values and still feed getTime.
            boolean shown = i < options.type.length && options.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            final int column = i;
            // The callback passes the column, not the index, so onWheelSettled knows which wheels
            // depend on it.
            wheel.setOnItemSelectedListener(index -> onWheelSettled(column));
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer.addView(root);

        // The cancel listener runs before dismiss.
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                // The date comes from the wheels as they stand, before the picker closes.
                options.timeSelectListener.onTimeSelect(getTime(), v);
            }
            dismiss();
        });
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            list.add(v);
        }
        return list;
    }

    /**
     * Reads the selected item. Anything not an Integer, such as the blank item from an
     * out-of-range index, counts as 0.
     */
    private int valueOf(int column) {
        Object item = wheels[column].getAdapter().getItem(wheels[column].getCurrentItem());
        return item instanceof Integer ? (Integer) item : 0;
    }

    /** Fills a wheel with from..to and selects the value nearest to {@code selected}. */
    private void fill(int column, int from, int to, int selected) {
        wheels[column].setAdapter(new ArrayWheelAdapter<>(range(from, to)));
        // Clamps selected to from..to, then turns it into an index. For example, with from 3 and
        // to 12, selected 1 picks index 0 (value 3) and selected 15 picks index 9 (value 12).
        wheels[column].setCurrentItem(Math.max(from, Math.min(selected, to)) - from);
    }

    /**
     * Order matters: months read the year wheel and days read year and month, so each wheel must
     * be filled before the next.
     */
    private void setTime(Calendar date) {
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR));
        // Adding 1 turns Calendar's 0-based month into the wheel's 1..12.
        updateMonths(date.get(Calendar.MONTH) + 1);
        updateDays(date.get(Calendar.DAY_OF_MONTH));
        fill(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        fill(4, 0, 59, date.get(Calendar.MINUTE));
        fill(5, 0, 59, date.get(Calendar.SECOND));
    }

    /** Months 1..12, cut to the range in its first and last year. */
    private void updateMonths(int selectedMonth) {
        int year = valueOf(0);
        // For example, a range starting in March gives months 3..12 in the start year and 1..12 in
        // later years.
        int min = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        fill(1, min, max, selectedMonth);
    }

    /** The days of the chosen month, cut to the range in its first and last month. */
    private void updateDays(int selectedDay) {
        int year = valueOf(0);
        int month = valueOf(1);
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only year and month decide the length.
        // getActualMaximum then gives 28 to 31, for example 29 for February of a leap year.
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = 1;
        // Day limits apply only in the exact start or end month. For example, an end on the 15th
        // caps that month at 15 even though it has 31 days.
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            max = Math.min(max, end.get(Calendar.DAY_OF_MONTH));
        }
        fill(2, min, max, selectedDay);
    }

    /**
     * Hour, minute and second wheels need no refill. The change listener fires for every column.
     */
    private void onWheelSettled(int column) {
        if (column == 0) {
            // The current month and day are passed before refilling, so a choice that no longer
            // fits is clamped. For example, day 31 becomes 30 after moving to a 30-day month.
            updateMonths(valueOf(1));
            updateDays(valueOf(2));
        } else if (column == 1) {
            updateDays(valueOf(2));
        }
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /** The date the wheels show. */
    public Date getTime() {
        // Uses the default time zone from getInstance. clear() leaves milliseconds at 0.
        Calendar c = Calendar.getInstance();
        c.clear();
        // Subtracting 1 turns the wheel's month back into Calendar's 0-based month.
        c.set(valueOf(0), valueOf(1) - 1, valueOf(2), valueOf(3), valueOf(4), valueOf(5));
        return c.getTime();
    }
}

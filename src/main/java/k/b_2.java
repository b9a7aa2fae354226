package k;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import base.widget.pickerview.view.BasePickerView;
import base.widget.pickerview.view.TimePickerView;

/**
 * The date/time picker builder (Android-PickerView's TimePickerBuilder, moved here with the
 * picker into the base widgets), under the short names its callers use. b() builds the picker.
 */
public class b_2 {

    public final Context context;
    public final TimePickerView.OnTimeSelectListener timeSelectListener;
    public TimePickerView.OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    /** Year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String cancelText = "Cancel";
    public String submitText = "OK";
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentSize = 18;
    public int titleColor = 0xFF000000;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public ViewGroup decorView;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic;
    public boolean isDialog;

    public b_2(Context context, TimePickerView.OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** Time select change listener: hears each date the wheels settle on. */
    public b_2 E(TimePickerView.OnTimeSelectChangeListener listener) {
        timeSelectChangeListener = listener;
        return this;
    }

    /** Cancel and submit button text size (sp). */
    public b_2 H(int size) {
        subCalSize = size;
        return this;
    }

    /** Title text size (sp). */
    public b_2 y(int size) {
        titleSize = size;
        return this;
    }

    /** Wheel text size (dp). */
    public b_2 k(int size) {
        contentSize = size;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public b_2 J(boolean[] type) {
        this.type = type;
        return this;
    }

    public b_2 j(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public b_2 A(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public b_2 G(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public b_2 z(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public b_2 i(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public b_2 n(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public b_2 C(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public b_2 B(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** The labels after year, month, day, hour, minute and second. */
    public b_2 r(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** The date selected first. */
    public b_2 l(Calendar date) {
        this.date = date;
        return this;
    }

    /** The range of selectable dates. */
    public b_2 x(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The view the picker is laid over (outside dialog mode). */
    public b_2 m(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Runs on the cancel button, before the picker closes. */
    public b_2 a(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public b_2 q(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        return this;
    }

    public b_2 t(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Whether the wheels wrap around. */
    public b_2 c(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** Whether the picker shows in a dialog of its own. */
    public b_2 e(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public BasePickerView b() {
        return new TimePickerView(this);
    }
}

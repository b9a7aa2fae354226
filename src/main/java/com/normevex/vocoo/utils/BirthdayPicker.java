/*
 * Shows a bottom wheel picker for a birthday, with only the year, month and day wheels enabled.
 * Dates can be chosen from the first day of 1900 up to the current moment. The wheels start at the
 * previously saved value when one is given, otherwise at the date 31 years before now. The
 * confirmed date goes to the callback as a string in the same pattern used to read the saved
 * value, so the result can be passed back in as selBirthdayStr on the next call.
 */
package com.normevex.vocoo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import base.widget.pickerview.builder.TimePickerBuilder;
import base.widget.pickerview.view.BasePickerView;

import callbacks.ResultCallback;
import com.normevex.vocoo.AppResources;
import common.utils.CalendarParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BirthdayPicker {

    /**
     * Shared by parsing the saved birthday and formatting the picked one, so changing it changes
     * both the accepted input and the callback output.
     */
    public static final String birthdayFormat = "dd-MM-yyyy";

    public static void show(Activity aty, String selBirthdayStr, ResultCallback callBack) {

        Calendar now = Calendar.getInstance();
        // Upper bound of the selectable range: now, including the current time of day.
        Calendar selectedEndCalendar = (Calendar) now.clone();
        selectedEndCalendar.add(Calendar.YEAR, 0);

        Calendar startCalendar = (Calendar) now.clone();
        // Calendar months are zero-based, so (1900, 0, 1) is January 1. Only the date fields
        // change, and the time of day stays that of now.
        startCalendar.set(1900, 0, 1);

        Calendar calendar;
        if (!TextUtils.isEmpty(selBirthdayStr)) {
            calendar = CalendarParser.parse(selBirthdayStr, birthdayFormat);
        } else {
            // Without a saved birthday, preselect 31 years ago
            calendar = (Calendar) now.clone();
            calendar.add(Calendar.YEAR, -31);
        }
        // Runs on confirm. Locale.US keeps the digits ASCII whatever the device locale, so the
        // string parses back with birthdayFormat. A null callback just drops the result.
        BasePickerView pvTime = new TimePickerBuilder(aty, (date, v) -> {
            SimpleDateFormat format = new SimpleDateFormat(birthdayFormat, Locale.US);
            String strDate = format.format(date);
            if (callBack != null) {
                callBack.onResult(strDate);
            }
        })
                .setTimeSelectChangeListener(date -> {
                })
                .setSubCalSize(14)
                .setTitleSize(14)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(ResourceHelper.getString(AppResources.StringIds.picker_cancel))
                .setSubmitText(ResourceHelper.getString(AppResources.StringIds.picker_confirm))
                .setTitleColor(ResourceHelper.getColor(AppResources.ColorRes.picker_title))
                .setSubmitColor(ResourceHelper.getColor(AppResources.ColorRes.picker_highlight))
                .setCancelColor(ResourceHelper.getColor(AppResources.ColorRes.picker_cancel))
                .setDividerColor(ResourceHelper.getColor(AppResources.ColorRes.picker_divider))
                .setTextColorOut(ResourceHelper.getColor(AppResources.ColorRes.picker_text_out))
                .setTextColorCenter(ResourceHelper.getColor(AppResources.ColorRes.picker_highlight))
                .setLabel("", "", "", "", "", "")
                .setDate(calendar)
                .setRangDate(startCalendar, selectedEndCalendar)
                .setDecorView(aty.getWindow().getDecorView().findViewById(android.R.id.content))
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.5f)
                .isCyclic(false)
                .isDialog(false)
                .build();

        // The extra window styling applies only when the built picker has a dialog. The container
        // is stretched to full width at the bottom, and the window slides in with a 30% dim behind
        // it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
        // Shown only after the container and window settings above are in place.
        pvTime.show();
    }
}

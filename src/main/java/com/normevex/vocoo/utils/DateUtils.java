/*
 * Date helpers centred on age. A birthday given as epoch milliseconds or as text is turned into
 * completed years. Text dates are tried against a fixed list of strict patterns chosen by which
 * separator appears. Display formatting of times and dates is passed on to TimeFormatUtils.
 */
package com.normevex.vocoo.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time utilities
 */
public class DateUtils {

    // Formatters
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

    /**
     * Calculate age correctly from timestamp
     */
    public static int getAge(long timestamp) {
        // Age is the difference in calendar years, lowered by one while this year's birthday month
        // and day are still ahead. For example, born in June and checked in March 24 calendar
        // years later gives 24 - 1 = 23. Both calendars use the default time zone.
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(timestamp);
        
        Calendar today = Calendar.getInstance();
        
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        
        // Check if birthday hasn't occurred yet this year
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && 
             today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        
        // A timestamp in the future gives a negative difference, which is clamped to 0.
        return Math.max(0, age); // Ensure age is never negative
    }

    public static String formatTime(long timestamp) {
        return TimeFormatUtils.formatChatTime(timestamp);
    }

    public static String formatDate(long timestamp) {
        return TimeFormatUtils.formatChatTimeWithDate(timestamp);
    }

    /**
     * Calculate age from date string in various formats
     */
    public static int getAgeFromString(String birthDate) {
        // Null, blank and unparseable input all return 0, the same value as an age under one year.
        if (birthDate == null || birthDate.trim().isEmpty()) {
            return 0;
        }

        Date date = parseDate(birthDate.trim());
        return date != null ? getAge(date.getTime()) : 0;
    }

    // Helper method to check if two calendars represent the same day
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    // Helper methods for string parsing
    private static Date parseWithFormats(String dateStr, String[] formats) {
        for (String format : formats) {
            try {
                // A new formatter is made per attempt. Non-lenient parsing makes out-of-range
                // fields such as month 13 throw instead of rolling into the next year.
                DateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                sdf.setLenient(false); // Strict parsing
                // The first pattern that parses wins, and a ParseException moves on to the next
                // one. Null means no pattern matched.
                return sdf.parse(dateStr);
            } catch (ParseException e) {
                // Continue to next format
            }
        }
        return null;
    }

    private static Date parseDate(String dateStr) {
        // Try formats based on separators
        if (dateStr.contains("-")) {
            // Hyphenated input covers both year-first order and the dd-MM-yyyy form that
            // BirthdayPicker writes.
            return parseWithFormats(dateStr, new String[]{"yyyy-MM-dd", "dd-MM-yyyy"});
        } else if (dateStr.contains("/")) {
            // Order decides ambiguous input: MM/dd/yyyy runs first, so 03/04/2000 is read as March
            // 4, not April 3.
            return parseWithFormats(dateStr, new String[]{"MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd"});
        } else if (dateStr.contains(".")) {
            return parseWithFormats(dateStr, new String[]{"dd.MM.yyyy", "yyyy.MM.dd"});
        } else {
            // Try all common formats
            return parseWithFormats(dateStr, new String[]{
                "yyyy-MM-dd", "dd-MM-yyyy", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "dd.MM.yyyy", "yyyy.MM.dd"
            });
        }
    }
}

package common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * desc   : 日期字符串转 Calendar
 */
public class CalendarParser {
    private CalendarParser() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Parses text with the pattern; text it can't parse gives the current time.
     */
    public static Calendar parse(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}

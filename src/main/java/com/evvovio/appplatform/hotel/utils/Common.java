package com.evvovio.appplatform.hotel.utils;

import android.content.Context;

import com.evvovio.hncshi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the hotel booking screens. Dates are strings "yyyy-MM-dd".
 */
public class Common {

    private static final String[] CN_NUMBERS = { "零", "一", "二", "三", "四", "五", "六", "七",
            "八", "九", "十", "十一", "十二" };
    private static final String[] CN_WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * A new formatter on every call, because SimpleDateFormat is not thread-safe. Locale.US keeps
     * the digits ASCII whatever the device locale.
     */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * Parsing is lenient, so a month of 13 rolls into the next year instead of failing. Times are
     * midnight, so comparisons are per day. Null input throws NullPointerException.
     */
    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format().parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
        return calendar;
    }

    public static String getToday() {
        return format().format(new Date());
    }

    /** The date plusDays days after the given one (before it when negative). */
    public static String getDate(String date, int plusDays) {
        Calendar calendar = parse(date);
        // Month and year roll over. For example, day 30 of a 31-day month plus 5 gives day 4 of
        // the next month.
        calendar.add(Calendar.DAY_OF_MONTH, plusDays);
        return format().format(calendar.getTime());
    }

    /** Today plus six months, the last day that can be booked. */
    public static String getTodayHalfYearLater() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day. On a month end it clamps to the last day of the shorter
        // month.
        calendar.add(Calendar.MONTH, 6);
        return format().format(calendar.getTime());
    }

    /**
     * The date the given number of months after the given one. The third argument is taken as the
     * callers pass it and does not change the result.
     */
    public static String getDateAfterMonth(String date, int months, int x) {
        Calendar calendar = parse(date);
        calendar.add(Calendar.MONTH, months);
        return format().format(calendar.getTime());
    }

    /**
     * Compares two dates. Without reverse: true when a is before b; with reverse: true when a is
     * after b. Equal dates give false either way.
     */
    public static boolean checkDateIsSmallerThan(String a, String b, boolean reverse) {
        int compare = parse(a).compareTo(parse(b));
        // Both sides are parsed at midnight, so equal dates compare as 0 and give false.
        return reverse ? compare > 0 : compare < 0;
    }

    /** Chinese weekday ("一" … "六", "日") of the date; month is 1-based. */
    public static String getDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given date counts.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so index 0 is "日".
        return CN_WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The object's text, "" for null. */
    public static String ObjectToString(Object object) {
        return object == null ? "" : object.toString();
    }

    /** Characters from..to (exclusive) of a date string, e.g. 0..4 is the year. */
    public static String getDatePart(String date, int from, int to) {
        // For "yyyy-MM-dd", 5..7 is the month and 8..10 the day. Indexes past the string length
        // throw.
        return date.substring(from, to);
    }

    /**
     * Result of a pick in the arrival/leave date selector: {arrival, leave, error text or "",
     * flightArray[3]}. In the leave step (flightArray[2] "isBack") the arrival stays and the leave
     * date must be after it; otherwise the picked date is both arrival and leave.
     */
    public static String[] selectFlightDate(Context context, String[] flightArray, String date) {
        // flightArray needs at least four entries. Entry 3 passes through unchanged.
        String[] result = new String[] { date, date, "", flightArray[3] };
        if ("isBack".equals(flightArray[2])) {
            result[0] = flightArray[0];
            // A leave date equal to the arrival also gets the error, since equal dates give false.
            if (!checkDateIsSmallerThan(flightArray[0], date, false)) {
                result[2] = context.getString(R.string.hotel_leave_date_error);
            }
        }
        return result;
    }

    /** Chinese numeral for 0..12 (month numbers). */
    public static String intToCnString(int number) {
        // A number outside 0..12 throws ArrayIndexOutOfBoundsException.
        return CN_NUMBERS[number];
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Current month, 0-based like Calendar.MONTH. */
    public static int getCurrentMonth() {
        // Add 1 before passing this to getDayOfWeek, which takes a 1-based month.
        return Calendar.getInstance().get(Calendar.MONTH);
    }
}

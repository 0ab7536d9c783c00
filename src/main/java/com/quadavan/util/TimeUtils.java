/*
 * Date and time helpers for millisecond instants and for display text. describeDay,
 * startOfTodayMillis and startOfYesterdayMillis share startOfDay, which sets a Calendar to local
 * midnight, so "today" and "yesterday" follow the device time zone. describeDay and formatTime
 * take seconds, while the rest work in milliseconds.
 */
package com.quadavan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static Long nowUtcMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MMM hh:mm:ss.SSS a");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The current instant is formatted in UTC and parsed back with the same formatter, giving
        // the current time in milliseconds; a failed parse leaves date null, and getTime then
        // throws NullPointerException.
        String utcTimeStr = sdf.format(new Date());
        Date date = null;
        try {
            date = sdf.parse(utcTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Takes seconds. Before yesterday's midnight gives a long date, within yesterday gives
     * "Yesterday", from today's midnight on gives "Today".
     */
    public static String describeDay(long timestampSecs) {
        // Example: if today's midnight is T, a timestamp one hour before T gives "Yesterday" and
        // one 25 hours before T gives a long date.
        long timestamp = timestampSecs * 1000;
        String result = "";
        long todayMillis = TimeUtils.startOfDay(Calendar.getInstance()).getTimeInMillis();
        Calendar calendar = TimeUtils.startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DATE, -1);
        long yesterdayMillis = calendar.getTimeInMillis();

        if (timestamp < yesterdayMillis) {
            result = formatLongDate(timestamp);

        } else if (timestamp >= yesterdayMillis && timestamp < todayMillis) {
            result = "Yesterday";

        } else if (timestamp >= todayMillis)
        {
            result = "Today";
        }

        return result;

    }

    public static long startOfTodayMillis() {
        return startOfDay(Calendar.getInstance()).getTimeInMillis();
    }

    public static long fiveDaysAgoMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -5);
        long dateInMillis = calendar.getTimeInMillis();
        // The pattern has no milliseconds, so the round trip cuts the result to whole seconds:
        // 12:00:00.750 five days ago comes back as 12:00:00.000.
        String utcTimeStr = sdf.format(new Date(dateInMillis));
        Date date = null;
        try {
            date = sdf.parse(utcTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();


    }

    public static long startOfYesterdayMillis() {
        Calendar calendar = TimeUtils.startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DATE, -1);
        return calendar.getTimeInMillis();
    }

    public static String formatTime(long timestampSecs) {
        long timestamp = timestampSecs * 1000;
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Changes the passed Calendar in place and returns it, so callers hand it a fresh instance.
     */
    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String formatLongDate(long timestamp) {
        Date date = new Date(timestamp);
        // Day and month names come from the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d , yyyy", Locale.getDefault());
        return sdf.format(date);
    }

}

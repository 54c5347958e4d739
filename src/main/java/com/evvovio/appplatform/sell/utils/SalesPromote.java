/*
 * Turns "yyyy-MM-dd HH:mm:ss" time strings into either a countdown text or a promotion status,
 * both measured against a Date the caller passes in. calculateTime formats the absolute gap
 * between now and one target time. monitorTimer compares now with a start and an end time and
 * reports the result through one callback of OnTimerStatusChangeListener, or through none if
 * parsing fails. The STATUS_ constants serve as the values of that internal switch.
 */
package com.evvovio.appplatform.sell.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesPromote {
    public static final int STATUS_FINISHED = 0;// 已结束
    public static final int STATUS_CONTINUING = 1;// 已开始
    public static final int STATUS_UNBEGIN = 2;// 未开始

    /**
     * Returns null when targetTime cannot be parsed. Because the gap is taken with Math.abs, a
     * past target gives the same text as a future one. Example: a gap of 90,061,000 ms gives 1
     * day, 1 hour, 1 minute and 1 second, printed as "1天1小时1分1秒". Days are dropped when they are
     * zero, hours are dropped only when days are also zero, and minutes are always printed.
     */
    public static String calculateTime(Date now, String targetTime) {
        String timeContent = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date futureDate = format.parse(targetTime);
            long day = 0;
            long hour = 0;
            long minute = 0;
            long sec = 0;
            Long time = Math.abs(futureDate.getTime() - now.getTime());
            day = time / (24 * 60 * 60 * 1000);
            hour = time / (60 * 60 * 1000) - day * 24;
            minute = time / (60 * 1000) - day * 24 * 60 - hour * 60;
            sec = time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
            if (day == 0 && hour == 0) {
                timeContent = minute + "分" + sec + "秒";
            } else if (day == 0) {
                timeContent = hour + "小时" + minute + "分" + sec + "秒";
            } else {
                timeContent = day + "天" + hour + "小时" + minute + "分" + sec + "秒";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeContent;
    }

    public static void monitorTimer(Date now, String startTime, String endTime, final OnTimerStatusChangeListener mListener) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTimeDate;
        Date endTimeDate;
        // -1 matches no case, so if either string fails to parse, the switch below calls no
        // listener method.
        int status = -1;
        try {
            startTimeDate = format.parse(startTime);
            endTimeDate = format.parse(endTime);
            // Both bounds are inclusive: a now equal to the start or to the end time counts as
            // continuing.
            if (now.before(startTimeDate)) {
                status = STATUS_UNBEGIN;
            } else if (now.after(endTimeDate)) {
                status = STATUS_FINISHED;
            } else {
                status = STATUS_CONTINUING;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (status) {
            case STATUS_UNBEGIN:
                mListener.onUnbegin();
                break;
            case STATUS_FINISHED:
                mListener.onFinished();
                break;
            case STATUS_CONTINUING:
                mListener.onStarting();
                break;
        }
    }

    public interface OnTimerStatusChangeListener {
        void onUnbegin();
        void onFinished();
        void onStarting();
    }
}

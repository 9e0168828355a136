/*
 * Converts between Date objects and text in fixed patterns, builds start and end instants for the
 * current day, week and month from Calendar.getInstance(), and formats elapsed times. Each method
 * creates its own SimpleDateFormat or Calendar, so no formatter state is shared between calls.
 * Unparsable text does not throw: ConverToDate, ConverToDateTime and convertStrToGreCal fall back
 * to the current moment, and ConverDateToString and getTimeInterval inherit that fallback.
 * Formatting uses the device's default locale and time zone, except in convertGreCalToStr.
 */
package com.telbetro.Algorithm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTool {
    /* 转换成文本型 */
    public static String ConverDateTimeToString(Date dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDateTime = sdf.format(dt);
        return strDateTime;
    }

    /* 转换成文本型 */
    public static String ConverToString(Date dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(dt);
        return strDate;
    }

    /* 文本型转日期型 */
    public static Date ConverToDate(String StrDate) {
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing, and text after the date is ignored.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = df.parse(StrDate);
        } catch (ParseException e) {
            // On failure the result is the current moment with its time of day, not midnight.
            long s1 = new Date().getTime();
            myDate = new Date();
            myDate.setTime(s1);
            myDate.getYear();
        }
        return myDate;
    }

    /* 文本型转显示型（例如：2012年11月25日） */
    public static String ConverDateToString(String StrDate) {
        Date myDate = ConverToDate(StrDate);
        // The single y prints the full year.
        SimpleDateFormat outFormat = new SimpleDateFormat("y年M月d日");
        String outTime = outFormat.format(myDate);
        return outTime;
    }

    public static Date ConverToDateTime(String strDate) {
        // Both date and time are needed; a date-only string fails to parse and yields the current
        // moment.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = null;
        try {
            myDate = df.parse(strDate);
        } catch (ParseException e) {
            myDate = new Date();
        }
        return myDate;
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = dateformat1.format(System.currentTimeMillis());
        return s;
    }

    public static String getCurrentDateTime2() {
        // Underscores replace every separator, giving text with no spaces or colons.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String s = dateformat1.format(System.currentTimeMillis());
        return s;
    }

    public static String getCurrentDateTime3() {
        // Compact form: eight date digits, an underscore, six time digits.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String s = dateformat1.format(System.currentTimeMillis());
        return s;
    }

    public static String getCurrentDateTime(String f) {
        // f must be a valid SimpleDateFormat pattern; an invalid one makes the constructor throw
        // IllegalArgumentException.
        SimpleDateFormat dateformat1 = new SimpleDateFormat(f);
        String s = dateformat1.format(System.currentTimeMillis());
        return s;
    }

    public static Date getDayStart() {

        //获取当前开始时间
        Calendar cal = Calendar.getInstance();
        // Only hours, minutes and seconds are reset; the date stays today.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        //当天开始时间Date
        Date dayStart = cal.getTime();

        return dayStart;


    }

    public static Date getDayEnd() {

        //获取当天结束时间
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        //当天结束时间Date
        Date dayEnd = cal.getTime();

        return dayEnd;
    }


    public static Date getDayEnd2() {

        //获取当天结束时间，再加1秒
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        // One second past 23:59:59 rolls the calendar into the next day's 00:00:00.
        cal.add(Calendar.SECOND, 1);
        //结束时间Date
        Date dayEnd = cal.getTime();

        return dayEnd;
    }

    public static Date getWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        // Calendar.MONDAY is 2, so this moves to the Monday of the current week at midnight, with
        // the week as the calendar's locale defines it.
        cal.set(Calendar.DAY_OF_WEEK, 2);
        Date starttime = cal.getTime();
        return starttime;


    }

    public static Date getWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.DAY_OF_WEEK, 2);
        // Monday 00:00:00 plus seven days minus one second gives the following Sunday at 23:59:59.
        cal.add(Calendar.DAY_OF_WEEK, 7);
        cal.add(Calendar.SECOND, -1);
        Date endtime = cal.getTime();
        return endtime;

    }


    public static Date getMonthStart() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        //设置为1号,当前日期既为本月第一天
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //本月开始时间Date
        Date dayStart = cal.getTime();
        return dayStart;

    }

    public static Date getMonthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        // The day is then set from getActualMaximum, the month's real length, e.g. 28 or 29 for
        // February and 30 for April.
        cal.set(Calendar.SECOND, 59);
        //设置为本月最后一天
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        //本月结束时间Date
        Date dayEnd = cal.getTime();

        return dayEnd;

    }

    //获取时间间隔
    public static String getTimeInterval(String start, String end) {
        // Both ends parse with ConverToDateTime, so an unparsable one counts as now. A difference
        // of 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, giving 1天1小时1分1秒; zero days,
        // hours or minutes are left out, while seconds always appear, so equal times give 0秒.
        Date d1 = ConverToDateTime(start);
        Date d2 = ConverToDateTime(end);

        //毫秒ms
        long dif = d2.getTime() - d1.getTime();

        //计算差多少天
        long day = dif / (24 * 60 * 60 * 1000);
        //计算差多少小时
        long hour = (dif % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        //计算差多少分钟
        long min = ((dif % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        //计算差多少秒
        long sec = (((dif % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        //输出结果
        String toatalElapsed = (day == 0 ? "" : (day + "天")) + (hour == 0 ? "" : (hour + "小时")) + (min == 0 ? "" : (min + "分")) + (sec + "秒");
        return toatalElapsed;

    }


    /**
     * 传入秒数  转化为00:00:00格式
     *
     * @param timetamp  传入秒数
     * @return 格式化后的时间文本
     */
    public static String formatSecondsTo00(int timetamp) {
        String time = null;
        int hour;
        int minute;
        int second;
        String strHour;
        String strMinute;
        String strSecond;
        // 3725 gives minute 62 and second 5, then hour 1 and minute 2, so 01:02:05; 125 gives
        // 02:05 and 45 gives 00:45. The hour field appears only from 3600 seconds on, and hours
        // above 99 print all their digits.
        minute = timetamp / 60;
        second = timetamp % 60;
        if (minute > 0) {
            hour = minute / 60;
            minute = minute % 60;
            if (hour > 0) {
                strHour = hour >= 10 ? hour + "" : "0" + hour;
                strMinute = minute >= 10 ? minute + "" : "0" + minute;
                strSecond = second >= 10 ? second + "" : "0" + second;
                time = strHour + ":" + strMinute + ":" + strSecond;
            } else {
                strMinute = minute >= 10 ? minute + "" : "0" + minute;
                strSecond = second >= 10 ? second + "" : "0" + second;
                time = strMinute + ":" + strSecond;
            }
        } else {
            strSecond = second >= 10 ? second + "" : "0" + second;
            time = "00:" + strSecond;
        }
        return time;
    }

    public static GregorianCalendar convertStrToGreCal(String strDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = df.parse(strDate);
        } catch (ParseException e) {
            // Same fallback as ConverToDate, but the parse error is also printed.
            e.printStackTrace();
            myDate = new Date();
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(myDate);
        return gc;
    }

    public static String convertGreCalToStr(GregorianCalendar gc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in the calendar's own time zone, so the text matches the calendar's date even
        // when the device zone differs.
        sdf.setTimeZone(gc.getTimeZone());
        String strDate = sdf.format(gc.getTime());
        return strDate;
    }

}

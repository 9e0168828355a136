/*
 * Static helpers used across the app: splitting paths at the last '/' or '.', parsing numbers with
 * fallback defaults, fixed date and number formats, simple regex checks, and unit conversion for
 * distance and area. Each unit helper reads the chosen unit index from SystemManager on every
 * call. It uses that index to pick a ratio and a label from parallel arrays, so each call reflects
 * the current setting.
 */
package com.telbetro.Algorithm;

import android.os.Environment;

import com.telbetro.DataEngine.SystemManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringTool {
    public static boolean isEmpty(String src)
    {
        if (src == null || src.length() == 0) return true;
        return false;
    }
    /**
     * Keeps everything up to and including the last '/', so "/a/b/c.txt" gives "/a/b/"; input that
     * is null, empty or has no slash comes back unchanged.
     */
    public static String getFilePath(String src)
    {
        if (src != null && src.length() > 0)
        {
            int i = src.lastIndexOf('/');

            if (i > -1 && i < src.length())
            {
                src = src.substring(0, i + 1);
            }
        }

        return src;

    }
    /**
     * Cuts at the last '.' wherever it is, so "/x/photo.jpg" gives "/x/photo"; without a dot the
     * input is returned as is.
     */
    public static String getFileNameNoEx(String src) {
        if (src != null && src.length() > 0) {
            int i = src.lastIndexOf('.');

            if (i > -1 && i < src.length()) {
                src = src.substring(0, i);
            }
        }

        return src;
    }
    /**
     * Replaces every occurrence of the external storage root path with a fixed label for display;
     * if that lookup throws, the path is shown unchanged.
     */
    public static String getDisplayPath(String path) {
        if (path == null)
        {return null;}
        String result;
        try {
            String defaultPath = Environment.getExternalStorageDirectory().getPath();
            result = path.replace(defaultPath, "内部存储");
        }catch(Exception e)
        {result = path;}
        return result;
    }
    /**
     * Returns the text after the last '/', so "/a/b/c.txt" gives "c.txt" and a path ending in '/'
     * gives an empty string.
     */
    public static String getFileName(String src)
    {
        if (src != null && src.length() > 0)
        {
            int i = src.lastIndexOf('/');

            if (i > -1 && i < src.length())
            {
                src = src.substring(i + 1);
            }
        }

        return src;
    }
    /**
     * Returns the text after the last '.', so "a.tar.gz" gives "gz"; with no dot the whole string
     * is returned rather than an empty one.
     */
    public static String getFileSuffix(String src)
    {
        if (src != null && src.length() > 0)
        {
            int i = src.lastIndexOf('.');

            if (i > -1 && i < src.length())
            {
                src = src.substring(i + 1);
            }
        }

        return src;
    }

    /**
     * The regex is inserted twice: once as the match and once in a lookahead requiring no later
     * match, and (?s) lets that lookahead span newlines. For example, replaceLast("a.b.c", "\\.",
     * "/") gives "a.b/c". The regex must therefore be valid on its own in both places.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        return text.replaceFirst("(?s)"+regex+"(?!.*?"+regex+")", replacement);
    }

    /**
     * Any parse failure, including null or "12.5", returns defaultValue instead of throwing; the
     * long version below behaves the same way.
     */
    public static int convertToInt(String src, int defaultValue)
    {
        try
        {
            int value = Integer.parseInt(src);
            return value;
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    public static long convertToLong(String src, long defaultValue)
    {
        try
        {
            long value = Long.parseLong(src);
            return value;
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Accepts what Double.parseDouble accepts, such as "1e3"; null or malformed text gives
     * defaultValue.
     */
    public static double convertToDouble(String src, double defaultValue)
    {
        try
        {
            double value = Double.parseDouble(src);
            return value;
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    // Always formats with two decimals; the decimal argument is ignored
    public static String convertToString(double src, int decimal)
    {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(src);
    }

    /**
     * Parallel arrays: areaUnit[i] pairs with areaRatio[i], the factor from square metres, and
     * distanceUnit[i] pairs with distanceRatio[i], the factor from metres. The index from
     * SystemManager must stay within these lengths, and the two arrays in each pair must keep the
     * same order.
     */
    public static String[] areaUnit = {"m²", "km²", "亩", "hm²"};
    public static double[] areaRatio = {1.0, 1.0 / 1000000.0, 0.0015, 1.0 / 10000.0};
    public static String[] distanceUnit = {"m", "km", "里"};
    public static double[] distanceRatio = {1.0, 1.0 / 1000.0, 1.0 / 500.0};

    public static double getDistanceRatio()
    {
        int index = SystemManager.getDistanceUnitIndex();
        return distanceRatio[index];
    }

    public static String getDistanceUnit()
    {
        int index = SystemManager.getDistanceUnitIndex();
        return distanceUnit[index];
    }

    public static double getDistance(double src)
    {
        int index = SystemManager.getDistanceUnitIndex();
        return src * distanceRatio[index];
    }

    public static String getDistanceString(double src)
    {
        return getDistanceString(src, 2);
    }

    /**
     * Converts metres by the selected ratio, formats to the given number of decimal places and
     * appends the label; 1500 with the km index and decimal 2 gives "1.50km".
     */
    public static String getDistanceString(double src, int decimal)
    {
        int index = SystemManager.getDistanceUnitIndex();
        double ratio = distanceRatio[index];
        String result = String.format("%." + String.valueOf(decimal) + "f", src * ratio) + distanceUnit[index];
        return result;
    }

    public static double getAreaRatio() {
        int index = SystemManager.getAreaUnitIndex();
        return areaRatio[index];
    }

    public static String getAreaUnit() {
        int index = SystemManager.getAreaUnitIndex();
        return areaUnit[index];
    }

    public static double getArea(double src) {
        int index = SystemManager.getAreaUnitIndex();
        return src * areaRatio[index];
    }

    public static String getAreaString(double src) {
        return getAreaString(src, 2);
    }

    /**
     * Same pattern for area in square metres: 20000 with the 亩 index (ratio 0.0015) gives
     * "30.00亩".
     */
    public static String getAreaString(double src, int decimal) {
        int index = SystemManager.getAreaUnitIndex();
        double ratio = areaRatio[index];
        String result = String.format("%." + String.valueOf(decimal) + "f", src * ratio) + areaUnit[index];
        return result;
    }

    /**
     * Picks one unit by size and truncates, so 59 gives 59 seconds, 3599 gives 59 minutes and 7300
     * gives 2 hours.
     */
    public static String getTime(int second)
    {
        String result;
        if (second < 60) {
            result = String.valueOf(second) + "秒";
        }
        else if (second < 3600) {
            result = String.valueOf(second / 60) + "分钟";
        }
        else {
            result = String.valueOf(second / 3600) + "小时";
        }

        return result;
    }

    public static String dateToString(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(date);
    }

    public static String longToDateStr(long src)
    {
        Date date=new Date(src);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Two nulls count as equal; null and a non-null string do not.
     */
    public static boolean equals(String src1, String src2) {
        if (src1 == null) {
            return (src2 == null);
        }
        return src1.equals(src2);
    }

    /**
     * Treats price as hundredths, so 1999 gives "19.99".
     */
    public static String getPrice(int price) {
        double d = price;
        String priceString = String.format("%.2f", d / 100);
        return priceString;
    }

    /**
     * Matches the whole name against CJK ideographs, ASCII and full-width parentheses, hyphen and
     * \w characters; the * quantifier lets an empty name pass.
     */
    public static boolean isLegelName(String fileName) {
        String illegal_name_pat = "[\\u4e00-\\u9fa5\\(\\)（）\\-\\w]*";
        Pattern p_f = Pattern.compile(illegal_name_pat);
        Matcher m_f = p_f.matcher(fileName);
        if (!m_f.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Allows an optional sign, at least one digit and an optional fraction with digits after the
     * dot, so "1.", ".5" and "1e3" are rejected.
     */
    public static boolean isNumeric(String str)
    {
        String patString = "^[\\-+]?(\\d)+(\\.\\d+)?$";
        Pattern patter = Pattern.compile(patString);

        Matcher matcher = patter.matcher(str);

        return matcher.matches();
    }
}

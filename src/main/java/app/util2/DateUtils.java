/*
 * Converts between date strings, epoch timestamps and relative-time text. toRelativeTime feeds the
 * milliseconds from toMillisString into formatRelativeTime. The two Chinese-date parsers return
 * seconds, while toMillisString returns milliseconds. Parse failures give an empty string instead
 * of an exception.
 */
package app.util2;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * year月日Date转换为时间戳,格式："2018年10月22日"
     * */
    public static String parseChineseDateToTimestamp(String time) {
        String dateToStamp="";
        // No locale is passed, so the default locale and time zone apply; "2018年10月22日" parses to
        // local midnight of that day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            // A 13-digit millisecond value such as 1540137600000 becomes the seconds 1540137600.
            // Values of 10 digits or fewer are kept as they are.
            if (String.valueOf(ts).length() > 10){
                ts = ts/1000 ;
            }
            dateToStamp = String.valueOf(ts);
        } catch (Exception e) {
        }
        return dateToStamp;
    }
    /**
     * year月日Date转换为当天23:59的时间戳,格式："2018年10月22日"
     * */
    public static String parseChineseDateTimeToTimestamp(String time) {
        String dateToStamp="";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        Date date = new Date();
        try {
            // Appending "23:59" turns "2018年10月22日" into "2018年10月22日23:59", which matches the
            // HH:mm pattern and gives the last minute of that day, cut to seconds below.
            date = simpleDateFormat.parse(time+"23:59");
            long ts = date.getTime();
            if (String.valueOf(ts).length() > 10){
                ts = ts/1000 ;
            }
            dateToStamp = String.valueOf(ts);
        } catch (Exception e) {
        }
        return dateToStamp;
    }


    // 时间字符串转换为相对时间描述
    public static String toRelativeTime(String mtime) {
        String temp = toMillisString(mtime);
        return formatRelativeTime(temp);
    }

    public static String formatRelativeTime(String longStr) {
        try {
            Calendar calendar = new GregorianCalendar();
            Date nowTime = calendar.getTime();
            Long now = nowTime.getTime();

            // A non-numeric or empty string throws here, and the catch below returns "", so a
            // failed toMillisString leads to "".
            Long time = Long.valueOf(longStr);
            calendar.setTimeInMillis(time);
            Date datetime = calendar.getTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String formatted = simpleDateFormat.format(datetime);

            // If the difference is negative (a future time) or under one second, no branch matches
            // and the result is "".
            Long l = now - time;

            String retStr = "";
            Long day = Long.valueOf("86400000");
            Long hour = Long.valueOf("3600000");
            Long minute = Long.valueOf("60000");
            Long second = Long.valueOf("1000");

            // Only the largest unit that fits is shown, and the remainder is dropped; a month
            // counts as 30 days. For example, 3 days 5 hours is 277200000 ms, which fails the
            // 30-day and 7-day checks, and 277200000 / 86400000 gives "3天前".
            if (l >= day * 30) {
                l = l / (day * 30);
                retStr += l + "月";
                l = l % (day * 30);
                retStr += "前";

            } else if (l >= day * 7) {
                l = l / (day * 7);
                retStr += l + "周";
                l = l % (day * 7);
                retStr += "前";
            } else if (l >= day) {
                l = l / day;
                retStr += l + "天";
                l = l % day;
                retStr += "前";

            } else if (l >= hour) {
                l = l / hour;
                retStr += l + "小时";
                l = l % hour;
                retStr += "前";

            } else if (l >= minute) {
                l = l / minute;
                retStr += l + "分钟";

                retStr += "前";
            } else if (l >= second) {
                l = l / second;
                retStr += l + "秒";

                retStr += "前";
            }
            return retStr;
        } catch (Exception e) {
            Log.e("ttterr", longStr);
            return "";
        }
    }

    /**
     * 格式化输出日期
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 返回当前时间(2018-10-22 12:59:10)
     */
    public static String currentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format accepts a Number as milliseconds since the epoch, so the current time
        // can be formatted directly.
        return format.format(System.currentTimeMillis());
    }


    /**
     * 转换为milliseconds
     */
    public static String toMillisString(String time) {
        // The result is in milliseconds, as formatRelativeTime expects, unlike the seconds the two
        // Chinese-date parsers return.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = format.parse(time);
            return date.getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}

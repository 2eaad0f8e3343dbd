package ru.velrefen.helpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ru.velrefen.repository.models.SettlementPeriod;

/**
 * Date parsing of server values and date formatting for the screens (Russian month names).
 * Server dates come as ISO 8601: "yyyy-MM-dd'T'HH:mm:ss" with or without milliseconds and zone,
 * or a bare "yyyy-MM-dd". A value that can't be parsed gives null.
 */
public class DatesHelper {

    private static final Locale RU = new Locale("ru");

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_DATE_TIME_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * Server date and time without a zone, read as local time.
     */
    public static final java.text.DateFormat serverDateTimeLocalFormat = new SimpleDateFormat(SERVER_DATE_TIME, Locale.US);

    /**
     * Day as the comment list shows it above the comments of that day, e.g. "5 марта 2024".
     */
    public static final java.text.DateFormat clientDateFormat = new SimpleDateFormat("d MMMM yyyy", RU);

    /**
     * Tried in this order; the zone patterns first, so an offset is not dropped.
     */
    private static final String[] ZONED_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
    };
    private static final String[] LOCAL_PATTERNS = {
            SERVER_DATE_TIME_SSS,
            SERVER_DATE_TIME,
            "yyyy-MM-dd HH:mm:ss",
            SERVER_DATE,
    };

    /**
     * Parses a server value with or without a zone; one without a zone is read as local time.
     */
    public static Date initDates(String value) {
        Date date = parse(value, ZONED_PATTERNS, null);
        return date != null ? date : convertToDate(value);
    }

    /**
     * Parses a server value without a zone as local time.
     */
    public static Date convertToDate(String value) {
        return parse(value, LOCAL_PATTERNS, null);
    }

    /**
     * Parses a server value carrying its zone ("Z" or an offset). A value without a zone is read as
     * UTC.
     */
    public static Date convertToDateWithTimezone(String value) {
        Date date = parse(value, ZONED_PATTERNS, null);
        return date != null ? date : parse(value, LOCAL_PATTERNS, TimeZone.getTimeZone("UTC"));
    }

    private static Date parse(String value, String[] patterns, TimeZone timeZone) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String trimmed = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            if (timeZone != null) {
                format.setTimeZone(timeZone);
            }
            try {
                java.text.ParsePosition position = new java.text.ParsePosition(0);
                Date date = format.parse(trimmed, position);
                if (date != null && position.getIndex() == trimmed.length()) {
                    return date;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    /**
     * Midnight of the given day; month counts from 0 as in Calendar.
     */
    public static Date getDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * "05.03.2024"; "" for null.
     */
    public static String getFormattedDate(Date date) {
        return format(date, "dd.MM.yyyy");
    }

    /**
     * "05.03.2024 14:30"; "" for null.
     */
    public static String getFormattedDateTime(Date date) {
        return format(date, "dd.MM.yyyy HH:mm");
    }

    /**
     * "5 марта 2024"; "" for null.
     */
    public static String getFormattedDateMonthYear(Date date) {
        return format(date, "d MMMM yyyy");
    }

    /**
     * "5 марта"; "" for null.
     */
    public static String getFormattedDateWithTextMonth(Date date) {
        return format(date, "d MMMM");
    }

    /**
     * "Март 2024" (month in the nominative case, capitalised); "" for null.
     */
    public static String getFormattedMonthWithYear(Date date) {
        return capitalize(format(date, "LLLL yyyy"));
    }

    /**
     * "март" (nominative); "" for null.
     */
    public static String getFormattedFullMonth(Date date) {
        return format(date, "LLLL");
    }

    /**
     * "мар." style short month name; "" for null.
     */
    public static String getFormattedMonth(Date date) {
        return format(date, "LLL");
    }

    /**
     * "2024"; "" for null.
     */
    public static String getFormattedYear(Date date) {
        return format(date, "yyyy");
    }

    /**
     * "2024-03-05", the date form the server takes; "" for null.
     */
    public static String getFormattedServerDate(Date date) {
        return format(date, SERVER_DATE, Locale.US);
    }

    /**
     * "2024-03-05T00:00:00.000", local time with milliseconds; "" for null.
     */
    public static String getFormattedServerDateTimeSSSLocal(Date date) {
        return format(date, SERVER_DATE_TIME_SSS, Locale.US);
    }

    /**
     * True when the date falls in the current month of the current year; false for null.
     */
    public static boolean isNowMonth(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
    }

    /**
     * Same for a settlement period, whose month counts from 1; false for null.
     */
    public static boolean isNowMonth(SettlementPeriod period) {
        if (period == null) {
            return false;
        }
        return isNowMonth(getDay(period.getYear(), period.getMonth() - 1, 1));
    }

    /**
     * Date picker opened on today, with no earliest day.
     */
    public static void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        showDatePicker(activity, null, listener);
    }

    /**
     * Date picker opened on the given day, which is also the earliest that can be picked; null
     * opens it on today with no earliest day.
     */
    public static void showDatePicker(Activity activity, Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Calendar start = calendar != null ? calendar : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, listener,
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (calendar != null) {
            dialog.getDatePicker().setMinDate(getDay(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                    start.get(Calendar.DAY_OF_MONTH)).getTime());
        }
        dialog.show();
    }

    /**
     * Time picker opened on the current time, in the device's 12/24-hour setting.
     */
    public static void showTimePicker(Activity activity, TimePickerDialog.OnTimeSetListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(activity, listener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(activity)).show();
    }

    private static String format(Date date, String pattern) {
        return format(date, pattern, RU);
    }

    private static String format(Date date, String pattern, Locale locale) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(RU) + text.substring(1);
    }
}

/*
 * Holds a reading window for one meter type as two day-of-month numbers plus a type string, and
 * carries them through a Parcel in the order from, to, type. getFromDate and getToDate start from
 * the current moment and replace only the day, so the results keep today's month and time of day.
 * getToDate moves the end into the next month when the window wraps. isNowAppropriate tests
 * today's day against the same window.
 */
package ru.velrefen.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class MeterIndicationDate implements Parcelable {
    private int meterDateIndicationFrom;
    private int meterDateIndicationTo;
    private String meterType;

    /**
     * Read order must match writeToParcel: from, then to, then the type string.
     */
    protected MeterIndicationDate(Parcel in) {
        meterDateIndicationFrom = in.readInt();
        meterDateIndicationTo = in.readInt();
        meterType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(meterDateIndicationFrom);
        dest.writeInt(meterDateIndicationTo);
        dest.writeString(meterType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MeterIndicationDate> CREATOR = new Creator<MeterIndicationDate>() {
        @Override
        public MeterIndicationDate createFromParcel(Parcel in) {
            return new MeterIndicationDate(in);
        }

        @Override
        public MeterIndicationDate[] newArray(int size) {
            return new MeterIndicationDate[size];
        }
    };

    public int getFrom() {
        return meterDateIndicationFrom;
    }

    public Date getFromDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the day of month changes, and the default lenient Calendar rolls an out-of-range
        // day forward, so 31 in a 30-day month lands on the 1st of the next month.
        calendar.set(Calendar.DATE, meterDateIndicationFrom);
        return calendar.getTime();
    }

    public Date getToDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, meterDateIndicationTo);
        // A period that wraps past the month's end finishes in the next month
        if (meterDateIndicationFrom >= meterDateIndicationTo) {
           // Equal days also take this branch, so a window of from 10 and to 10 ends on the 10th
           // of the following month.
           int month = calendar.get(Calendar.MONTH);
           // December is month 11, so it becomes January (month 0) of the next year.
           if (month == 11) {
               int year = calendar.get(Calendar.YEAR);
               calendar.set(Calendar.YEAR, year + 1);
               calendar.set(Calendar.MONTH, 0);
           } else {
               calendar.set(Calendar.MONTH, month + 1);
           }
        }
        return calendar.getTime();
    }

    public void setFrom(int meterDateIndicationFrom) {
        this.meterDateIndicationFrom = meterDateIndicationFrom;
    }

    public int getTo() {
        return meterDateIndicationTo;
    }

    public void setTo(int meterDateIndicationTo) {
        this.meterDateIndicationTo = meterDateIndicationTo;
    }

    public boolean allMonthPeriod() {
        return meterDateIndicationFrom == meterDateIndicationTo;
    }

    /**
     * Any day matches when from equals to. Otherwise the match is inclusive of both ends, and with
     * from 25 and to 5 the window wraps past the month's end.
     */
    public boolean isNowAppropriate() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DATE);
        // With from 25 and to 5, a current day of 28 passes the first test (28 >= 25), while a
        // current day of 10 fails both tests and gives false.
        return allMonthPeriod() || (getFrom() < getTo()
                ? (currentDay >= getFrom() && currentDay <= getTo())
                : (currentDay >= getFrom() || currentDay <= getTo()));
    }

    public Counter.CounterType getMeterType() {
        // The stored string is turned into a CounterType through Counter.getType on every call.
        return Counter.getType(meterType);
    }
}

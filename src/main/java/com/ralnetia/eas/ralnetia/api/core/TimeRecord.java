/*
 * Holds either a point in time or an elapsed duration as separate calendar fields plus a raw long
 * value, each with a getter and setter. The Calendar constructor copies fields in Calendar's own
 * conventions, so month is zero-based and weekday follows DAY_OF_WEEK, and it sets the long value
 * to 0. toString reads the fields as a date. toElapsedTimeString and toStartTimeString read them
 * as a duration, and the latter subtracts that duration from the current time.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeRecord {

    /**
     * None of the formatting methods read this value; they work only from the separate fields.
     */
    private long timeValue;
    private short seconds;
    private short minutes;
    private short hours;
    private short day;
    private short month;
    private short year;
    private short weekday;

    public TimeRecord() {
    }

    public TimeRecord(Calendar cal) {
        timeValue = 0;
        seconds = (short) cal.get(Calendar.SECOND);
        minutes = (short) cal.get(Calendar.MINUTE);
        hours = (short) cal.get(Calendar.HOUR_OF_DAY);
        day = (short) cal.get(Calendar.DAY_OF_MONTH);
        month = (short) cal.get(Calendar.MONTH);
        year = (short) cal.get(Calendar.YEAR);
        weekday = (short) cal.get(Calendar.DAY_OF_WEEK);
    }

    public TimeRecord(long timeValue, short seconds, short minutes, short hours, short day, short month, short year,
            short weekday) {
        this.timeValue = timeValue;
        this.seconds = seconds;
        this.minutes = minutes;
        this.hours = hours;
        this.day = day;
        this.month = month;
        this.year = year;
        this.weekday = weekday;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setSeconds(short seconds) {
        this.seconds = seconds;
    }

    public short getSeconds() {
        return seconds;
    }

    public void setMinutes(short minutes) {
        this.minutes = minutes;
    }

    public short getMinutes() {
        return minutes;
    }

    public void setHours(short hours) {
        this.hours = hours;
    }

    public short getHours() {
        return hours;
    }

    public void setDay(short day) {
        this.day = day;
    }

    public short getDay() {
        return day;
    }

    public void setMonth(short month) {
        this.month = month;
    }

    public short getMonth() {
        return month;
    }

    public void setYear(short year) {
        this.year = year;
    }

    public short getYear() {
        return year;
    }

    public void setWeekday(short weekday) {
        this.weekday = weekday;
    }

    public short getWeekday() {
        return weekday;
    }

    public String toString() {

        // GregorianCalendar takes a zero-based month, matching what the Calendar constructor
        // stores; weekday and timeValue play no part here.
        Calendar cal = new GregorianCalendar(this.year, this.month, this.day, this.hours, this.minutes, this.seconds);
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(cal.getTime());
    }

    public String toElapsedTimeString() {

        String result = "";

        // Zero year, month and day parts are omitted while the clock part is always zero-padded:
        // day=2, hours=5, minutes=3, seconds=40 gives "2 days 05:03:40".
        result = result + (year == 0 ? "" : year + " years ");
        result = result + (month == 0 ? "" : month + " months ");
        result = result + (day == 0 ? "" : day + " days ");

        result = result + (hours < 10 ? "0" + hours + ":" : hours + ":");
        result = result + (minutes < 10 ? "0" + minutes + ":" : minutes + ":");
        result = result + (seconds < 10 ? "0" + seconds : Short.toString(seconds));

        return result;
    }

    public String toStartTimeString() {

        Calendar cal = new GregorianCalendar();

        // Each field is subtracted from the current time, largest unit first, to find when a
        // duration ending now began; the result uses the same long date-time format as toString.
        cal.add(Calendar.YEAR, -year);
        cal.add(Calendar.MONTH, -month);
        cal.add(Calendar.DAY_OF_MONTH, -day);
        cal.add(Calendar.HOUR_OF_DAY, -hours);
        cal.add(Calendar.MINUTE, -minutes);
        cal.add(Calendar.SECOND, -seconds);

        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(cal.getTime());
    }

}

/*
 * Formats dates as text and reads the current month and year through the default calendar. Each
 * getter resets the shared Calendar to now before reading, so calls do not depend on one another.
 * getHistoryFormatDate and isToday decide same-day or previous-day by comparing dd-MM-yyyy strings
 * in the default time zone.
 */
package ar.com.obletra.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * Shared by the month and year getters. Each one sets it to now first, so getNextMonthName
     * leaving it one month ahead does not affect later calls.
     */
    public static Calendar cal = Calendar.getInstance(); // Initialized calendar
    public static final String DATE_HOURS_MIN = "HH:mm";
    private static final String TAG_YESTERDAY = "Ayer";
    private static final String TAG_HOURS = "hs";

    //Formats de fechas
    public static final String DATE_NORMAL = "dd-MM-yyyy";
    public static final String DATE_PAYMENT = "yyyy-MM-dd";

    public static SimpleDateFormat simpleDateFormat(String format) {
        return new SimpleDateFormat(format);
    }

    public static String getCurrentDate(String format) {
        Date date = Calendar.getInstance().getTime();
        return simpleDateFormat(format).format(date);
    }

    public static String getYesterdayDate(String format) {
        // A local Calendar is used here, so subtracting a day does not shift the shared field. The
        // Calendar arithmetic also handles month and year boundaries, for example the first of a
        // month gives the last day of the previous month.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date date = cal.getTime();
        return simpleDateFormat(format).format(date);
    }


    /**
     * Get current month
     */
    public static int getCurrentMonth() {
        Date date = new Date();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; March is 2 + 1 = 3.
        return cal.get(Calendar.MONTH)+1;
    }

    /**
     * Get current month name
     */
    public static String getCurrentMonthName() {
        Date date = new Date();
        cal.setTime(date);
        // The month name uses the app's configured locale, not the system default.
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, AppApplication.getInstance().getResources().getConfiguration().locale);
        // Uppercases only the first character, e.g. "marzo" becomes "Marzo".
        monthName = monthName.substring(0, 1).toUpperCase() + monthName.substring(1);
        return monthName;
    }

    /**
     * Get next month name
     */
    public static String getNextMonthName() {
        Date date = new Date();
        cal.setTime(date);

        // Adding a month rolls the year over, so in December this yields January.
        cal.add(Calendar.MONTH, 1);
        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, AppApplication.getInstance().getResources().getConfiguration().locale);
        monthName = monthName.substring(0, 1).toUpperCase() + monthName.substring(1);
        return monthName;
    }

    /**
     * Get current year
     */
    public static int getCurrentYear() {
        Date date = new Date();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * A date from today shows its time with the hour suffix, e.g. 09:30 becomes "09:30hs". A date
     * from yesterday shows the fixed "Ayer" label, and anything else shows the full dd-MM-yyyy
     * date.
     */
    public static String getHistoryFormatDate(Date date) {

        String strDate = simpleDateFormat(DateHelper.DATE_NORMAL).format(date);
        String todayDate = DateHelper.getCurrentDate(DateHelper.DATE_NORMAL);
        String yesterdayDate = DateHelper.getYesterdayDate(DateHelper.DATE_NORMAL);

        if (strDate.equals(todayDate)) {

            SimpleDateFormat sdf = new SimpleDateFormat(DATE_HOURS_MIN);
            String formattedDate = sdf.format(date);
            return formattedDate + TAG_HOURS;

        } else if (strDate.equals(yesterdayDate)) {

            return TAG_YESTERDAY;

        } else {

            return simpleDateFormat(DateHelper.DATE_NORMAL).format(date);
        }
    }

    /**
     * Check is date its today
     * @param date : the date to check
     * @return boolean if is or not
     */
    public static boolean isToday(Date date) {

        // The time of day is ignored because only the day-month-year text is compared.
        String strDate = simpleDateFormat(DateHelper.DATE_NORMAL).format(date);
        String todayDate = DateHelper.getCurrentDate(DateHelper.DATE_NORMAL);

        if (strDate.equals(todayDate)) {

            return true;
        }

        return false;
    }
}

/*
 * Stand-in for the third-party date widget library (not served by any registry): the
 * constraints of a date field's pull-down calendar, with the one member the code sets.
 */
package mseries.Calendar;

public class MDefaultPullDownConstraints
{
    /** First day of the week in the pull-down calendar, as in java.util.Calendar (1 = Sunday). */
    public int firstDay = java.util.Calendar.SUNDAY;
}

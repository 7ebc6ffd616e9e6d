/* Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry here serves. */
package devs.mulham.horizontalcalendar;

import java.util.Date;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Date date, int position);
}

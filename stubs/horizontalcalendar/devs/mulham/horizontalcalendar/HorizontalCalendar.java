/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * here serves: a small replacement with only the members this app calls. build() fills the
 * HorizontalCalendarView with one cell a day from the start date to the end date (day name over
 * day number), today selected and in the middle; a tap selects a day and reports it to the listener.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HorizontalCalendar {
    private final List<TextView> cells = new ArrayList<>();
    private final List<Date> dates = new ArrayList<>();
    private HorizontalCalendarListener listener;
    private int normalColor, selectedColor, selectedBackground;

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setTextColor(i == position ? selectedColor : normalColor);
            cells.get(i).setBackgroundColor(i == position ? selectedBackground : Color.TRANSPARENT);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Date startDate, endDate;
        private int datesNumberOnScreen = 5;
        private String dayFormat = "EEE", dayNumberFormat = "dd";
        private int textColorNormal, textColorSelected, selectedDateBackground;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder startDate(Date date) { startDate = date; return this; }

        public Builder endDate(Date date) { endDate = date; return this; }

        public Builder datesNumberOnScreen(int number) { datesNumberOnScreen = number; return this; }

        public Builder dayFormat(String format) { dayFormat = format; return this; }

        public Builder dayNumberFormat(String format) { dayNumberFormat = format; return this; }

        public Builder textColor(int normal, int selected) {
            textColorNormal = normal;
            textColorSelected = selected;
            return this;
        }

        public Builder selectedDateBackground(int color) { selectedDateBackground = color; return this; }

        public HorizontalCalendar build() {
            final HorizontalCalendar calendar = new HorizontalCalendar();
            calendar.normalColor = textColorNormal;
            calendar.selectedColor = textColorSelected;
            calendar.selectedBackground = selectedDateBackground;
            final HorizontalCalendarView view = (HorizontalCalendarView) activity.findViewById(viewId);
            view.days.removeAllViews();
            final int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / datesNumberOnScreen;
            SimpleDateFormat name = new SimpleDateFormat(dayFormat);
            SimpleDateFormat number = new SimpleDateFormat(dayNumberFormat);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            String today = day.format(new Date());
            int todayPosition = 0;
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            String lastDay = day.format(endDate);
            // One TextView per day is made and kept here for the whole range, whereas the
            // library's view is a RecyclerView that makes cells only as they scroll into sight.
            while (day.format(c.getTime()).compareTo(lastDay) <= 0) {
                final int position = calendar.cells.size();
                Date date = c.getTime();
                TextView cell = new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                cell.setText(name.format(date) + "\n" + number.format(date));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only recolors the cells and calls the listener at once, while the
                        // library also scrolls the tapped day to the middle of the strip.
                        calendar.select(position);
                        if (calendar.listener != null) {
                            calendar.listener.onDateSelected(calendar.dates.get(position), position);
                        }
                    }
                });
                view.days.addView(cell, new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                calendar.cells.add(cell);
                calendar.dates.add(date);
                if (day.format(date).equals(today)) {
                    todayPosition = position;
                }
                c.add(Calendar.DATE, 1);
            }
            calendar.select(todayPosition);
            // today in the middle of the strip
            final int scrollX = (todayPosition - datesNumberOnScreen / 2) * cellWidth;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(scrollX, 0);
                }
            });
            return calendar;
        }
    }
}

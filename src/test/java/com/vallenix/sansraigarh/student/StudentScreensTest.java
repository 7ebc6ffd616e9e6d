/*
 * Robolectric tests for the student notification list, the notification calendar, the activity
 * cards and the monthly attendance view, all as student S1001 signed in by setUp. notice, activity
 * and attendance add server rows in the shape those screens read. photo saves a PNG from stubs as
 * base64 and returns the stored file name that the zoom intents carry. The tests check filtering
 * by class, approval and student, newest-first order, bold for unread rows that is undone when a
 * row is recycled, paging by ten with a load button, and month navigation that stops at the
 * current month.
 */
package com.vallenix.sansraigarh.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.NotificationActivity;
import com.vallenix.sansraigarh.student.Activities.NotificationDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.SchoolActivities;
import com.vallenix.sansraigarh.student.Activities.StudentAttendenceActivity;
import com.vallenix.sansraigarh.student.Activities.ZoomImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;

import hirondelle.date4j.DateTime;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {
    /**
     * This is the ap_msg put on rows the lists are expected to show. Rows with an empty ap_msg are
     * the ones the tests expect left out.
     */
    static final String APPROVED = "Approved by Sunita Rao";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        StandIn.signIn("S1001");
    }

    static String photo(String folder) throws Exception {
        // The path is relative to the working directory of the test run. savePhoto receives the
        // file's bytes as base64 and returns the name used in the zoom extras.
        return StandIn.server.savePhoto(folder, Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/avatar.png"))));
    }

    /** A notification as the teachers' screens store it. */
    static void notice(String type, String cls, String sec, String medium, String text, String date, String apMsg, String photo1) {
        // Type "A" with "all" for class, section and medium is the form the list test uses for a
        // school-wide notice. Type "S" is tied to one class, section and medium.
        StandIn.server.insert("notifications", SchoolServer.row("notification", text, "D_O_N", date, "noti_time", "10:15 AM",
                "teacher_id", "T1", "teacher_name", "Sunita Rao", "NotificationType", type, "className", cls, "section", sec,
                "medium", medium, "teacherId", "", "photo1", photo1, "photo2", "", "photo3", "", "ap_msg", apMsg, "read_by", ""));
    }

    static void activity(String student, String type, String subject, String apMsg, String photo1) {
        // Class, section, medium, date and notes are fixed. Atype picks the card's colour, and an
        // empty apMsg leaves the card pending.
        StandIn.server.insert("activities", SchoolServer.row("AdmissionID", student, "admission_no", "", "student_name", "",
                "class_name", "5th", "section", "A", "medium", "English", "date", "2026-03-12", "Atype", type, "ASubject", subject,
                "Notes", "Well done in class", "teacher_id", "T3", "teacher_name", "Neha Verma",
                "photo1", photo1, "photo2", "", "photo3", "", "ap_msg", apMsg, "read_by", ""));
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean bold(View row, int id) {
        TextView view = row.findViewById(id);
        // && binds tighter than ||, so the text counts as bold when the typeface has the BOLD bit
        // (including BOLD_ITALIC) or when the paint uses fake bold.
        return view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0 || view.getPaint().isFakeBoldText();
    }

    @Test
    public void notificationListShowsTheClassNoticesUnreadInBoldAndOpeningReadsThem() throws Exception {
        String file = photo("notification");
        // Of these four, only the school-wide notice and the 5th A English one are expected in the
        // list. The pending notice and the other class are left out, and the newer date comes
        // first.
        notice("S", "5th", "A", "English", "Bring your atlas", "2026-03-10", APPROVED, file);
        notice("A", "all", "all", "all", "School closed on Friday", "2026-03-11", APPROVED, "");
        notice("S", "5th", "A", "English", "Waiting for approval", "2026-03-11", "", "");
        notice("S", "6th", "B", "Hindi", "For another class", "2026-03-11", APPROVED, "");

        NotificationDetailsActivity screen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_notifications);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("School closed on Friday", text(row(list, 0), R.id.tv_eventDescription));
        View atlas = row(list, 1);
        assertEquals("10-03-2026", text(atlas, R.id.tv_eventTitle));
        assertEquals("Bring your atlas", text(atlas, R.id.tv_eventDescription));
        assertEquals("Sunita Rao", text(atlas, R.id.tv_teacher_name));
        assertEquals("10:15 AM", text(atlas, R.id.tv_time));
        assertTrue(bold(atlas, R.id.tv_eventDescription));
        assertEquals(View.GONE, atlas.findViewById(R.id.check_sign_iv).getVisibility());
        assertEquals(View.GONE, atlas.findViewById(R.id.iv_photo2).getVisibility());
        // With fewer than ten rows, the load button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.load_btn).getVisibility());

        // a photo tap zooms into the photo
        atlas.findViewById(R.id.iv_photo1).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(WebUtil.NotificationImage + file, zoom.getStringExtra("image"));
        ZoomImageViewActivity zoomed = Robolectric.buildActivity(ZoomImageViewActivity.class, zoom).setup().get();
        assertEquals("Image Details", zoomed.getTitle().toString());

        // opened once, read from then on, also in a row view that the list recycles from an unread one
        notice("S", "5th", "A", "English", "Sports day", "2026-03-12", APPROVED, "");
        NotificationDetailsActivity again = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_notifications);
        StandIn.waitFor(() -> list2.getAdapter() != null);
        assertTrue(bold(row(list2, 0), R.id.tv_eventDescription));
        // The bold, unread row 0 is handed in as convertView for position 2. Both texts must lose
        // the bold, and the check mark must appear.
        View recycled = list2.getAdapter().getView(2, row(list2, 0), list2);
        assertEquals("Bring your atlas", text(recycled, R.id.tv_eventDescription));
        assertFalse(bold(recycled, R.id.tv_eventDescription));
        assertFalse(bold(recycled, R.id.tv_eventTitle));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.check_sign_iv).getVisibility());
    }

    @Test
    public void notificationsLoadMoreAndSayWhenThereAreNone() {
        NotificationDetailsActivity empty = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        // With no rows at all, the screen shows the no-data text and hides the load button.
        StandIn.waitFor(() -> empty.findViewById(R.id.tv_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.load_btn).getVisibility());

        // All twelve notices share a date, and the last one inserted is expected first. The first
        // page holds 10 rows, and loading more adds the remaining 2.
        for (int i = 1; i <= 12; i++) notice("S", "5th", "A", "English", "Notice " + i, "2026-03-10", APPROVED, "");
        NotificationDetailsActivity screen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_notifications);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Notice 12", text(row(list, 0), R.id.tv_eventDescription));
        View load = screen.findViewById(R.id.load_btn);
        assertEquals(View.VISIBLE, load.getVisibility());
        load.performClick();
        StandIn.waitFor(() -> load.getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data_found).getVisibility());
    }

    @Test
    public void calendarMarksNotificationDatesAndADateOpensTheList() {
        String today = SchoolServer.today();
        // Only the notice dated today matches the student's section, so the calendar should mark
        // exactly one date.
        notice("S", "5th", "A", "English", "Sports day", today, APPROVED, "");
        notice("S", "5th", "B", "English", "Another section", "2026-03-11", APPROVED, "");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.attendanceCalendar);
        // Today's date is rebuilt from its year, month and day with zero time parts, which is the
        // form looked up in the calendar's background map.
        DateTime day = new DateTime(new DateTime(today).getYear(), new DateTime(today).getMonth(), new DateTime(today).getDay(), 0, 0, 0, 0);
        StandIn.waitFor(() -> calendar.getBackgroundForDateTimeMap().containsKey(day));
        assertEquals(1, calendar.getBackgroundForDateTimeMap().size());
        assertEquals(screen.getResources().getColor(R.color.green), ((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(day)).getColor());

        // Caldroid keeps four pager fragments, so the current pager item modulo 4 picks the
        // visible month's grid and the date list used to find today's cell.
        GridView grid = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4).getGridView();
        int position = calendar.getDatePagerAdapters().get(calendar.getDateViewPager().getCurrentItem() % 4).getDatetimeList().indexOf(day);
        // Clicking today's cell starts NotificationDetailsActivity. Built from that intent, the
        // list must show the notice for that day.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
        NotificationDetailsActivity list = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        ListView rows = list.findViewById(R.id.lv_notifications);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        assertEquals("Sports day", text(row(rows, 0), R.id.tv_eventDescription));
    }

    @Test
    public void activitiesShowTheStudentsCardsColouredByType() throws Exception {
        String file = photo("activity");
        // Only the first two cards are expected: the third has no ap_msg and the fourth belongs to
        // S1002. The complaint card, inserted later, comes first.
        activity("S1001", "Appreciation", "Maths", APPROVED, file);
        activity("S1001", "Complaint", "Homework", APPROVED, "");
        activity("S1001", "Prize", "Waiting", "", "");
        activity("S1002", "Notice", "Another student", APPROVED, "");

        SchoolActivities screen = Robolectric.buildActivity(SchoolActivities.class).setup().get();
        assertEquals("Class: 5th", ((TextView) screen.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("Aarav", ((TextView) screen.findViewById(R.id.tv_stud_name)).getText().toString());
        ListView list = screen.findViewById(R.id.lv_activities);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View complaint = row(list, 0);
        assertEquals("Complaint", text(complaint, R.id.tv_activitytitle));
        // A complaint card gets a red title bar and an appreciation card a green one.
        assertEquals(screen.getResources().getColor(R.color.red), ((ColorDrawable) complaint.findViewById(R.id.ll_title).getBackground()).getColor());
        View praise = row(list, 1);
        assertEquals(screen.getResources().getColor(R.color.green), ((ColorDrawable) praise.findViewById(R.id.ll_title).getBackground()).getColor());
        assertEquals("Maths", text(praise, R.id.tv_activitysubject));
        assertEquals("12-03-2026", text(praise, R.id.tv_activitydate));
        assertEquals("Well done in class", text(praise, R.id.tv_activitydescription));
        assertEquals("Neha Verma", text(praise, R.id.tv_teacher_name));
        assertTrue(bold(praise, R.id.tv_activitysubject));
        assertEquals(View.GONE, screen.findViewById(R.id.load_btn).getVisibility());

        praise.findViewById(R.id.iv_photo1).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(WebUtil.ActivityImages + file, zoom.getStringExtra("image"));

        // read once opened; a long list loads the rest on request
        for (int i = 0; i < 10; i++) activity("S1001", "General", "Extra " + i, APPROVED, "");
        SchoolActivities again = Robolectric.buildActivity(SchoolActivities.class).setup().get();
        ListView list2 = again.findViewById(R.id.lv_activities);
        StandIn.waitFor(() -> list2.getAdapter() != null);
        assertEquals(10, list2.getAdapter().getCount());
        assertTrue(bold(row(list2, 0), R.id.tv_activitysubject));
        again.findViewById(R.id.load_btn).performClick();
        StandIn.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 12);
        assertEquals(View.GONE, again.findViewById(R.id.load_btn).getVisibility());
        // Row 11 is the appreciation card the first screen showed, so it is expected read: no
        // bold, and its check mark visible.
        assertFalse(bold(row(list2, 11), R.id.tv_activitysubject));
        assertEquals(View.VISIBLE, row(list2, 11).findViewById(R.id.check_sign_iv).getVisibility());
    }

    @Test
    public void aFailedLoadMoreLeavesAListThatScrolls() {
        // Eleven cards are one more than a page, so the load button is shown.
        for (int i = 0; i < 11; i++) activity("S1001", "General", "Extra " + i, APPROVED, "");
        SchoolActivities screen = Robolectric.buildActivity(SchoolActivities.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_activities);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // From here on, the activity endpoint throws, so the load-more request fails.
        StandIn.override("get_school_activity.php", p -> { throw new IllegalStateException("down"); });
        screen.findViewById(R.id.load_btn).performClick();
        StandIn.settle();
        // The scroll after the failed load must not throw, and the list is expected to have no
        // attached children.
        list.scrollListBy(3000);
        assertEquals(0, list.getChildCount());
    }

    static void attendance(String student, String cls, String sec, String date, String status) {
        // Rows are added to the attendance table directly, with a fixed medium, time and teacher.
        StandIn.server.table("attendance").add(SchoolServer.row("AdmissionID", student, "admission_no", "", "class", cls,
                "section", sec, "medium", "English", "date", date, "status", status, "time", "09:00 AM", "teacher_id", "T1"));
    }

    @Test
    public void attendanceCountsTheMonthAndTheArrowsStopAtTheCurrentOne() {
        Calendar now = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM").format(now.getTime());
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        String last = new SimpleDateFormat("yyyy-MM").format(before.getTime());
        // For S1001 this month there are three rows: one P, one AB and one L, added out of date
        // order. The list is expected sorted by date, with one day of each status. The rows for
        // S1002, for S1006 and for last month are left out.
        attendance("S1001", "5th", "A", month + "-03", "L");
        attendance("S1001", "5th", "A", month + "-01", "P");
        attendance("S1001", "5th", "A", month + "-02", "AB");
        attendance("S1002", "5th", "A", month + "-04", "P");
        attendance("S1006", "5th", "B", month + "-05", "P");
        attendance("S1001", "5th", "A", last + "-10", "P");
        // This month's holidays are cleared before one is added, so exactly one holiday is counted
        // whatever the current month is.
        StandIn.server.table("holidays").removeIf(h -> h.get("date").startsWith(month));
        StandIn.server.table("holidays").add(SchoolServer.row("date", month + "-06", "title", "Founders Day"));

        StudentAttendenceActivity screen = Robolectric.buildActivity(StudentAttendenceActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_attendance_list);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Present Days :1", ((TextView) screen.findViewById(R.id.tv_present_days)).getText().toString());
        assertEquals("Absent Days: 1", ((TextView) screen.findViewById(R.id.tv_days_absent)).getText().toString());
        assertEquals("Leave Days: 1", ((TextView) screen.findViewById(R.id.tv_leave_days)).getText().toString());
        assertEquals("Total Working days :4", ((TextView) screen.findViewById(R.id.tv_total_working_days)).getText().toString());
        assertEquals("Total Holidays : 1", ((TextView) screen.findViewById(R.id.tv_total_holidays)).getText().toString());
        View first = row(list, 0);
        assertEquals("1", text(first, R.id.tv_srno));
        assertEquals(month + "-01", text(first, R.id.tv_date));
        assertEquals("P", text(first, R.id.tv_attendance));
        // A present day's status text is expected in green.
        assertEquals(((TextView) first.findViewById(R.id.tv_attendance)).getCurrentTextColor(), screen.getResources().getColor(R.color.green));
        // The day column shows the short weekday name of the row's date.
        assertEquals(new SimpleDateFormat("EE").format(java.sql.Date.valueOf(month + "-01")), text(first, R.id.tv_day));

        TextView name = screen.findViewById(R.id.tv_month_name);
        String thisMonth = new SimpleDateFormat("MMMM-yyyy").format(now.getTime());
        assertEquals(thisMonth, name.getText().toString());
        View right = screen.findViewById(R.id.iv_right_arrow);
        right.performClick();
        // The month is already current, so a tap on the right arrow disables it and leaves the
        // label unchanged.
        assertFalse(right.isEnabled());
        assertEquals(thisMonth, name.getText().toString());

        screen.findViewById(R.id.iv_left_arrow).performClick();
        assertEquals(new SimpleDateFormat("MMMM-yyyy").format(before.getTime()), name.getText().toString());
        // Going back a month reloads the list to that month's single row and enables the right
        // arrow again. Going forward returns to three rows.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(last + "-10", text(row(list, 0), R.id.tv_date));
        assertTrue(right.isEnabled());
        right.performClick();
        assertEquals(thisMonth, name.getText().toString());
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
    }
}

/*
 * Robolectric tests drive the teacher attendance screens against StandIn, which is reset before
 * each test and whose server tables the tests read and seed directly. The entry screen takes a
 * date and class. It either shows a holiday message or saves the choice to default shared
 * preferences and opens the marking list. The marking list reads those preferences, or it uses
 * today and the signed-in teacher's own class when admin_status is 1. status() checks the marks
 * saved by submitting, and mark() inserts attendance rows directly so that the not-done list and
 * the monthly report have data.
 */
package com.vallenix.sansraigarh.teacher;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.teacher.Activities.AttendanceStatusNotDoneListActivity;
import com.vallenix.sansraigarh.teacher.Activities.StudentAttendanceActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportStatus;
import com.vallenix.sansraigarh.teacher.Attendance.AttendanceEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import schoolserver.SchoolServer;

import static com.vallenix.sansraigarh.teacher.TeacherActivitiesTest.TODAY;
import static com.vallenix.sansraigarh.teacher.TeacherActivitiesTest.row;
import static com.vallenix.sansraigarh.teacher.TeacherActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    @Before
    public void setUp() throws Exception {
        // Resetting before each test keeps tables, overrides and sign-in from one test out of the
        // next, so the tests can run in any order.
        StandIn.reset();
    }

    /**
     * The students list is filled after an asynchronous load, so this builds the activity through
     * its lifecycle and then blocks until the list has an adapter; callers can read rows at once.
     */
    static StudentAttendanceActivity openList(Intent intent) {
        StudentAttendanceActivity marking = Robolectric.buildActivity(StudentAttendanceActivity.class, intent).setup().get();
        ListView lv = marking.findViewById(R.id.lv_students);
        StandIn.waitFor(() -> lv.getAdapter() != null);
        return marking;
    }

    /**
     * Returns null when no attendance row matches both admission id and date; otherwise it returns
     * the stored code, which the asserts below show as "P", "AB" or "L".
     */
    static String status(String admissionId, String date) {
        Map<String, String> mark = StandIn.server.first("attendance", "AdmissionID", admissionId, "date", date);
        return mark == null ? null : mark.get("status");
    }

    @Test
    public void aHolidayGoesNoFurtherAndAnotherDayOpensTheMarkingList() {
        StandIn.signIn("T1");
        AttendanceEntryActivity entry = Robolectric.buildActivity(AttendanceEntryActivity.class).setup().get();
        EditText et_date = entry.findViewById(R.id.et_date);
        // The entry screen starts on today's date.
        assertEquals(TODAY, et_date.getText().toString());
        et_date.setText("2026-01-26");
        // The data treats 2026-01-26 as a holiday, so picking class positions 1,1,1 starts nothing
        // and pick returns null; the holiday message then appears.
        assertNull(StandIn.pick(entry, 1, 1, 1));
        StandIn.waitFor(() -> entry.findViewById(R.id.tv_holiday_msg).getVisibility() == View.VISIBLE);
        // getNextStartedActivity consumes the queued intent, so null here means no screen was
        // opened.
        assertNull(shadowOf(entry).getNextStartedActivity());

        et_date.setText("2026-01-27");
        entry.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity leaves the intent queued for the get call on the next line.
        StandIn.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(StudentAttendanceActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, entry.findViewById(R.id.tv_holiday_msg).getVisibility());
        // The chosen date and class are saved under the same preference keys that the next test
        // writes by hand before opening the marking list.
        assertEquals("2026-01-27", PreferenceManager.getDefaultSharedPreferences(entry).getString("attendanceDate", ""));
        assertEquals("5th", PreferenceManager.getDefaultSharedPreferences(entry).getString("attendanceClassName", ""));
    }

    @Test
    public void marksAreStoredShownAgainAndReplacedByASecondSubmit() {
        StandIn.signIn("T1");
        // commit writes synchronously, so the keys are in place before the marking activity reads
        // them in onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("attendanceClassName", "5th").putString("attendanceSection", "A")
                .putString("attendanceMedium", "English").putString("attendanceDate", "2026-01-27").commit();
        StudentAttendanceActivity marking = openList(new Intent());
        ListView lv = marking.findViewById(R.id.lv_students);
        // 5th A English has four students; rows are zero-based, so Diya is row 1 and Kabir is row
        // 2.
        assertEquals(4, lv.getAdapter().getCount());
        View diya = row(lv, 1), kabir = row(lv, 2);
        assertEquals("Diya Patel", text(diya, R.id.tv_name));
        // Every row starts as present until changed.
        assertEquals(R.id.rb_present, ((RadioGroup) diya.findViewById(R.id.rg_status)).getCheckedRadioButtonId());
        ((RadioGroup) diya.findViewById(R.id.rg_status)).check(R.id.rb_absent);
        ((RadioGroup) kabir.findViewById(R.id.rg_status)).check(R.id.rb_leave);
        marking.findViewById(R.id.btn_submit).performClick();
        // The activity finishes only after a successful save, so waiting on isFinishing ensures
        // the table is written before it is read.
        StandIn.waitFor(marking::isFinishing);
        assertEquals("Attendance Submitted Successfully", ShadowToast.getTextOfLatestToast());
        // The untouched row is stored as P, absent as AB and leave as L.
        assertEquals("P", status("S1001", "2026-01-27"));
        assertEquals("AB", status("S1002", "2026-01-27"));
        assertEquals("L", status("S1003", "2026-01-27"));
        // The stored row takes its class from the preference set above.
        assertEquals("5th", StandIn.server.first("attendance", "AdmissionID", "S1002").get("class"));

        // Reopening the list shows the saved marks instead of the present default.
        StudentAttendanceActivity again = openList(new Intent());
        ListView lv2 = again.findViewById(R.id.lv_students);
        assertEquals(R.id.rb_absent, ((RadioGroup) row(lv2, 1).findViewById(R.id.rg_status)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_leave, ((RadioGroup) row(lv2, 2).findViewById(R.id.rg_status)).getCheckedRadioButtonId());
        ((RadioGroup) row(lv2, 1).findViewById(R.id.rg_status)).check(R.id.rb_present);
        again.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(again::isFinishing);
        assertEquals("P", status("S1002", "2026-01-27"));
        // The second submit replaces marks: S1002 is back to P, and the date still has exactly
        // four rows, one per student, with no duplicates.
        assertEquals(4, StandIn.server.where("attendance", "date", "2026-01-27").size());
    }

    @Test
    public void aTeacherWhoIsNotAnAdminMarksTodayForTheirOwnClass() {
        StandIn.signIn("T3");
        // With admin_status 1, the list ignores preferences and shows only T3's class, which has
        // one student, for today's date.
        StudentAttendanceActivity marking = openList(new Intent().putExtra("admin_status", 1));
        ListView lv = marking.findViewById(R.id.lv_students);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Isha Singh", text(row(lv, 0), R.id.tv_name));
        assertEquals("Date: " + TODAY, ((TextView) marking.findViewById(R.id.tv_date)).getText().toString());
        marking.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(marking::isFinishing);
        assertEquals("P", status("S1006", TODAY));
        // Each saved row records the signed-in teacher.
        assertEquals("T3", StandIn.server.first("attendance", "AdmissionID", "S1006").get("teacher_id"));
    }

    @Test
    public void aReportChoiceSubmittedWithoutItsClassesSaysChooseOne() {
        // Making the class-list request throw leaves the pickers empty; settle lets that failed
        // load finish before submit shows the toast and opens nothing.
        StandIn.override("get_attendance_details.php", p -> { throw new IllegalStateException("down"); });
        TeacherMonthlyReportActivity choice = Robolectric.buildActivity(TeacherMonthlyReportActivity.class,
                new Intent().putExtra("check_from", "Att")).setup().get();
        StandIn.settle();
        choice.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    /**
     * The row copies admission number, class, section and medium from the student record, with a
     * fixed time and teacher T1; an unknown admission id makes st null and the first get throws.
     */
    static void mark(String admissionId, String date, String status) {
        Map<String, String> st = StandIn.server.first("students", "AdmissionID", admissionId);
        StandIn.server.table("attendance").add(SchoolServer.row("AdmissionID", admissionId, "admission_no", st.get("AdmissionNo"),
                "class", st.get("ENClass"), "section", st.get("Section"), "medium", st.get("Medium"), "date", date,
                "status", status, "time", "09:05", "teacher_id", "T1"));
    }

    @Test
    public void theStatusListsTheClassesNotTakenToday() {
        StandIn.signIn("T1");
        // S1001 marked today counts 5th A as taken, while S1004's mark is on another day and so
        // does not count; two classes remain.
        mark("S1001", TODAY, "P");
        mark("S1004", "2026-01-27", "P");
        AttendanceStatusNotDoneListActivity status = Robolectric.buildActivity(AttendanceStatusNotDoneListActivity.class).setup().get();
        ListView lv = status.findViewById(R.id.lv_attendance_status);
        StandIn.waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View first = row(lv, 0), second = row(lv, 1);
        assertEquals("5th B English", text(first, R.id.tv_class) + " " + text(first, R.id.tv_section) + " " + text(first, R.id.tv_medium));
        assertEquals("6th B Hindi", text(second, R.id.tv_class) + " " + text(second, R.id.tv_section) + " " + text(second, R.id.tv_medium));
    }

    @Test
    public void theReportShowsTheDayAnotherDayAndOneStudent() {
        StandIn.signIn("T1");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        // Yesterday is formatted as yyyy-MM-dd, the form the attendance rows use for dates.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // Today gives Present 2 (S1001, S1003), Absent 1 (S1002) and Leave 1 (S1005); yesterday
        // gives only S1001 and S1002, both AB.
        mark("S1001", TODAY, "P");
        mark("S1002", TODAY, "AB");
        mark("S1003", TODAY, "P");
        mark("S1005", TODAY, "L");
        mark("S1001", yesterday, "AB");
        mark("S1002", yesterday, "AB");

        TeacherMonthlyReportActivity choice = Robolectric.buildActivity(TeacherMonthlyReportActivity.class,
                new Intent().putExtra("check_from", "Att")).setup().get();
        assertEquals("Attendance", ((TextView) choice.findViewById(R.id.title_text)).getText().toString());
        Intent next = StandIn.pick(choice, 1, 1, 1);
        assertEquals(TeacherMonthlyReportStatus.class.getName(), next.getComponent().getClassName());
        TeacherMonthlyReportStatus report = Robolectric.buildActivity(TeacherMonthlyReportStatus.class, next).setup().get();
        ListView lv = report.findViewById(R.id.lv_attendance_report);
        TextView present = report.findViewById(R.id.tv_done), absent = report.findViewById(R.id.tv_notdone), leave = report.findViewById(R.id.tv_leave);
        // Waiting on one counter and then settling lets the other counters finish updating before
        // they are checked.
        StandIn.waitFor(() -> "Present: 2".equals(present.getText().toString()));
        StandIn.settle();
        assertEquals("Absent: 1", absent.getText().toString());
        assertEquals("Leave: 1", leave.getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.tv_total_streangth)).getText().toString().contains("4"));
        assertEquals(5, lv.getAdapter().getCount()); // the header and four students
        // Row 0 is the header, so row 2 is the second student, S1002, marked AB today.
        assertEquals("AB", text(row(lv, 2), R.id.tv_attend_status));

        // yesterday on the calendar, whose days run up to three days after today
        LinearLayout days = (LinearLayout) ((ViewGroup) report.findViewById(R.id.calendarView)).getChildAt(0);
        // Counting back from the last day: today+3, +2, +1, today, then yesterday at childCount -
        // 5.
        days.getChildAt(days.getChildCount() - 5).performClick();
        // For yesterday, the two AB marks give Absent 2 with no present or leave.
        StandIn.waitFor(() -> "Absent: 2".equals(absent.getText().toString()));
        assertEquals("Present: 0", present.getText().toString());
        assertEquals("Leave: 0", leave.getText().toString());
        report.findViewById(R.id.tv_sort_by_name).performClick();   // the whole class again, still yesterday
        StandIn.settle();
        assertEquals("Absent: 2", absent.getText().toString());

        // one student, chosen by admission number through the FAB sheet
        report.findViewById(R.id.tv_sort_by_no).performClick();
        Spinner sp_add_no = report.findViewById(R.id.sp_add_no);
        // Switching to admission-number mode fills this spinner with five entries for this class
        // of four students.
        StandIn.waitFor(() -> sp_add_no.getAdapter() != null && sp_add_no.getAdapter().getCount() == 5);
        assertEquals("Admission No", String.valueOf(sp_add_no.getPrompt()));
        StandIn.settle();
        // Changing the filter mode keeps the day chosen on the calendar.
        assertEquals("Absent: 2", absent.getText().toString());
        assertEquals(5, sp_add_no.getAdapter().getCount());
        sp_add_no.setSelection(2);
        // Choosing position 2 narrows the list to the header plus Diya Patel, still showing
        // yesterday's AB.
        StandIn.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("Diya Patel", text(row(lv, 1), R.id.tv_name));
        assertEquals("AB", text(row(lv, 1), R.id.tv_attend_status));
    }
}

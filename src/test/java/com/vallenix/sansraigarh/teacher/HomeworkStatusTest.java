/*
 * Robolectric tests of the teacher's homework-status flow: choosing class, section, medium and
 * subject, listing homework still waiting for marks, marking each student Done or Not Done, and
 * reading the class report. Every test starts from the state setUp leaves: StandIn reset, any
 * holiday dated today removed, teacher T1 signed in, and one homework row for 5th A English Maths
 * dated today. fromMyHomework drives the teacher's own homework list and returns the Intent a row
 * button starts. marking, or a direct buildActivity with that Intent, opens the entry screen. mark
 * writes status rows straight into the server table, so a test can set up earlier marks without
 * the UI; row, text and submitExpecting are shared from TeacherHomeworkTest.
 */
package com.vallenix.sansraigarh.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherHomeworkView;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.HomeWorkPendingListActivity;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.HomeWorkStatusSelectionActivity;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.HomeworkStatusEntryActivity;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.TeacherHomeworkStatusReportView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.SchoolServer;

import static com.vallenix.sansraigarh.teacher.TeacherHomeworkTest.row;
import static com.vallenix.sansraigarh.teacher.TeacherHomeworkTest.submitExpecting;
import static com.vallenix.sansraigarh.teacher.TeacherHomeworkTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkStatusTest {
    /**
     * The row insert returned in setUp; its "id" is what the screens pass on as the hid extra,
     * checked in the selection test.
     */
    Map<String, String> homework;

    /** T1 has given 5th A English (S1001, S1002, S1003, S1005) an approved Maths homework today. */
    @Before
    public void setUp() throws Exception {
        // Reset comes first so every test sees the same tables and session before its own rows are
        // added.
        StandIn.reset();
        // Without this removal, a run on a date the data marks as a holiday would hide the
        // selection form, which aHolidayHidesTheForm shows happens, and the field checks would
        // fail.
        StandIn.server.table("holidays").removeIf(h -> h.get("date").equals(SchoolServer.today()));
        StandIn.signIn("T1");
        // ap_msg is filled and the photo and read_by fields are empty strings, so the row carries
        // every field the screens read.
        homework = StandIn.server.insert("homework", SchoolServer.row("questions", "Table of 7", "std", "5th", "sec", "A",
                "medium", "English", "subject_name", "Maths", "teacher_id", "T1", "faculty_name", "Sunita Rao",
                "date", SchoolServer.today(), "photo1", "", "photo2", "", "photo3", "", "ap_msg", "Approved by Sunita Rao", "read_by", ""));
    }

    /**
     * Keys the status by the first homework in the table, which with setUp's single row is the one
     * under test; "" + turns the id into text to match the hid the screens send. Unlike the send
     * path, no hw_date or teacher_id is written.
     */
    static void mark(String admissionId, String status) {
        StandIn.server.table("homework_status").add(SchoolServer.row("hid", "" + StandIn.server.first("homework").get("id"),
                "AdmissionID", admissionId, "homework_status", status));
    }

    /**
     * A count of 0 still needs a non-null adapter, so an empty result is told apart from a list
     * that has not loaded yet.
     */
    static void waitForRows(ListView list, int count) {
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** A row button of the teacher's homework list opens the screen with the extras the row gives. */
    static Intent fromMyHomework(int button) {
        // setup() runs create, start and resume, so the list starts loading T1's homework at once.
        TeacherHomeworkView mine = Robolectric.buildActivity(TeacherHomeworkView.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_homework_view);
        // One row, because setUp gave T1 exactly one homework.
        waitForRows(list, 1);
        // The click makes the screen start its next activity, which Robolectric records instead of
        // launching.
        row(list, 0).findViewById(button).performClick();
        // getNextStartedActivity removes the recorded Intent, so a second call would see the next
        // one or null.
        return shadowOf(mine).getNextStartedActivity();
    }

    /** The marking screen of the homework, its first row bound: a bound row wires the submit button. */
    static HomeworkStatusEntryActivity marking(Intent intent) {
        HomeworkStatusEntryActivity screen = Robolectric.buildActivity(HomeworkStatusEntryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_student_list);
        // Four rows, one for each student of the class.
        waitForRows(list, 4);
        // The returned row view is thrown away; the call is made only for the binding it causes.
        row(list, 0);
        return screen;
    }

    @Test
    public void theChoiceChecksEachFieldAndListsItsHomeworkForMarking() {
        HomeWorkStatusSelectionActivity screen = Robolectric.buildActivity(HomeWorkStatusSelectionActivity.class).setup().get();
        // The date field starts filled with today in the same text form SchoolServer.today()
        // returns.
        assertEquals(SchoolServer.today(), ((EditText) screen.findViewById(R.id.et_date)).getText().toString());
        Spinner sp_classname = screen.findViewById(R.id.sp_classname), sp_section = screen.findViewById(R.id.sp_section);
        Spinner sp_medium = screen.findViewById(R.id.sp_medium), sp_subject = screen.findViewById(R.id.sp_subject);
        // Waiting until medium has more than one entry makes sure the class and medium load has
        // finished before the checks are exercised.
        StandIn.waitFor(() -> sp_medium.getCount() > 1);
        // Each submit with a gap shows a toast for the first empty field, in the order class,
        // section, medium, subject.
        submitExpecting(screen, "Please Select Class");
        StandIn.choose(sp_classname, "5th");
        submitExpecting(screen, "Please Select Section");
        StandIn.choose(sp_section, "A");
        submitExpecting(screen, "Please Select Medium");
        StandIn.choose(sp_medium, "English");
        // The subject list loads only after a medium is chosen, so the test waits for its full
        // count before asking for a subject.
        StandIn.waitFor(() -> sp_subject.getCount() == 4);
        submitExpecting(screen, "Please Select Subject");
        StandIn.choose(sp_subject, "Maths");
        screen.findViewById(R.id.btn_submit).performClick();
        // peek leaves the Intent recorded, so getNextStartedActivity on the next line still gets
        // it.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        // The same Intent feeds the pending list, carrying the four choices and the date on.
        HomeWorkPendingListActivity pending = Robolectric.buildActivity(HomeWorkPendingListActivity.class, next).setup().get();
        ListView list = pending.findViewById(R.id.lv_homework_view);
        waitForRows(list, 1);
        View entry = row(list, 0);
        assertEquals("Table of 7", text(entry, R.id.hw_txt));
        entry.findViewById(R.id.modify_btn).performClick();
        Intent marking = shadowOf(pending).getNextStartedActivity();
        assertEquals(HomeworkStatusEntryActivity.class.getName(), marking.getComponent().getClassName());
        // All six extras are joined into one string, so a mismatch shows every value in the
        // failure message at once.
        assertEquals(homework.get("id") + " 5th A English Maths " + SchoolServer.today(), marking.getStringExtra("hid") + " "
                + marking.getStringExtra("class_name") + " " + marking.getStringExtra("section") + " "
                + marking.getStringExtra("medium") + " " + marking.getStringExtra("sub_name") + " " + marking.getStringExtra("hw_date"));

        // once its marks are in, it is no longer waiting in that list
        mark("S1001", "Done");
        // Reopening with the same Intent queries again; a single status row for the homework, not
        // one per student, is enough to drop it from the pending list.
        ListView again = Robolectric.buildActivity(HomeWorkPendingListActivity.class, next).setup().get().findViewById(R.id.lv_homework_view);
        waitForRows(again, 0);
    }

    @Test
    public void theChoiceTellsOfFailedLoadsAndAsksForWhatDidNotCome() throws Exception {
        // The class and medium endpoint now throws, so the first load of the selection screen
        // fails.
        StandIn.override("get_classes_medium.php", p -> { throw new IllegalStateException("down"); });
        Robolectric.buildActivity(HomeWorkStatusSelectionActivity.class).setup();
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the last dialog shown is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After the reset only the subject endpoint is made to fail; the medium spinner filling
        // below shows the class load works again.
        StandIn.reset();
        StandIn.override("get_subject.php", p -> { throw new IllegalStateException("down"); });
        HomeWorkStatusSelectionActivity screen = Robolectric.buildActivity(HomeWorkStatusSelectionActivity.class).setup().get();
        Spinner sp_medium = screen.findViewById(R.id.sp_medium);
        StandIn.waitFor(() -> sp_medium.getCount() > 1);
        StandIn.choose(screen.findViewById(R.id.sp_classname), "5th");
        StandIn.choose(screen.findViewById(R.id.sp_section), "A");
        StandIn.choose(sp_medium, "English");
        // settle lets the failed subject load finish; with no subjects the form still asks for one
        // instead of moving on.
        StandIn.settle();
        submitExpecting(screen, "Please Select Subject");
    }

    @Test
    public void aHolidayHidesTheForm() {
        // A holiday dated today, the case setUp removes for the other tests.
        StandIn.server.table("holidays").add(SchoolServer.row("date", SchoolServer.today(), "title", "School Day Off"));
        HomeWorkStatusSelectionActivity screen = Robolectric.buildActivity(HomeWorkStatusSelectionActivity.class).setup().get();
        View message = screen.findViewById(R.id.tv_holiday_msg);
        StandIn.waitFor(() -> message.getVisibility() == View.VISIBLE);
        // Both the form body and the submit button are hidden, not just covered by the message.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void marksAreInsertedThenUpdatedAndShownAgain() {
        // set_status_btn is the row button that leads to the marking screen.
        Intent intent = fromMyHomework(R.id.set_status_btn);
        HomeworkStatusEntryActivity screen = Robolectric.buildActivity(HomeworkStatusEntryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_student_list);
        waitForRows(list, 4);
        View diya = row(list, 1);
        // The sequence number counts from 1, so row 1 shows 2, next to the admission number and
        // name.
        assertEquals("2 1002 Diya  Patel", text(diya, R.id.tv_sno) + " " + text(diya, R.id.tv_no_addmission_no) + " " + text(diya, R.id.tv_name));
        // With no status rows stored yet, a student starts marked Done.
        assertTrue(((CheckBox) diya.findViewById(R.id.cb_done)).isChecked());
        ((CheckBox) diya.findViewById(R.id.cb_not_done)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        // No marks exist for the homework yet, so this submit inserts them and shows the
        // "Submitted" toast.
        StandIn.waitFor(() -> "Homework Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // One row for each of the four students.
        assertEquals(4, StandIn.server.table("homework_status").size());
        Map<String, String> diyaMark = StandIn.server.first("homework_status", "AdmissionID", "S1002");
        // The send path fills hw_date with the homework date and teacher_id with the signed-in
        // teacher, which mark does not.
        assertEquals("Not Done " + SchoolServer.today() + " T1", diyaMark.get("homework_status") + " " + diyaMark.get("hw_date") + " " + diyaMark.get("teacher_id"));

        ((CheckBox) row(list, 2).findViewById(R.id.cb_not_done)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "Homework Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays 4: updating changes rows in place instead of adding new ones.
        assertEquals(4, StandIn.server.table("homework_status").size());
        assertEquals("Not Done", StandIn.server.first("homework_status", "AdmissionID", "S1003").get("homework_status"));

        // A fresh screen reads the stored marks back into the check boxes.
        HomeworkStatusEntryActivity reopened = Robolectric.buildActivity(HomeworkStatusEntryActivity.class, intent).setup().get();
        ListView marks = reopened.findViewById(R.id.lv_student_list);
        waitForRows(marks, 4);
        assertTrue(((CheckBox) row(marks, 2).findViewById(R.id.cb_not_done)).isChecked());
        assertTrue(((CheckBox) row(marks, 0).findViewById(R.id.cb_done)).isChecked());
        // the student sees the mark on the homework
        StandIn.signIn("S1002");
        // HomeWorkDetailsActivity, under the student's session, shows the stored status prefixed
        // with "Homework ".
        ListView seen = Robolectric.buildActivity(HomeWorkDetailsActivity.class).setup().get().findViewById(R.id.lv_records);
        waitForRows(seen, 1);
        assertEquals("Homework Not Done", text(row(seen, 0), R.id.tv_hm_status));
    }

    @Test
    public void refusedMarksAreToldAndStayNew() {
        // Both endpoints answer success "0", so every insert and update is refused.
        StandIn.override("send_homework_status.php", p -> SchoolServer.answer("success", "0"));
        StandIn.override("update_homework_status.php", p -> SchoolServer.answer("success", "0"));
        Intent intent = fromMyHomework(R.id.set_status_btn);
        HomeworkStatusEntryActivity screen = marking(intent);
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "Could not submit".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record makes the next wait see a new toast, not the one already
        // shown.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Nothing was stored, so the second submit still takes the insert path and fails the same
        // way.
        assertEquals("Could not submit", ShadowToast.getTextOfLatestToast());

        // Once one mark exists, a fresh screen takes the update path, and the refused update gets
        // its own message.
        mark("S1001", "Done");
        marking(intent).findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "Could not update".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theReportCountsTheClassAndNarrowsToOneStudentByNameOrNumber() {
        // Three of the four students are marked; S1005 has no status row.
        mark("S1001", "Done");
        mark("S1002", "Not Done");
        mark("S1003", "Done");
        TeacherHomeworkStatusReportView screen = Robolectric.buildActivity(TeacherHomeworkStatusReportView.class,
                fromMyHomework(R.id.status_btn)).setup().get();
        ListView list = screen.findViewById(R.id.lv_attendance_report);
        TextView done = screen.findViewById(R.id.tv_done), notDone = screen.findViewById(R.id.tv_notdone);
        Spinner sp_names = screen.findViewById(R.id.sp_names), sp_add_no = screen.findViewById(R.id.sp_add_no);
        waitForRows(list, 4);
        // The unmarked student counts as neither Done nor Not Done: 2 + 1 = 3.
        assertEquals("Done: 2 Not Done: 1", done.getText() + " " + notDone.getText());
        // The total strength still counts all four students.
        assertTrue(((TextView) screen.findViewById(R.id.tv_total_streangth)).getText().toString().contains("4"));
        // Positions are offset by one: after narrowing to one student the list has two rows with
        // that student at position 1, so S1002, the second marked student, sits at 2.
        View diya = list.getAdapter().getView(2, null, list);
        assertEquals("1002 Diya Patel Not Done", text(diya, R.id.tv_addId) + " " + text(diya, R.id.tv_name) + " " + text(diya, R.id.tv_attend_status));

        StandIn.waitFor(() -> sp_names.getCount() == 5);
        StandIn.choose(sp_names, "Diya Patel");
        waitForRows(list, 2);
        // The counts narrow with the list: S1002 has 0 Done and 1 Not Done.
        assertEquals("Diya Patel Done: 0 Not Done: 1", text(list.getAdapter().getView(1, null, list), R.id.tv_name) + " " + done.getText() + " " + notDone.getText());

        // The FAB opens the sort choices; choosing by number shows the admission-number spinner
        // with its prompt.
        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.tv_sort_by_no).performClick();
        assertEquals(View.VISIBLE, sp_add_no.getVisibility());
        assertEquals("Admission No", String.valueOf(sp_add_no.getPrompt()));
        StandIn.waitFor(() -> sp_add_no.getCount() == 5);
        // Switching to sort by number brings the whole class back before any number is chosen.
        waitForRows(list, 4);
        // Choosing 1003 narrows to S1003, who was marked Done.
        StandIn.choose(sp_add_no, "1003");
        waitForRows(list, 2);
        assertEquals("Kabir Verma Done", text(list.getAdapter().getView(1, null, list), R.id.tv_name) + " "
                + text(list.getAdapter().getView(1, null, list), R.id.tv_attend_status));
        // The "All Admission No" entry, one of the five, restores the full list.
        StandIn.choose(sp_add_no, "All Admission No");
        waitForRows(list, 4);
    }
}

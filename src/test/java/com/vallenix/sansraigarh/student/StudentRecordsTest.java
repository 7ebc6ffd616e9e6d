/*
 * Robolectric tests for the student record screens for homework, exams and fees, run as whichever
 * student StandIn.signIn last named. The tests check that rows are filtered by class, section,
 * approval and student, that lists run newest first, that yyyy-MM-dd dates are shown as
 * dd-MM-yyyy, that read marks are kept per student, and which intent each row button starts. rowOf
 * asks the adapter for a row directly, so rows can be read without laying the list out. rows waits
 * until the adapter holds exactly the expected count.
 */
package com.vallenix.sansraigarh.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.ExamActivity;
import com.vallenix.sansraigarh.student.Activities.FeesDetailActivity;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherExamWebView;
import com.vallenix.sansraigarh.teacher.Activities.ViewExamDescActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static schoolserver.SchoolServer.row;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static View rowOf(ListView list, int i) {
        // Passing null as convertView builds a new row on each call. The homework test passes an
        // old row instead to exercise recycling.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void rows(ListView list, int count) {
        // The wait continues while the adapter is missing or holds any other count, so a partly
        // loaded list is not accepted.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    private static void homework(String id, String std, String sec, String question, String date, String photo1, String apMsg) {
        // Medium, subject and teacher are fixed, and callers choose class, section, date, photo
        // and ap_msg. An empty ap_msg marks the row as pending.
        StandIn.server.insert("homework", row("id", id, "questions", question, "std", std, "sec", sec, "medium", "English",
                "subject_name", "Maths", "teacher_id", "T3", "faculty_name", "Neha Verma", "date", date,
                "photo1", photo1, "photo2", "", "photo3", "", "ap_msg", apMsg, "read_by", ""));
    }

    @Test
    public void homeworkOfTheClassNewestFirstWithMarkAndReadState() {
        // Only H1 and H4 are expected in the list: H2 has no ap_msg and H3 is in another section.
        // Newest first puts H4 at row 0 and H1 at row 1.
        homework("H1", "5th", "A", "Page 10, sums 1-5", "2026-07-01", "hw1.png", "Approved by Sunita Rao");
        homework("H2", "5th", "A", "Learn the poem", "2026-07-02", "", "");             // pending
        homework("H3", "5th", "B", "Draw a map", "2026-07-03", "", "Approved by Sunita Rao");  // another section
        homework("H4", "5th", "A", "Write an essay", "2026-07-04", "", "Approved by Sunita Rao");
        // This status row marks H1 as done for student S1001 only, which gives the older row its
        // "Homework Done" label.
        StandIn.server.insert("homework_status", row("hid", "H1", "AdmissionID", "S1001", "admission_no", "1001",
                "homework_status", "Done", "teacher_id", "T3", "hw_date", "2026-07-01"));
        StandIn.signIn("S1001");

        HomeWorkDetailsActivity screen = Robolectric.buildActivity(HomeWorkDetailsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_records);
        rows(list, 2);
        View newest = rowOf(list, 0);
        assertEquals("Write an essay", text(newest, R.id.tv_question));
        assertEquals("04-07-2026", text(newest, R.id.tv_date));
        // The newest row has no status row and has not been read yet, so it shows no status, no
        // check mark and a bold question.
        assertEquals(View.GONE, newest.findViewById(R.id.tv_hm_status).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.check_sign_iv).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) newest.findViewById(R.id.tv_question)).getTypeface().getStyle());
        View older = rowOf(list, 1);
        assertEquals("Homework Done", text(older, R.id.tv_hm_status));
        older.findViewById(R.id.iv_photo1).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom extra is the WebUtil.HomewokImages prefix followed by the stored file name.
        assertEquals(WebUtil.HomewokImages + "hw1.png", zoom.getStringExtra("image"));

        // once seen, it is read for this student only
        HomeWorkDetailsActivity again = Robolectric.buildActivity(HomeWorkDetailsActivity.class).setup().get();
        ListView seen = again.findViewById(R.id.lv_records);
        rows(seen, 2);
        // Only the earlier screen has shown these rows, yet the check mark now appears, so opening
        // the list is expected to mark its rows read.
        assertEquals(View.VISIBLE, rowOf(seen, 0).findViewById(R.id.check_sign_iv).getVisibility());
        // The row that was bold is passed as convertView. The adapter must reset the typeface for
        // a read row, otherwise the bold would carry over.
        View reused = seen.getAdapter().getView(0, newest, seen);   // the unread row recycled for a read one
        Typeface face = ((TextView) reused.findViewById(R.id.tv_question)).getTypeface();
        assertTrue(face == null || face.getStyle() == Typeface.NORMAL);
        // S1002 has the same class and section, but sees no check mark and no done status, so both
        // are kept per student.
        StandIn.signIn("S1002");
        ListView other = Robolectric.buildActivity(HomeWorkDetailsActivity.class).setup().get().findViewById(R.id.lv_records);
        rows(other, 2);
        assertEquals(View.GONE, rowOf(other, 0).findViewById(R.id.check_sign_iv).getVisibility());
        assertEquals(View.GONE, rowOf(other, 1).findViewById(R.id.tv_hm_status).getVisibility());
    }

    @Test
    public void theStudentsOwnExamsOpenTheirResult() {
        StandIn.signIn("S1001");
        ExamActivity screen = Robolectric.buildActivity(ExamActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_records);
        rows(list, 2);
        View half = rowOf(list, 1);
        assertEquals("Half Yearly", text(half, R.id.tv_exam_name));
        assertEquals("10-10-2026", text(half, R.id.tv_date));
        // The button on the second row, the Half Yearly exam, is clicked.
        half.findViewById(R.id.btn_view).performClick();

        Intent desc = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewExamDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("Maths 88/100, Science 81/100, English 90/100", desc.getStringExtra("e_desc"));
        assertEquals(StandIn.server.docUrl("docs/exam-E3.html"), desc.getStringExtra("file_path"));
        // The screen also records "Exam" under fromSection in the default preferences.
        assertEquals("Exam", PreferenceManager.getDefaultSharedPreferences(screen).getString("fromSection", ""));
    }

    @Test
    public void theStudentsOwnFeesOpenTheirDocument() {
        // The fees check uses student S1003, who has a single fee row.
        StandIn.signIn("S1003");
        FeesDetailActivity screen = Robolectric.buildActivity(FeesDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_records);
        rows(list, 1);
        assertEquals("Kabir Verma", text(rowOf(list, 0), R.id.tv_name));
        rowOf(list, 0).findViewById(R.id.btn_view).performClick();

        Intent doc = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherExamWebView.class.getName(), doc.getComponent().getClassName());
        assertEquals(StandIn.server.docUrl("docs/fee-F2.html"), doc.getStringExtra("file_path"));
        // Building the web view from the started intent gives it the title "Fee Detail".
        assertEquals("Fee Detail", Robolectric.buildActivity(TeacherExamWebView.class, doc).setup().get().getTitle().toString());
    }

    @Test
    public void aStudentWithNoEntriesIsToldSo() {
        StandIn.signIn("S1002");
        // S1002 is expected to have no rows on any of the three screens. Each screen is settled
        // and then must show its no-data text, and the screen's simple name is the assertion
        // message.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(HomeWorkDetailsActivity.class, ExamActivity.class, FeesDetailActivity.class)) {
            View noData = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.tv_no_data_found);
            StandIn.settle();
            assertEquals(screen.getSimpleName(), View.VISIBLE, noData.getVisibility());
        }
    }
}

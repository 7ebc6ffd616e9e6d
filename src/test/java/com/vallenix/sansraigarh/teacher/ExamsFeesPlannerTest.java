/*
 * Robolectric tests drive the exam, fee and planner screens, signed in as T1 after a reset. Each
 * flow starts on a class picker, and StandIn.pick with class, section and medium positions returns
 * the intent it starts; that intent then builds the list activity. Spinners narrow a list by
 * reloading it, and rows() waits for the expected row count. View buttons pass a file_path built
 * from StandIn.server.docUrl to a web view activity, and StandIn.override makes a named request
 * fail.
 */
package com.vallenix.sansraigarh.teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.teacher.Activities.AccountDetailListActivity;
import com.vallenix.sansraigarh.teacher.Activities.AccountDetailsActivity;
import com.vallenix.sansraigarh.teacher.Activities.ExamEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.ExamListActivity;
import com.vallenix.sansraigarh.teacher.Activities.ScheduleEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.SchedulerWebviewActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherExamWebView;
import com.vallenix.sansraigarh.teacher.Activities.ViewExamDescActivity;
import com.vallenix.sansraigarh.teacher.Activities.ViewScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamsFeesPlannerTest {
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Every test starts from the same data and the same signed-in teacher.
        StandIn.signIn("T1");
    }

    /** The text of a view of a row. */
    static String text(ListView list, int row, int id) {
        // Builds a fresh row with getView(row, null, list), so it works without layout and without
        // recycled views.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Waits until the list shows that many rows (0: no adapter). */
    static void rows(ListView list, int count) {
        // A count of 0 waits for the adapter to be null, not for an empty adapter; the screens
        // here clear the adapter when nothing matches.
        StandIn.waitFor(() -> count == 0 ? list.getAdapter() == null : list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /**
     * Picks 5th A English, checks that the exam picker stores the class under the same preference
     * key the attendance entry uses, and opens the list from the started intent.
     */
    private static ExamListActivity examList() {
        Activity picker = Robolectric.buildActivity(ExamEntryActivity.class).setup().get();
        assertEquals("Exam", picker.getTitle().toString());
        Intent next = StandIn.pick(picker, 1, 1, 1);
        assertEquals(ExamListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5th", PreferenceManager.getDefaultSharedPreferences(picker).getString("attendanceClassName", ""));
        return Robolectric.buildActivity(ExamListActivity.class, next).setup().get();
    }

    @Test
    public void examsOfAClassNarrowedByExamAndStudentName() {
        ExamListActivity exams = examList();
        ListView list = exams.findViewById(R.id.lv_exam_list);
        Spinner sp_exam = exams.findViewById(R.id.sp_exam);
        Spinner sp_names = exams.findViewById(R.id.sp_names);
        rows(list, 3);
        // Both spinners must be loaded and settled before any selection, so the initial load
        // cannot overwrite the choices made below.
        StandIn.waitFor(() -> sp_exam.getCount() == 3 && sp_names.getCount() == 5);
        StandIn.settle();

        // Position 2 is Half Yearly, which has one entry; its date is shown in tv_dated.
        sp_exam.setSelection(2);
        rows(list, 1);
        assertEquals("Half Yearly marks", text(list, 0, R.id.tv_title));
        assertEquals("2026-10-10", ((TextView) exams.findViewById(R.id.tv_dated)).getText().toString());

        sp_names.setSelection(3);   // Kabir Verma: no Half Yearly entry
        rows(list, 0);
        sp_names.setSelection(1);   // Aarav Sharma
        rows(list, 1);
        // Name and exam filters apply together, so Half Yearly plus Aarav leaves one row.
        assertEquals("Aarav Sharma", text(list, 0, R.id.tv_name));
    }

    @Test
    public void examChosenByAdmissionNumberStaysWhenAStudentIsChosen() {
        ExamListActivity exams = examList();
        ListView list = exams.findViewById(R.id.lv_exam_list);
        Spinner sp_exam = exams.findViewById(R.id.sp_exam);
        Spinner sp_add_no = exams.findViewById(R.id.sp_add_no);
        rows(list, 3);
        StandIn.waitFor(() -> sp_exam.getCount() == 3);

        exams.findViewById(R.id.tv_sort_by_no).performClick();
        // tv_sort_by_no shows the admission-number spinner.
        assertEquals(View.VISIBLE, sp_add_no.getVisibility());
        assertEquals("Admission No", String.valueOf(sp_add_no.getPrompt()));
        StandIn.waitFor(() -> sp_add_no.getCount() == 5);
        assertEquals("1003", sp_add_no.getItemAtPosition(3));

        sp_exam.setSelection(1);    // Unit Test 1, both students
        rows(list, 2);
        sp_add_no.setSelection(1);  // 1001, Aarav Sharma, who has two exams
        // Unit Test 1 plus 1001 leaves one row, so choosing a student keeps the chosen exam.
        rows(list, 1);
        assertEquals("Aarav Sharma", text(list, 0, R.id.tv_name));
        assertEquals("Unit Test 1 marks", text(list, 0, R.id.tv_title));
    }

    @Test
    public void anExamEntryShowsItsResultAndOpensItsMarks() {
        ExamListActivity exams = examList();
        ListView list = exams.findViewById(R.id.lv_exam_list);
        rows(list, 3);
        // The third entry's view button opens its description screen.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_view).performClick();

        Intent desc = shadowOf(exams).getNextStartedActivity();
        assertEquals(ViewExamDescActivity.class.getName(), desc.getComponent().getClassName());
        ViewExamDescActivity entry = Robolectric.buildActivity(ViewExamDescActivity.class, desc).setup().get();
        assertEquals("Maths 88/100, Science 81/100, English 90/100", ((TextView) entry.findViewById(R.id.tv_desc)).getText().toString());
        entry.findViewById(R.id.btn_view).performClick();

        Intent doc = shadowOf(entry).getNextStartedActivity();
        // The description's button passes the exam document's URL as file_path to the web view,
        // which is titled "Exam Marks".
        assertEquals(StandIn.server.docUrl("docs/exam-E3.html"), doc.getStringExtra("file_path"));
        TeacherExamWebView viewer = Robolectric.buildActivity(TeacherExamWebView.class, doc).setup().get();
        assertEquals("Exam Marks", viewer.getTitle().toString());
    }

    @Test
    public void feesOfAClassNarrowedByStudentOpenTheirDocument() {
        Intent next = StandIn.pick(Robolectric.buildActivity(AccountDetailsActivity.class).setup().get(), 1, 1, 1);
        assertEquals(AccountDetailListActivity.class.getName(), next.getComponent().getClassName());
        AccountDetailListActivity fees = Robolectric.buildActivity(AccountDetailListActivity.class, next).setup().get();
        ListView list = fees.findViewById(R.id.lv_fee_detail);
        Spinner sp_names = fees.findViewById(R.id.sp_names);
        rows(list, 3);
        assertEquals("Aarav Sharma", text(list, 0, R.id.tv_name));
        // A successful load shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        StandIn.waitFor(() -> sp_names.getCount() == 5);
        sp_names.setSelection(3);   // Kabir Verma
        rows(list, 1);
        // Kabir has one fee entry, admission number 1003.
        assertEquals("1003", text(list, 0, R.id.tv_adm_no));

        fees.findViewById(R.id.tv_sort_by_no).performClick();
        Spinner sp_add_no = fees.findViewById(R.id.sp_add_no);
        StandIn.waitFor(() -> sp_add_no.getCount() == 5);
        sp_add_no.setSelection(1);  // 1001, Aarav Sharma
        // Choosing 1001 by admission number gives Aarav's two fee rows.
        rows(list, 2);
        assertEquals("Term 2 fees paid", text(list, 1, R.id.tv_desc));

        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_view).performClick();
        Intent doc = shadowOf(fees).getNextStartedActivity();
        // The same web view activity shows fee documents, titled "Fee Detail" here.
        assertEquals(StandIn.server.docUrl("docs/fee-F3.html"), doc.getStringExtra("file_path"));
        TeacherExamWebView viewer = Robolectric.buildActivity(TeacherExamWebView.class, doc).setup().get();
        assertEquals("Fee Detail", viewer.getTitle().toString());
    }

    @Test
    public void aFailedLoadIsToldAndNeitherCrashesNorSpinsForever() {
        Intent next = StandIn.pick(Robolectric.buildActivity(AccountDetailsActivity.class).setup().get(), 1, 1, 1);
        AccountDetailListActivity fees = Robolectric.buildActivity(AccountDetailListActivity.class, next).setup().get();
        ListView list = fees.findViewById(R.id.lv_fee_detail);
        Spinner sp_names = fees.findViewById(R.id.sp_names);
        rows(list, 3);
        StandIn.waitFor(() -> sp_names.getCount() == 5);
        // The override comes after the first load, so only the reload triggered by choosing a name
        // gets this reply; it toasts "Something went wrong" and leaves the list empty.
        StandIn.override("get_fee_list.php", p -> SchoolServer.answer("success", 0));
        sp_names.setSelection(3);
        StandIn.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());

        StandIn.override("get_scheduler.php", p -> { throw new IllegalStateException("down"); });
        ViewScheduleActivity planner = Robolectric.buildActivity(ViewScheduleActivity.class, new Intent()
                .putExtra("schClassName", "5th").putExtra("schSection", "A").putExtra("schMedium", "English")).setup().get();
        // A throwing scheduler request shows "Could not connect" and hides the progress bar, so
        // the screen does not spin forever.
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, planner.findViewById(R.id.p_bar).getVisibility());

        StandIn.override("get_attendance_details.php", p -> { throw new IllegalStateException("down"); });
        Activity picker = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        StandIn.settle();
        picker.findViewById(R.id.btn_submit).performClick();
        // With the class list failing, submit on the fee picker toasts and goes no further.
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plannerOfAChosenClassOpensAMonth() {
        Activity picker = Robolectric.buildActivity(ScheduleEntryActivity.class).setup().get();
        picker.findViewById(R.id.btn_submit).performClick();
        // Submitting before any pick toasts and starts nothing.
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        Intent next = StandIn.pick(picker, 1, 1, 1);
        assertEquals(ViewScheduleActivity.class.getName(), next.getComponent().getClassName());
        // The chosen section travels to the planner as the schSection extra.
        assertEquals("A", next.getStringExtra("schSection"));
        ViewScheduleActivity planner = Robolectric.buildActivity(ViewScheduleActivity.class, next).setup().get();
        ListView list = planner.findViewById(R.id.lv_sch_list);
        rows(list, 2);
        // The class has two months of plans; row 1 is May, whose button opens that month.
        assertEquals("May", text(list, 1, R.id.tv_schedule));
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_view).performClick();

        Intent month = shadowOf(planner).getNextStartedActivity();
        assertEquals(SchedulerWebviewActivity.class.getName(), month.getComponent().getClassName());
        SchedulerWebviewActivity page = Robolectric.buildActivity(SchedulerWebviewActivity.class, month).setup().get();
        assertEquals("Schedule", page.getTitle().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.wv_exam)).getLastLoadedUrl();
        // The WebView's URL ends with the URI-encoded document URL, so the page loads the document
        // through another address that carries it encoded at the end.
        assertTrue(loaded, loaded.endsWith(Uri.encode(StandIn.server.docUrl("docs/planner-5th-A-May.html"))));
    }

    @Test
    public void aClassWithoutAPlannerSaysSo() {
        Intent next = StandIn.pick(Robolectric.buildActivity(ScheduleEntryActivity.class).setup().get(), 1, 2, 1);  // 5th B English
        ViewScheduleActivity planner = Robolectric.buildActivity(ViewScheduleActivity.class, next).setup().get();
        // A class with no planner toasts "Schedule Not Available" and never sets an adapter.
        StandIn.waitFor(() -> "Schedule Not Available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) planner.findViewById(R.id.lv_sch_list)).getAdapter());
    }
}

/*
 * Robolectric tests of teacher activity records: the path from class choice to the form, template
 * picking and a photo, the order of the form's checks, the activity report with its student
 * filters and paging, and an admin's approve, cancel, date-range and edit flows. Each test resets
 * StandIn, signs in T1 or T2, seeds activities rows with the activity helper, then drives screens
 * Robolectric builds and checks both their views and the server tables. openForm, openReport and
 * openApprovals are the shared ways into the three kinds of screen, and row and text read adapter
 * rows. Whether a new activity is stored approved depends on who signs in: T1's gets an approval
 * message, T2's an empty one.
 */
package com.vallenix.sansraigarh.teacher;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.SchoolActivities;
import com.vallenix.sansraigarh.teacher.Activities.ActivityEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveActivityList;
import com.vallenix.sansraigarh.teacher.Activities.AssignedActivityView;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportActivity;
import com.vallenix.sansraigarh.teacher.Activities.UpdateApproveActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import schoolserver.CommonApi;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherActivitiesTest {
    /**
     * The device date as yyyy-MM-dd, worked out once when the class loads, then compared with date
     * fields and stored dates.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // Only a reset here; each test signs in its own teacher, because the teacher decides
        // approval and which screens appear.
        StandIn.reset();
    }

    /** The activity tile's way to the form: class, section, medium and today. */
    static TeacherActivity openForm() {
        ActivityEntryActivity entry = Robolectric.buildActivity(ActivityEntryActivity.class).setup().get();
        // The entry screen's date starts at today.
        assertEquals(TODAY, ((EditText) entry.findViewById(R.id.et_date)).getText().toString());
        // pick makes the three choices on the entry screen and returns the Intent it starts.
        Intent next = StandIn.pick(entry, 1, 1, 1);
        assertEquals(TeacherActivity.class.getName(), next.getComponent().getClassName());
        // The chosen date is also kept in the default shared preferences under activity_date.
        assertEquals(TODAY, PreferenceManager.getDefaultSharedPreferences(entry).getString("activity_date", ""));
        TeacherActivity form = Robolectric.buildActivity(TeacherActivity.class, next).setup().get();
        Spinner sp_type = form.findViewById(R.id.sp_type);
        // The type spinner must have loaded past its first entry before callers select a type.
        StandIn.waitFor(() -> sp_type.getCount() > 1);
        return form;
    }

    @Test
    public void aTeacherRecordsAnActivityWithATemplateAndAPhoto() throws Exception {
        StandIn.signIn("T2");
        TeacherActivity form = openForm();
        Spinner sp_name = form.findViewById(R.id.sp_name);
        // Four entries for the chosen class; index 1 is S1002, as the stored AdmissionID confirms.
        assertEquals(4, sp_name.getCount());
        sp_name.setSelection(1);
        // Submit is enabled only after the form has loaded, so the test waits for it before
        // filling fields.
        StandIn.waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        ((TextView) form.findViewById(R.id.subject_txt)).setText("Maths");
        ((Spinner) form.findViewById(R.id.sp_type)).setSelection(1);

        StandIn.settle();   // the templates have come
        form.findViewById(R.id.view_tem_btn).performClick();
        AlertDialog templates = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking template 0 copies its text into the note field.
        templates.getListView().performItemClick(null, 0, 0);
        assertEquals("Excellent participation in class today.", ((EditText) form.findViewById(R.id.et_note)).getText().toString());

        // pickPhoto supplies an image through btn_select_image; stored photo1 is then non-empty.
        StandIn.pickPhoto(form, R.id.btn_select_image);

        form.findViewById(R.id.btn_submit).performClick();
        // The wait looks for a dialog with tv_msg, the result dialog, not just any dialog.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("Activity Sent Successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());

        List<Map<String, String>> stored = StandIn.server.table("activities");
        assertEquals(1, stored.size());
        Map<String, String> a = stored.get(0);
        assertEquals("S1002", a.get("AdmissionID"));
        assertEquals("Appreciation", a.get("Atype"));
        assertEquals("Maths", a.get("ASubject"));
        assertEquals(TODAY, a.get("date"));
        assertFalse(a.get("photo1").isEmpty());
        // a regular teacher's activity waits for approval
        assertEquals("", a.get("ap_msg"));
    }

    @Test
    public void theFormChecksInOrderAndAnAdminsActivityReachesTheStudentAtOnce() {
        StandIn.signIn("T1");
        TeacherActivity form = openForm();
        // Checks run in the order subject, type, note; each stops at the first gap with a toast,
        // which shows at once, so no wait is needed.
        StandIn.waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Subject", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.subject_txt)).setText("Science");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.sp_type)).setSelection(5);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Note", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the table while any check fails.
        assertTrue(StandIn.server.table("activities").isEmpty());

        ((EditText) form.findViewById(R.id.et_note)).setText("Won the quiz, it's a first");
        form.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> !StandIn.server.table("activities").isEmpty() && ShadowDialog.getLatestDialog() != null);
        // T1's activity is stored already approved, so the student sees it without an approval
        // step.
        assertEquals("Approved by Sunita Rao", StandIn.server.table("activities").get(0).get("ap_msg"));

        StandIn.signIn("S1001");
        ListView cards = Robolectric.buildActivity(SchoolActivities.class).setup().get().findViewById(R.id.lv_activities);
        StandIn.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // The note has a comma and an apostrophe; the card shows it unchanged after storing and
        // reading back.
        assertEquals("Prize: Won the quiz, it's a first", text(row(cards, 0), R.id.tv_activitytitle) + ": " + text(row(cards, 0), R.id.tv_activitydescription));
    }

    @Test
    public void theTemplateButtonOpensAnEmptyListWhenNoTemplatesCame() {
        // The template endpoint throws, so the form gets no templates.
        StandIn.override("get_template.php", p -> { throw new IllegalStateException("down"); });
        StandIn.signIn("T2");
        TeacherActivity form = openForm();
        StandIn.settle();
        form.findViewById(R.id.view_tem_btn).performClick();
        // The template button still opens its dialog, with zero items instead of an error.
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    /** An activity of the stand-in's data, recorded by T2 for a student. */
    static Map<String, String> activity(String admissionId, String type, String date, String apMsg) {
        // Copies the student's number, name, class, section and medium from the students table, so
        // report rows show them; the admission id must exist there.
        Map<String, String> st = StandIn.server.first("students", "AdmissionID", admissionId);
        // Notes is type + " note", so a Complaint's note reads "Complaint note", as the edit test
        // checks. The tests read ap_msg and Notes from the returned map after the screens act,
        // which shows the screens' changes land in this same map.
        return StandIn.server.insert("activities", SchoolServer.row("AdmissionID", admissionId, "admission_no", st.get("AdmissionNo"),
                "student_name", CommonApi.name(st), "class_name", st.get("ENClass"), "section", st.get("Section"), "medium", st.get("Medium"),
                "date", date, "Atype", type, "ASubject", "Maths", "Notes", type + " note", "teacher_id", "T2", "teacher_name", "Vikram Nair",
                "photo1", "old.png", "photo2", "", "photo3", "", "ap_msg", apMsg, "read_by", ""));
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view at the position, with no recycled view, so the binding runs anew
        // each call.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AssignedActivityView openReport() {
        // check_from "Act" makes the shared monthly report choice screen act as the activity
        // report and lead to AssignedActivityView.
        TeacherMonthlyReportActivity choice = Robolectric.buildActivity(TeacherMonthlyReportActivity.class,
                new Intent().putExtra("check_from", "Act")).setup().get();
        assertEquals("Activity Report", ((TextView) choice.findViewById(R.id.title_text)).getText().toString());
        Intent next = StandIn.pick(choice, 1, 1, 1);
        assertEquals(AssignedActivityView.class.getName(), next.getComponent().getClassName());
        AssignedActivityView report = Robolectric.buildActivity(AssignedActivityView.class, next).setup().get();
        Spinner sp_names = report.findViewById(R.id.sp_names);
        // The names spinner must have loaded its students before the report is used.
        StandIn.waitFor(() -> sp_names.getCount() > 1);
        // settle lets the activity list load too.
        StandIn.settle();
        return report;
    }

    @Test
    public void theReportShowsTheClasssCardsAndNarrowsToOneStudent() {
        StandIn.signIn("T1");
        activity("S1001", "Complaint", "2026-03-05", "");
        activity("S1002", "Prize", "2026-03-06", "Approved by Sunita Rao");
        activity("S1006", "General", "2026-03-06", "");
        AssignedActivityView report = openReport();
        ListView lv = report.findViewById(R.id.lv_activity);
        // Three activities are seeded but only two rows show; S1006's General activity is not
        // among them.
        assertEquals(2, lv.getAdapter().getCount());
        // The later activity comes first: Prize at 0, Complaint at 1.
        View prize = row(lv, 0), complaint = row(lv, 1);
        assertEquals("Prize", text(prize, R.id.tv_activitytitle));
        assertEquals("Approved by Sunita Rao", text(prize, R.id.act_status));
        assertEquals("Complaint", text(complaint, R.id.tv_activitytitle));
        // A Complaint's title bar uses the Red colour resource.
        assertEquals(report.getResources().getColor(R.color.Red),
                ((ColorDrawable) complaint.findViewById(R.id.ll_title).getBackground()).getColor());
        // Dates are shown day first, rearranged from the stored year-month-day form.
        assertEquals("05-03-2026", text(complaint, R.id.tv_activitydate));
        // An empty ap_msg shows as "Pending for Approval"; a filled one is shown as it stands.
        assertEquals("Pending for Approval", text(complaint, R.id.act_status));
        assertEquals("Aarav Sharma", text(complaint, R.id.tv_name));

        // the FAB sheet: by admission number, then one student
        report.findViewById(R.id.tv_sort_by_no).performClick();
        Spinner sp_add_no = report.findViewById(R.id.sp_add_no);
        StandIn.waitFor(() -> sp_add_no.getAdapter() != null && sp_add_no.getVisibility() == View.VISIBLE);
        assertEquals("Admission No", String.valueOf(sp_add_no.getPrompt()));
        StandIn.settle();
        // Item 1 is the first admission number, after the spinner's leading entry.
        assertEquals("1001", sp_add_no.getAdapter().getItem(1));
        sp_add_no.setSelection(1);
        // Choosing 1001 narrows the list to S1001's one Complaint.
        StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        StandIn.settle();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Complaint", text(row(lv, 0), R.id.tv_activitytitle));
    }

    @Test
    public void loadAllBringsTheOlderActivitiesAfterAStudentWasChosen() {
        StandIn.signIn("T1");
        activity("S1001", "Prize", "2026-03-31", "");
        // Twelve activities for S1003, one per day, plus one earlier for S1001: 13 in all.
        for (int day = 1; day <= 12; day++) {
            activity("S1003", "Notebook", String.format("2026-04-%02d", day), "");
        }
        AssignedActivityView report = openReport();
        ListView lv = report.findViewById(R.id.lv_activity);
        Button load_btn = report.findViewById(R.id.load_btn);
        // The first page holds 10 rows, newest first, so the latest day heads the list.
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("12-04-2026", text(row(lv, 0), R.id.tv_activitydate));
        // More rows exist than the page shows, so the load button is visible.
        assertEquals(View.VISIBLE, load_btn.getVisibility());

        // one student has nothing more to load; back to all students, the class has
        Spinner sp_names = report.findViewById(R.id.sp_names);
        sp_names.setSelection(1);
        // Names index 1 narrows to a student with one activity, who has nothing more to load.
        StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals(View.GONE, load_btn.getVisibility());
        sp_names.setSelection(0);
        // Back to all students, the first page of 10 and the load button return.
        StandIn.waitFor(() -> lv.getAdapter().getCount() == 10);
        StandIn.settle();
        assertEquals(View.VISIBLE, load_btn.getVisibility());
        load_btn.performClick();
        // Load brings every activity in, 10 + 3 = 13, and the button hides because nothing is
        // left.
        StandIn.waitFor(() -> lv.getAdapter().getCount() == 13);
        assertEquals(View.GONE, load_btn.getVisibility());
    }

    static ApproveActivityList openApprovals() {
        ApproveActivityList approvals = Robolectric.buildActivity(ApproveActivityList.class).setup().get();
        ListView lv = approvals.findViewById(R.id.lv_activity);
        // Waits only for an adapter, not a count, so callers check the rows themselves.
        StandIn.waitFor(() -> lv.getAdapter() != null);
        return approvals;
    }

    @Test
    public void anAdminApprovesOneActivityAndCancelsAnother() {
        StandIn.signIn("T1");
        // Two pending activities, first and second, and one already approved.
        Map<String, String> first = activity("S1002", "Complaint", "2026-03-01", "");
        Map<String, String> second = activity("S1003", "Appreciation", "2026-03-10", "");
        activity("S1001", "Prize", "2026-02-01", "Approved by Sunita Rao");
        ApproveActivityList approvals = openApprovals();
        ListView lv = approvals.findViewById(R.id.lv_activity);
        assertEquals(3, lv.getAdapter().getCount());
        View done = row(lv, 0), pending = row(lv, 1);
        assertEquals("Approved by Sunita Rao", text(done, R.id.act_status));
        // An approved row hides its approve button; a pending row shows it and hides the status
        // view.
        assertEquals(View.GONE, done.findViewById(R.id.ap_btn).getVisibility());
        assertEquals("Aarav Sharma", text(done, R.id.tv_name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ap_btn).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.status_view).getVisibility());

        // Position 1 holds second, as the check on its ap_msg below shows.
        pending.findViewById(R.id.ap_btn).performClick();
        StandIn.waitFor(() -> "Approved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Approving restarts the list screen and finishes the current one.
        assertEquals(ApproveActivityList.class.getName(), shadowOf(approvals).getNextStartedActivity().getComponent().getClassName());
        assertTrue(approvals.isFinishing());
        assertEquals("Approved by Sunita Rao", second.get("ap_msg"));

        ApproveActivityList again = openApprovals();
        ListView lv2 = again.findViewById(R.id.lv_activity);
        assertEquals("Approved by Sunita Rao", text(row(lv2, 1), R.id.act_status));
        // Position 2 holds first; cancelling writes "Cancel by Administrator" into its ap_msg.
        row(lv2, 2).findViewById(R.id.cancel_btn).performClick();
        StandIn.waitFor(() -> "Cancel Successfully".equals(ShadowToast.getTextOfLatestToast()));
        lv2.layout(0, 0, 1000, 2000);
        assertTrue(again.isFinishing());
        assertEquals("Cancel by Administrator", first.get("ap_msg"));
    }

    @Test
    public void aDateRangeNarrowsTheApprovalList() {
        StandIn.signIn("T1");
        activity("S1002", "Complaint", "2026-03-01", "");
        activity("S1003", "Appreciation", "2026-03-10", "");
        activity("S1001", "Prize", "2026-04-01", "");
        ApproveActivityList approvals = openApprovals();
        ListView lv = approvals.findViewById(R.id.lv_activity);
        approvals.findViewById(R.id.iv_search).performClick();
        // The search checks the from date, then the to date, with a toast for each gap.
        assertEquals("Select from date", ShadowToast.getTextOfLatestToast());
        ((TextView) approvals.findViewById(R.id.et_from_date)).setText("2026-03-05");
        approvals.findViewById(R.id.iv_search).performClick();
        assertEquals("Select to date", ShadowToast.getTextOfLatestToast());
        ((TextView) approvals.findViewById(R.id.et_to_date)).setText("2026-03-31");
        approvals.findViewById(R.id.iv_search).performClick();
        lv.layout(0, 0, 1000, 2000);
        StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Only S1003's activity lies inside the range.
        assertEquals("Kabir Verma", text(row(lv, 0), R.id.tv_name));
    }

    @Test
    public void anActivityIsEditedBeforeItIsApproved() {
        StandIn.signIn("T1");
        Map<String, String> pending = activity("S1002", "Complaint", "2026-03-01", "");
        ApproveActivityList approvals = openApprovals();
        ListView lv = approvals.findViewById(R.id.lv_activity);
        // up_ap_btn opens the edit screen for that activity.
        row(lv, 0).findViewById(R.id.up_ap_btn).performClick();
        Intent edit = shadowOf(approvals).getNextStartedActivity();
        assertEquals(UpdateApproveActivity.class.getName(), edit.getComponent().getClassName());
        UpdateApproveActivity update = Robolectric.buildActivity(UpdateApproveActivity.class, edit).setup().get();
        EditText note = update.findViewById(R.id.et_notification);
        // The note field starts with the stored Notes.
        assertEquals("Complaint note", note.getText().toString());
        note.setText("Talked in class; parents informed");
        update.findViewById(R.id.btn_send).performClick();
        // Sending saves the note and goes back to the approval list.
        StandIn.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(ApproveActivityList.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Talked in class; parents informed", pending.get("Notes"));

        // An answer with status 1 is shown as "Something went wrong".
        StandIn.override("update_activity.php", p -> SchoolServer.answer("status", 1));
        update.findViewById(R.id.btn_send).performClick();
        StandIn.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed answer, the last dialog shown is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests drive the teacher homework screens and check both what the screens show and
 * the rows in StandIn.server. The screens covered are assigning homework, a teacher's own paged
 * list, and an admin approving, cancelling or editing homework that waits. Each test starts from
 * StandIn.reset() and a sign-in, builds each activity with Robolectric and uses StandIn.waitFor
 * for work that ends later. Rows are seeded through homework(), and the asserts read those
 * returned maps again after a screen acts, so they expect each map to be the stored row itself.
 * StandIn.override makes one server address throw or refuse, to reach the error paths.
 */
package com.vallenix.sansraigarh.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveHomeworkListActivity;
import com.vallenix.sansraigarh.teacher.Activities.AssignHomeWorkActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherHomeworkView;
import com.vallenix.sansraigarh.teacher.Activities.UpdateHomeworkApActivity;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so that rows, sign-in and overrides from one test never reach the
        // next.
        StandIn.reset();
    }

    /** A homework of 5th B English, as the assign address stores it. */
    static Map<String, String> homework(String teacherId, String questions, String apMsg) {
        // Looks up the teacher's row so that faculty_name holds the name stored for that id, the
        // same value a screen would store.
        Map<String, String> teacher = StandIn.server.first("teachers", "UserID", teacherId);
        // Every photo and read_by starts empty and the date is fixed, so a test that needs a photo
        // sets it on the returned map afterwards.
        return StandIn.server.insert("homework", SchoolServer.row("questions", questions, "std", "5th", "sec", "B", "medium", "English",
                "subject_name", "Maths", "teacher_id", teacherId, "faculty_name", teacher.get("UserName"), "date", "2026-07-01",
                "photo1", "", "photo2", "", "photo3", "", "ap_msg", apMsg, "read_by", ""));
    }

    /**
     * Asserts right after the click with no waiting, so it only fits checks that raise their toast
     * at once, such as the form's validation.
     */
    static void submitExpecting(Activity screen, String toast) {
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh row view from the adapter with no convertView, so rows can be read without
     * laying out the ListView.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void assignChecksEachChoiceThenStoresTheHomeworkForApproval() throws Exception {
        StandIn.signIn("T3");
        AssignHomeWorkActivity screen = Robolectric.buildActivity(AssignHomeWorkActivity.class).setup().get();
        Spinner sp_classname = screen.findViewById(R.id.sp_classname), sp_section = screen.findViewById(R.id.sp_section);
        Spinner sp_medium = screen.findViewById(R.id.sp_medium), sp_subject = screen.findViewById(R.id.sp_subject);
        // The medium spinner starts with a single entry and gains more once its choices load, so
        // choosing before this point could miss "English".
        StandIn.waitFor(() -> sp_medium.getCount() > 1);
        submitExpecting(screen, "Select Class First");
        StandIn.choose(sp_classname, "5th");
        submitExpecting(screen, "Select Section First");
        StandIn.choose(sp_section, "B");
        submitExpecting(screen, "Select Medium First");
        StandIn.choose(sp_medium, "English");
        // Subjects load only after a medium is chosen, so the test waits for the four entries
        // before picking "Maths".
        StandIn.waitFor(() -> sp_subject.getCount() == 4);
        submitExpecting(screen, "Select Subject First");
        StandIn.choose(sp_subject, "Maths");
        submitExpecting(screen, "Enter Homework First");

        EditText content = screen.findViewById(R.id.et_homework_content);
        content.setText("Learn the poem 'Rain'");
        StandIn.pickPhoto(screen, R.id.btn_select_imageTwo);
        screen.findViewById(R.id.btn_submit).performClick();
        // The success message sits in a dialog built after the server answers, so the wait is for
        // a dialog that holds tv_msg, not for a toast.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Homework Assigned Successfully", ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("", content.getText().toString());

        Map<String, String> stored = StandIn.server.first("homework", "questions", "Learn the poem 'Rain'");
        // Joins the stored fields in one string, so a single mismatch shows every value at once.
        // The date must be the server's today, not a date from the form.
        assertEquals("5th B English Maths T3 Neha Verma " + SchoolServer.today(), stored.get("std") + " " + stored.get("sec") + " "
                + stored.get("medium") + " " + stored.get("subject_name") + " " + stored.get("teacher_id") + " "
                + stored.get("faculty_name") + " " + stored.get("date"));
        assertEquals("", stored.get("photo1") + stored.get("photo2"));
        assertTrue(stored.get("photo3").endsWith(".png"));
        // a regular teacher's homework waits for approval
        assertEquals("", stored.get("ap_msg"));
    }

    @Test
    public void myHomeworkShowsEachRowThenLoadsAll() {
        StandIn.signIn("T3");
        for (int i = 1; i <= 11; i++) homework("T3", "Sum " + i, "Approved by Sunita Rao");
        Map<String, String> newest = homework("T3", "Draw a map", "");
        // Editing the returned map gives the newest row a second photo, so the screen shows
        // iv_photo2 while iv_photo1 stays hidden.
        newest.put("photo2", "map.png");
        homework("T2", "Not mine", "");
        TeacherHomeworkView screen = Robolectric.buildActivity(TeacherHomeworkView.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_homework_view);
        View load_btn = screen.findViewById(R.id.load_btn);
        // A full first page of 10 out of 12 rows is what makes the load button visible.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, load_btn.getVisibility());

        View pending = row(list, 0);
        // Row 0 is the newest row, "Draw a map". Its empty ap_msg is shown as "Pending for
        // Approval", and its stored date is shown day first.
        assertEquals("Maths 5th Draw a map 01-07-2026 Pending for Approval", text(pending, R.id.tv_subject) + " " + text(pending, R.id.tv_class)
                + " " + text(pending, R.id.tv_questions) + " " + text(pending, R.id.tv_date) + " " + text(pending, R.id.act_status));
        assertEquals(View.GONE, pending.findViewById(R.id.status_btn).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.iv_photo1).getVisibility());
        pending.findViewById(R.id.iv_photo2).performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the photo's file name after the WebUtil.HomewokImages prefix, not
        // the bare name.
        assertEquals(WebUtil.HomewokImages + "map.png", zoom.getStringExtra("image"));
        View approved = row(list, 1);
        assertEquals("Approved by Sunita Rao", text(approved, R.id.act_status));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.set_status_btn).getVisibility());

        load_btn.performClick();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        // Once every row is listed the button hides, because there is nothing more to load.
        assertEquals(View.GONE, load_btn.getVisibility());
    }

    @Test
    public void aFailedLoadAllLeavesAListThatScrolls() {
        StandIn.signIn("T3");
        for (int i = 1; i <= 11; i++) homework("T3", "Sum " + i, "");
        TeacherHomeworkView screen = Robolectric.buildActivity(TeacherHomeworkView.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_homework_view);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Only the later load-all request fails; the first page was already served by the normal
        // answer.
        StandIn.override("get_teacher_homework.php", p -> { throw new IllegalStateException("down"); });
        screen.findViewById(R.id.load_btn).performClick();
        StandIn.settle();
        // The test passes only if scrolling far past the ten rows raises nothing after the failed
        // load.
        list.scrollListBy(3000);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void anAdminApprovesOrCancelsWhatWaits() {
        Map<String, String> first = homework("T3", "Read page 4", "");
        Map<String, String> second = homework("T2", "Read page 5", "");
        homework("T1", "Read page 6", "Approved by Sunita Rao");
        StandIn.signIn("T1");
        ApproveHomeworkListActivity screen = Robolectric.buildActivity(ApproveHomeworkListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_homework_view);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View decided = row(list, 0);
        assertEquals("Approved by Sunita Rao", text(decided, R.id.homework_status));
        // A decided row hides its approve button, while a waiting row hides its status view
        // instead.
        assertEquals(View.GONE, decided.findViewById(R.id.ap_btn).getVisibility());
        View waiting = row(list, 1);
        assertEquals("Read page 5 Vikram Nair", text(waiting, R.id.tv_questions) + " " + text(waiting, R.id.tv_teacher));
        assertEquals(View.GONE, waiting.findViewById(R.id.status_view).getVisibility());

        waiting.findViewById(R.id.cancel_btn).performClick();
        StandIn.waitFor(() -> "Cancel Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cancel by Administrator", second.get("ap_msg"));
        // After a cancel the screen finishes and starts itself again, so the test rebuilds it from
        // that intent to see the new status.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        ApproveHomeworkListActivity restarted = Robolectric.buildActivity(ApproveHomeworkListActivity.class, again).setup().get();
        ListView now = restarted.findViewById(R.id.lv_homework_view);
        StandIn.waitFor(() -> now.getAdapter() != null && now.getAdapter().getCount() == 3);
        assertEquals("Cancel by Administrator", text(row(now, 1), R.id.homework_status));

        row(now, 2).findViewById(R.id.ap_btn).performClick();
        StandIn.waitFor(() -> "Approved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Approving stores "Approved by" followed by the approving admin's name, here the name
        // stored for T1.
        assertEquals("Approved by Sunita Rao", first.get("ap_msg"));

        // the class sees what was approved, not what was cancelled
        StandIn.signIn("S1006");
        ListView seen = Robolectric.buildActivity(HomeWorkDetailsActivity.class).setup().get().findViewById(R.id.lv_records);
        StandIn.waitFor(() -> seen.getAdapter() != null && seen.getAdapter().getCount() == 2);
        // Only the two approved rows reach the class, newest first; the cancelled "Read page 5" is
        // left out.
        assertEquals("Read page 6, Read page 4", text(row(seen, 0), R.id.tv_question) + ", " + text(row(seen, 1), R.id.tv_question));
    }

    @Test
    public void aRefusedApprovalKeepsTheRow() {
        Map<String, String> waiting = homework("T3", "Read page 4", "");
        // The server answers success "0", which the screen must treat as a refusal.
        StandIn.override("approveHomework.php", p -> SchoolServer.answer("success", "0"));
        StandIn.signIn("T1");
        ApproveHomeworkListActivity screen = Robolectric.buildActivity(ApproveHomeworkListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_homework_view);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.ap_btn).performClick();
        // No toast is checked here, so settle lets the pending answer be handled before the
        // asserts.
        StandIn.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(screen.isFinishing());
        assertEquals("", waiting.get("ap_msg"));
    }

    @Test
    public void aFailedAssignIsToldAndKeepsTheText() {
        StandIn.signIn("T3");
        AssignHomeWorkActivity screen = Robolectric.buildActivity(AssignHomeWorkActivity.class).setup().get();
        Spinner sp_classname = screen.findViewById(R.id.sp_classname), sp_medium = screen.findViewById(R.id.sp_medium);
        Spinner sp_subject = screen.findViewById(R.id.sp_subject);
        StandIn.waitFor(() -> sp_medium.getCount() > 1);
        StandIn.choose(sp_classname, "5th");
        StandIn.choose(screen.findViewById(R.id.sp_section), "B");
        StandIn.choose(sp_medium, "English");
        StandIn.waitFor(() -> sp_subject.getCount() == 4);
        StandIn.choose(sp_subject, "Maths");
        EditText content = screen.findViewById(R.id.et_homework_content);
        content.setText("Read page 4");

        // With success "0" the form keeps the typed text so the teacher can submit again.
        StandIn.override("assign_homework.php", p -> SchoolServer.answer("success", "0"));
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "Could not submit".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Read page 4", content.getText().toString());

        StandIn.override("assign_homework.php", p -> { throw new IllegalStateException("down"); });
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed connection, the progress dialog the submit showed must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the subjects of another class do not come: the form asks for one instead of crashing
        StandIn.override("get_subject.php", p -> { throw new IllegalStateException("down"); });
        // Clears the earlier "Could not connect" so the next wait only passes on a new toast.
        ShadowToast.reset();
        StandIn.choose(sp_classname, "6th");
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // The subject choice from the earlier class does not carry over, so submit asks for a
        // subject again.
        submitExpecting(screen, "Select Subject First");
    }

    @Test
    public void anAdminEditsTheTextBeforeApproving() {
        Map<String, String> waiting = homework("T3", "Read page 4", "");
        StandIn.signIn("T1");
        ApproveHomeworkListActivity list = Robolectric.buildActivity(ApproveHomeworkListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_homework_view);
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The edit button passes the row to UpdateHomeworkApActivity through an intent, which the
        // test builds the screen from.
        row(rows, 0).findViewById(R.id.up_ap_btn).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(UpdateHomeworkApActivity.class.getName(), edit.getComponent().getClassName());

        UpdateHomeworkApActivity screen = Robolectric.buildActivity(UpdateHomeworkApActivity.class, edit).setup().get();
        EditText text = screen.findViewById(R.id.et_notification);
        assertEquals("Read page 4", text.getText().toString());
        text.setText("Read pages 4 and 5");
        screen.findViewById(R.id.btn_send).performClick();
        // Sending returns to the approval list only after the server answers, so the test waits
        // for the started activity.
        StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ApproveHomeworkListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Read pages 4 and 5", waiting.get("questions"));
    }
}

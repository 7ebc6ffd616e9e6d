/*
 * Robolectric tests cover notifications from sending through approval to what students and senders
 * see. They also check the rows added to or changed in the shared notifications list. The type
 * letters stored in NotificationType are checked as data: "S" for one class, "T" for one teacher
 * and "A" for everyone of a medium. setUp keeps the live notifications table, so rows added by
 * screens or by hand are read straight from it. The helpers at the bottom open the send screen,
 * fill its choices, send and confirm one new row, and lay out the approval list so its row
 * children can be clicked.
 */
package com.vallenix.sansraigarh.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.NotificationDetailsActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveNotificationList;
import com.vallenix.sansraigarh.teacher.Activities.SendNotificationFragment;
import com.vallenix.sansraigarh.teacher.Activities.TeacherNotificationView;
import com.vallenix.sansraigarh.teacher.Activities.UpdateNotificationActivity;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherNotificationsTest {
    /**
     * Rows are read and also added here directly, so it must stay the table the screens use and
     * not a copy.
     */
    private List<Map<String, String>> notifications;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Fetched once per test after the reset, since the reset may swap the tables out.
        notifications = StandIn.server.table("notifications");
    }

    // ---- sending ----

    @Test
    public void aTeachersNoticeToOneClassWithTemplateAndPhotoReachesThatClassOnceApproved() throws Exception {
        SendNotificationFragment screen = toFifthAEnglish();
        // Templates load on their own after the screen opens; the dialog would be empty without
        // this settle.
        StandIn.settle();   // the templates have come
        screen.findViewById(R.id.view_tem_btn).performClick();
        ListView templates = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the second template, at position 1, which copies its text into the message field.
        templates.performItemClick(null, 1, 1);
        assertEquals("Parent-teacher meeting on Saturday at 10 am.", text(screen, R.id.et_notification));
        StandIn.pickPhoto(screen, R.id.btn_select_image);
        send(screen);

        Map<String, String> n = notifications.get(0);
        // A notice to one class stores its type letter "S", the chosen class, section and medium,
        // and the sender's id and stored name.
        assertEquals("S 5th A English T3 Neha Verma", n.get("NotificationType") + " " + n.get("className") + " " + n.get("section")
                + " " + n.get("medium") + " " + n.get("teacher_id") + " " + n.get("teacher_name"));
        assertFalse(n.get("photo1").isEmpty());
        assertEquals("", n.get("photo2"));
        assertEquals("", text(screen, R.id.et_notification));
        assertEquals("", n.get("ap_msg"));

        StandIn.signIn("T1");
        ListView rows = approvalRows(Robolectric.buildActivity(ApproveNotificationList.class).setup().get(), 1);
        rows.getChildAt(0).findViewById(R.id.ap_btn).performClick();
        StandIn.waitFor(() -> "Approve Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Approved by Sunita Rao", n.get("ap_msg"));

        StandIn.signIn("S1001");
        ListView seen = Robolectric.buildActivity(NotificationDetailsActivity.class).setup().get().findViewById(R.id.lv_notifications);
        StandIn.waitFor(() -> seen.getAdapter() != null);
        // The student S1001 must see the approved notice's text in its row.
        assertEquals("Parent-teacher meeting on Saturday at 10 am.", status(seen, 0, R.id.tv_eventDescription));
    }

    @Test
    public void anAdminsNoticeToAllClassesIsApprovedAtOnceWithADoubledQuoteUndone() {
        sendToAllClasses("T1", "Don't forget the fair");

        Map<String, String> n = notifications.get(0);
        assertEquals("all all all", n.get("className") + " " + n.get("section") + " " + n.get("medium"));
        assertEquals("Don't forget the fair", n.get("notification"));
        assertEquals("Approved by Sunita Rao", n.get("ap_msg"));
    }

    @Test
    public void aNoticeToOneTeacherListsEachTeacherOnceAndStoresTheirId() {
        StandIn.signIn("T3");
        SendNotificationFragment screen = sendScreen();
        screen.findViewById(R.id.rb_staff).performClick();
        Spinner names = screen.findViewById(R.id.sp_names);
        // Choosing staff disables the other recipient buttons until the teacher names load, so the
        // test waits for rb_student to turn back on.
        StandIn.waitFor(() -> names.getCount() > 1 && screen.findViewById(R.id.rb_student).isEnabled());
        StandIn.choose(screen.findViewById(R.id.sp_names), "Sunita Rao");
        type(screen, "Staff meeting at 3");
        send(screen);
        // The names spinner keeps three entries, with no teacher listed twice.
        assertEquals(3, names.getCount());

        Map<String, String> n = notifications.get(0);
        // Picking a teacher by name stores that teacher's id, here T1, in teacherId with type "T".
        assertEquals("T T1", n.get("NotificationType") + " " + n.get("teacherId"));
    }

    @Test
    public void anAdminsNoticeToEveryoneOfAMediumStoresThatMedium() {
        StandIn.signIn("T1");
        SendNotificationFragment screen = sendScreen();
        screen.findViewById(R.id.rb_all).performClick();
        StandIn.choose(screen.findViewById(R.id.sp_medium), "Hindi");
        type(screen, "Hindi day on Friday");
        send(screen);

        assertEquals("A Hindi", notifications.get(0).get("NotificationType") + " " + notifications.get(0).get("medium"));
    }

    @Test
    public void staffPickedTwiceListsEachTeacherOnce() {
        StandIn.signIn("T3");
        // After create alone the staff button is still disabled, before the screen is fully set up
        // or its mediums have loaded.
        assertFalse(Robolectric.buildActivity(SendNotificationFragment.class).create().get().findViewById(R.id.rb_staff).isEnabled());
        SendNotificationFragment screen = sendScreen();
        screen.findViewById(R.id.rb_staff).performClick();
        // Switching staff, all, then staff again must not add the teacher names a second time, so
        // the count stays 3.
        screen.findViewById(R.id.rb_all).performClick();
        screen.findViewById(R.id.rb_staff).performClick();
        StandIn.settle();
        assertEquals(3, ((Spinner) screen.findViewById(R.id.sp_names)).getCount());
    }

    @Test
    public void aFailedSendOrLoadIsToldAndTheMessageKept() {
        StandIn.override("get_template.php", p -> { throw new IllegalStateException("down"); });
        // An answer of success 0 is treated as a refusal, so the send leaves the typed message in
        // place.
        StandIn.override("send_notification.php", p -> SchoolServer.answer("success", 0));
        SendNotificationFragment screen = toFifthAEnglish();
        StandIn.settle();
        // With the template load failed, its progress bar must still close.
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
        screen.findViewById(R.id.view_tem_btn).performClick();
        // The template dialog still opens, only with no items.
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        type(screen, "Exam on Monday");
        screen.findViewById(R.id.btn_send).performClick();
        StandIn.waitFor(() -> "Could not submit".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Exam on Monday", text(screen, R.id.et_notification));

        StandIn.override("get_teacher_name.php", p -> { throw new IllegalStateException("down"); });
        screen.findViewById(R.id.rb_staff).performClick();
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the teacher names fail to load, the other recipient buttons are turned back
        // on.
        assertTrue(screen.findViewById(R.id.rb_student).isEnabled());
    }

    @Test
    public void theSendChecksNameWhatIsMissingAndSendNothing() {
        StandIn.signIn("T3");
        SendNotificationFragment screen = sendScreen();
        assertToastOnSend(screen, "Please Select Class");
        StandIn.choose(screen.findViewById(R.id.sp_class), "5th");
        assertToastOnSend(screen, "Please Select Medium");
        StandIn.choose(screen.findViewById(R.id.sp_medium), "English");
        assertToastOnSend(screen, "Please Select Section");
        StandIn.choose(screen.findViewById(R.id.sp_section), "B");
        assertToastOnSend(screen, "Please Enter Notification Message");

        // With rb_all, "Select Medium" is refused while "All Medium" is accepted. A message of
        // only spaces counts as empty and gives a different text.
        screen.findViewById(R.id.rb_all).performClick();
        StandIn.choose(screen.findViewById(R.id.sp_medium), "Select Medium");
        assertToastOnSend(screen, "Please Select Medium");
        StandIn.choose(screen.findViewById(R.id.sp_medium), "All Medium");
        type(screen, "   ");
        assertToastOnSend(screen, "Please Enter Notification to send");

        screen.findViewById(R.id.rb_staff).performClick();
        StandIn.waitFor(() -> screen.findViewById(R.id.rb_student).isEnabled());
        assertToastOnSend(screen, "Please Enter Notification to send");
        // None of the refused sends stored a row.
        assertTrue(notifications.isEmpty());
    }

    // ---- the sender's view ----

    @Test
    public void mySentNoticesShowTheirStatusesLoadAllAndZoomAPhoto() throws Exception {
        String photo = StandIn.server.savePhoto("notification", "iVBORw0KGgo=");
        // Twelve notices by T3: number 12 is pending with a photo, 11 is cancelled and the rest
        // are approved. The day digit is i % 9 + 1, so i = 9 gives 1 and i = 12 gives 4.
        for (int i = 1; i <= 12; i++) {
            String status = i == 12 ? "" : i == 11 ? "Cancel by Administrator" : "Approved by Sunita Rao";
            notifications.add(SchoolServer.row("id", "" + i, "notification", "Notice " + i, "D_O_N", "2024-03-0" + (i % 9 + 1),
                    "noti_time", "10:00 AM", "teacher_id", "T3", "teacher_name", "Neha Verma", "NotificationType", "S",
                    "className", "5th", "section", "B", "medium", "English", "teacherId", "",
                    "photo1", i == 12 ? photo : "", "photo2", "", "photo3", "", "ap_msg", status, "read_by", ""));
        }
        StandIn.signIn("T3");
        TeacherNotificationView view = Robolectric.buildActivity(TeacherNotificationView.class).setup().get();
        ListView rows = view.findViewById(R.id.lv_noti_list);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        // Only the first 10 of the 12 show until load-all is pressed.
        assertEquals(10, rows.getAdapter().getCount());
        Button loadAll = view.findViewById(R.id.load_btn);
        assertEquals(View.VISIBLE, loadAll.getVisibility());

        // Row 0 must be notice 12, the pending one with the photo, which the asserts below check;
        // rows 1 and 2 are the cancelled and an approved notice.
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("Pending for Approval", ((TextView) newest.findViewById(R.id.act_status)).getText().toString());
        assertEquals("5th B English", ((TextView) newest.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("Cancel by Administrator", status(rows, 1, R.id.act_status));
        assertEquals("Approved by Sunita Rao", status(rows, 2, R.id.act_status));
        newest.findViewById(R.id.iv_photo1).performClick();
        Intent zoom = shadowOf(view).getNextStartedActivity();
        assertEquals(ZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the saved file name after the WebUtil.NotificationImage prefix.
        assertEquals(WebUtil.NotificationImage + photo, zoom.getStringExtra("image"));

        loadAll.performClick();
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 12);
        assertEquals(View.GONE, loadAll.getVisibility());
    }

    @Test
    public void aFailedLoadIsToldAndItsSpinnerClosed() {
        StandIn.override("get_teacher_notification.php", p -> { throw new IllegalStateException("down"); });
        StandIn.signIn("T3");
        Robolectric.buildActivity(TeacherNotificationView.class).setup();
        StandIn.waitFor(() -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load the progress dialog must be closed, not left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- approval ----

    @Test
    public void aRefusedApprovalIsToldAndTheListKept() {
        sendToAllClasses("T3", "Picnic on Monday");
        // An answer of success 0 gives "Something went wrong", and the list and the stored status
        // stay as they were.
        StandIn.override("approve_notification.php", p -> SchoolServer.answer("success", 0));
        StandIn.signIn("T1");
        ApproveNotificationList list = Robolectric.buildActivity(ApproveNotificationList.class).setup().get();
        ListView rows = approvalRows(list, 1);
        rows.getChildAt(0).findViewById(R.id.ap_btn).performClick();
        StandIn.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getCount());
        assertFalse(list.isFinishing());
        assertEquals("", notifications.get(0).get("ap_msg"));
    }

    @Test
    public void cancellingShowsInTheListAndTheSendersView() {
        sendToAllClasses("T3", "Picnic on Monday");
        // This extra row, type "T" by T1 and already approved, is not counted by
        // approvalRows(list, 1) below, and it is not in T3's own view.
        notifications.add(SchoolServer.row("id", "7", "notification", "Mine", "D_O_N", "2024-01-01", "noti_time", "09:00 AM",
                "teacher_id", "T1", "teacher_name", "Sunita Rao", "NotificationType", "T", "className", "", "section", "",
                "medium", "", "teacherId", "allids", "photo1", "", "photo2", "", "photo3", "", "ap_msg", "Approved by Sunita Rao", "read_by", ""));

        StandIn.signIn("T1");
        ApproveNotificationList list = Robolectric.buildActivity(ApproveNotificationList.class).setup().get();
        ListView rows = approvalRows(list, 1);
        rows.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        // The expected toast ends with a space, and equals must match it exactly.
        StandIn.waitFor(() -> "Notification Successfully Cancel ".equals(ShadowToast.getTextOfLatestToast()));
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(ApproveNotificationList.class.getName(), again.getComponent().getClassName());
        rows.layout(0, 0, 1000, 2000);
        assertTrue(list.isFinishing());
        assertEquals("Cancel by Administrator", notifications.get(0).get("ap_msg"));

        // The cancelled notice stays listed under its new status, with its approve button hidden.
        ListView decided = approvalRows(Robolectric.buildActivity(ApproveNotificationList.class, again).setup().get(), 1);
        assertEquals("Cancel by Administrator", status(decided, 0, R.id.noti_status));
        assertEquals(View.GONE, decided.getChildAt(0).findViewById(R.id.ap_btn).getVisibility());

        StandIn.signIn("T3");
        ListView mine = Robolectric.buildActivity(TeacherNotificationView.class).setup().get().findViewById(R.id.lv_noti_list);
        StandIn.waitFor(() -> mine.getAdapter() != null);
        // The sender sees the cancel as well, in their own list.
        assertEquals("Cancel by Administrator", status(mine, 0, R.id.act_status));
    }

    @Test
    public void anEditKeepsUnchangedPhotosReplacesOneAndWaitsForApproval() throws Exception {
        SendNotificationFragment screen = toFifthAEnglish();
        type(screen, "Sport day on Fridy");
        StandIn.pickPhoto(screen, R.id.btn_select_image);
        StandIn.pickPhoto(screen, R.id.btn_select_imageOne);
        send(screen);
        Map<String, String> n = notifications.get(0);
        String photo1 = n.get("photo1"), photo2 = n.get("photo2");

        StandIn.signIn("T1");
        ApproveNotificationList list = Robolectric.buildActivity(ApproveNotificationList.class).setup().get();
        approvalRows(list, 1).getChildAt(0).findViewById(R.id.up_ap_btn).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit screen learns which notice to change from the noti_id extra.
        assertEquals(n.get("id"), edit.getStringExtra("noti_id"));
        UpdateNotificationActivity update = Robolectric.buildActivity(UpdateNotificationActivity.class, edit).setup().get();
        assertEquals("Sport day on Fridy", text(update, R.id.et_notification));
        StandIn.pickPhoto(update, R.id.btn_select_imageOne);
        ((EditText) update.findViewById(R.id.et_notification)).setText("Sport day on Friday");
        update.findViewById(R.id.btn_send).performClick();
        StandIn.waitFor(() -> "Notification Sent".equals(ShadowToast.getTextOfLatestToast()));

        // After a successful update the edit screen opens the approval list again.
        assertEquals(ApproveNotificationList.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sport day on Friday", n.get("notification"));
        assertEquals(photo1, n.get("photo1"));
        assertNotEquals(photo2, n.get("photo2"));
        assertEquals("", n.get("ap_msg"));
    }

    // ---- helpers ----

    private SendNotificationFragment sendScreen() {
        // The medium spinner has loaded once it holds more than its first entry, and every helper
        // that chooses a medium relies on that.
        SendNotificationFragment screen = Robolectric.buildActivity(SendNotificationFragment.class).setup().get();
        Spinner media = screen.findViewById(R.id.sp_medium);
        StandIn.waitFor(() -> media.getCount() > 1);
        return screen;
    }

    /**
     * Signs in first, so whether the notice is approved at once depends on who the sender is.
     */
    private void sendToAllClasses(String teacher, String message) {
        StandIn.signIn(teacher);
        SendNotificationFragment screen = sendScreen();
        StandIn.choose(screen.findViewById(R.id.sp_class), "All Class");
        type(screen, message);
        send(screen);
    }

    /** T3's send screen with class 5th, section A, medium English chosen. */
    private SendNotificationFragment toFifthAEnglish() {
        StandIn.signIn("T3");
        SendNotificationFragment screen = sendScreen();
        StandIn.choose(screen.findViewById(R.id.sp_class), "5th");
        StandIn.choose(screen.findViewById(R.id.sp_section), "A");
        StandIn.choose(screen.findViewById(R.id.sp_medium), "English");
        return screen;
    }

    private static void type(Activity screen, String message) {
        ((EditText) screen.findViewById(R.id.et_notification)).setText(message);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Remembers the latest dialog before clicking, so an older dialog such as the template list is
     * not taken for the result. The send must add exactly one row.
     */
    private void send(SendNotificationFragment screen) {
        int before = notifications.size();
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_send).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Notification Sent Successfully", ((TextView) sent.findViewById(R.id.tv_msg)).getText().toString());
        // Pressing OK closes the success dialog before the next step of the test.
        sent.findViewById(R.id.btn_ok).performClick();
        assertEquals(before + 1, notifications.size());
    }

    private void assertToastOnSend(SendNotificationFragment screen, String message) {
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static ListView approvalRows(ApproveNotificationList list, int count) {
        ListView rows = list.findViewById(R.id.lv_noti_list);
        StandIn.waitFor(() -> rows.getAdapter() != null);
        assertEquals(count, rows.getAdapter().getCount());
        // A ListView creates row children only when laid out, so without measure and layout,
        // getChildAt(0) in the tests would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * Builds the row view from the adapter, so it reads rows even when the list has not been laid
     * out.
     */
    private static String status(ListView rows, int row, int id) {
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
    }
}

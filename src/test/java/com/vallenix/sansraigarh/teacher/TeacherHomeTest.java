/*
 * Robolectric tests of the teacher home: dashboard tiles and latest lines, the drawer for admin
 * and non-admin teachers, switching between accounts on one mobile number, password change, the
 * update prompt, exit and logout. home, drawer, next, row and actionBarAvatar are shared from
 * StudentHomeTest; teacher logs in by mobile and password through home, and drawerChild opens a
 * drawer group and taps one of its children. setUp sets a Robolectric system property and grants
 * the camera permission before any screen is built; tearDown clears the property again.
 */
package com.vallenix.sansraigarh.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.HomeActivity;
import com.vallenix.sansraigarh.student.Activities.LoginActivity;
import com.vallenix.sansraigarh.teacher.Activities.ActivityEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveActivityList;
import com.vallenix.sansraigarh.teacher.Activities.ApproveHomeworkListActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveNotificationList;
import com.vallenix.sansraigarh.teacher.Activities.AssignHomeWorkActivity;
import com.vallenix.sansraigarh.teacher.Activities.AttendanceStatusNotDoneListActivity;
import com.vallenix.sansraigarh.teacher.Activities.ChangeTeacherPasswordActivity;
import com.vallenix.sansraigarh.teacher.Activities.ExamEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.ScheduleEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.SendNotificationFragment;
import com.vallenix.sansraigarh.teacher.Activities.StudentAttendanceActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherHomeworkView;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherNotificationView;
import com.vallenix.sansraigarh.teacher.Attendance.AttendanceEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.vallenix.sansraigarh.student.StudentHomeTest.actionBarAvatar;
import static com.vallenix.sansraigarh.student.StudentHomeTest.drawer;
import static com.vallenix.sansraigarh.student.StudentHomeTest.home;
import static com.vallenix.sansraigarh.student.StudentHomeTest.next;
import static com.vallenix.sansraigarh.student.StudentHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {
    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so every spinner in the class's tests is created under
        // it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StandIn.reset();
        // Granted on the application, so a camera permission check succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // System properties are shared across the JVM, so clearing it keeps other test classes on
        // the default behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static TeacherHomeActivity teacher(String mobile, String password) {
        return home(TeacherHomeActivity.class, mobile, password, -1);
    }

    /** Taps a child of a drawer entry (the entry is opened first). */
    private static void drawerChild(Activity home, String title, String child) {
        ExpandableListView list = home.findViewById(R.id.nav_left_drawer);
        // Groups are matched by SampleTO title; when a title matches but the child does not, the
        // search goes on to later groups.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (title.equals(((com.vallenix.sansraigarh.student.Adapter.SampleTO) list.getExpandableListAdapter().getGroup(g)).getTitle())) {
                // The group is expanded first, because a child has a flat list position only while
                // its group is expanded.
                list.expandGroup(g);
                for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    if (child.equals(list.getExpandableListAdapter().getChild(g, c))) {
                        // The click goes to the child's flat position, with the child index passed
                        // as the id.
                        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                        return;
                    }
                }
            }
        }
        // Reached only when no group and child pair matches.
        throw new AssertionError("no drawer entry " + title + " / " + child);
    }

    @Test
    public void theDashboardShowsTheTeacherTheTilesAndTheLatestLines() {
        // Only the text and teacher_id fields are set; the home shows these latest lines.
        StandIn.server.insert("notifications", schoolserver.SchoolServer.row("notification", "Bring your atlas tomorrow", "teacher_id", "T1"));
        StandIn.server.insert("activities", schoolserver.SchoolServer.row("Notes", "Won the quiz", "teacher_id", "T1"));
        TeacherHomeActivity home = teacher("9100000001", "admin123");
        assertEquals("Sunita Rao", ((TextView) home.findViewById(R.id.user_name_txt)).getText().toString());
        assertEquals("Bring your atlas tomorrow", ((TextView) home.findViewById(R.id.noti_txt)).getText().toString());
        assertEquals("Won the quiz", ((TextView) home.findViewById(R.id.activity_txt)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.hom_head_txt).getVisibility());
        // Login stores the teacher's board in the default shared preferences.
        assertEquals("CBSE", PreferenceManager.getDefaultSharedPreferences(home).getString("teacher_board", ""));

        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        // The tiles in order: child i of the recycler view opens screens[i].
        Class<?>[] screens = {SendNotificationFragment.class, AssignHomeWorkActivity.class, ActivityEntryActivity.class,
                AttendanceEntryActivity.class, ExamEntryActivity.class, ScheduleEntryActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tiles.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        home.findViewById(R.id.not_head_txt).performClick();
        assertEquals(TeacherNotificationView.class.getName(), next(home));
        home.findViewById(R.id.act_head_txt).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(TeacherMonthlyReportActivity.class.getName(), report.getComponent().getClassName());
        // The activity heading opens the monthly report with check_from "Act", the same extra
        // openReport passes.
        assertEquals("Act", report.getStringExtra("check_from"));
    }

    @Test
    public void anAdminsDrawerOpensEachScreenAndTheApprovals() {
        // T1's login is the admin one, so the drawer has a Manage Approval group.
        TeacherHomeActivity home = teacher("9100000001", "admin123");
        drawerChild(home, "Attendance", "Take Attendance");
        assertEquals(AttendanceEntryActivity.class.getName(), next(home));
        drawerChild(home, "Attendance", "View Attendance");
        // View Attendance passes check_from "Att" to the report screen it starts.
        assertEquals("Att", shadowOf(home).getNextStartedActivity().getStringExtra("check_from"));
        drawerChild(home, "Attendance", "Attendance Status");
        assertEquals(AttendanceStatusNotDoneListActivity.class.getName(), next(home));
        drawerChild(home, "Manage Approval", "Approve Notification");
        assertEquals(ApproveNotificationList.class.getName(), next(home));
        drawerChild(home, "Manage Approval", "Approve Homework");
        assertEquals(ApproveHomeworkListActivity.class.getName(), next(home));
        drawerChild(home, "Manage Approval", "Approve Activity");
        assertEquals(ApproveActivityList.class.getName(), next(home));
        // Top-level entries are tapped through drawer; for the two links the expected value is the
        // view action followed by the link, in the form next returns.
        String[][] entries = {{"Homework", TeacherHomeworkView.class.getName()}, {"Activities", TeacherMonthlyReportActivity.class.getName()},
                {"Notification", TeacherNotificationView.class.getName()}, {"Exam", ExamEntryActivity.class.getName()},
                {"School Website", Intent.ACTION_VIEW + " https://school.example/"},
                {"Change password", ChangeTeacherPasswordActivity.class.getName()},
                {"Contact Us", Intent.ACTION_VIEW + " https://school.example/contact"}};
        for (String[] entry : entries) {
            drawer(home, entry[0]);
            // entry[0] serves as the failure message, naming the entry that went wrong.
            assertEquals(entry[0], entry[1], next(home));
        }
    }

    @Test
    public void aTeacherWhoIsNotAnAdminMarksTheirOwnClassAndHasNoApprovals() {
        // T2's login is not an admin one.
        TeacherHomeActivity home = teacher("9100000002", "teach123");
        drawerChild(home, "Attendance", "Take Attendance");
        Intent take = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentAttendanceActivity.class.getName(), take.getComponent().getClassName());
        // A non-admin goes straight to StudentAttendanceActivity with admin_status 1 instead of
        // the entry screen.
        assertEquals(1, take.getIntExtra("admin_status", 0));
        ExpandableListView list = home.findViewById(R.id.nav_left_drawer);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Every group title is checked, so no Manage Approval group appears anywhere.
            assertFalse("Manage Approval".equals(((com.vallenix.sansraigarh.student.Adapter.SampleTO) list.getExpandableListAdapter().getGroup(g)).getTitle()));
        }
    }

    @Test
    public void accountsOnOneNumberSwitchWithTheirOwnUserType() {
        Map<String, String> admin = StandIn.server.first("teachers", "UserID", "T1");
        // T1 now shares the mobile and password of another account, so the login finds several
        // accounts on one number.
        admin.put("mobile", "9000000003");
        admin.put("password", "family123");
        TeacherHomeActivity neha = home(TeacherHomeActivity.class, "9000000003", "family123", 3);
        // The first account signed in has user type "2".
        assertEquals("2", new SessionManager(neha).getUserType());
        Spinner accounts = neha.findViewById(R.id.sp_childnames);
        // Index 2 of the accounts spinner is T1; selecting it restarts the teacher home with T1's
        // id and user type "1".
        accounts.setSelection(2);
        StandIn.settle();
        assertEquals(TeacherHomeActivity.class.getName(), next(neha));
        assertEquals("T1", new SessionManager(neha).getUserId());
        assertEquals("1", new SessionManager(neha).getUserType());

        TeacherHomeActivity sunita = Robolectric.buildActivity(TeacherHomeActivity.class).setup().get();
        StandIn.settle();
        actionBarAvatar(sunita).performClick();
        // Row 1 of the avatar dialog's account list switches to student S1004 through
        // HomeActivity.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.liststudents), 1).findViewById(R.id.ll_acccountrow).performClick();
        assertEquals(HomeActivity.class.getName(), next(sunita));
        assertEquals("S1004", new SessionManager(sunita).getUserId());

        // The session is set back to teacher T1 by hand before the home is rebuilt.
        new SessionManager(sunita).setUserId("T1");
        new SessionManager(sunita).setLoginAs("t");
        TeacherHomeActivity again = Robolectric.buildActivity(TeacherHomeActivity.class).setup().get();
        StandIn.settle();
        // A single touch-down on the first child image switches to S1003.
        again.findViewById(R.id.civ_childimage1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(HomeActivity.class.getName(), next(again));
        // Only one activity was started: the touch leads to exactly one switch.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals("S1003", new SessionManager(again).getUserId());
    }

    @Test
    public void aHomeWithoutAnAccountListShowsItsTilesOnceAndTellsOfALinkNoAppOpens() {
        StandIn.signIn("T1");   // keeps no account list
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class).setup().get();
        StandIn.settle();
        android.support.v4.app.Fragment tiles = home.getSupportFragmentManager().findFragmentByTag("hometag");
        // Detaching and reattaching the "hometag" fragment rebuilds its view.
        home.getSupportFragmentManager().beginTransaction().detach(tiles).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tiles).commitNow();
        StandIn.settle();
        // After the rebuild the tiles adapter still holds 6 items, not a doubled list.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // With checkActivities on, starting an Intent that no activity resolves throws, so the
        // video image takes the path where no app opens the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.utube_img_view).performClick();
        assertEquals("link not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePasswordChangeChecksThenTheNewPasswordLogsIn() {
        StandIn.signIn("T2");
        ChangeTeacherPasswordActivity change = Robolectric.buildActivity(ChangeTeacherPasswordActivity.class).setup().get();
        EditText old = change.findViewById(R.id.et_old_pass), fresh = change.findViewById(R.id.et_new_pass),
                confirm = change.findViewById(R.id.et_confirm_pass);
        // The old password is wrong while the new pair matches, so only the first check fails.
        old.setText("nottheone");
        fresh.setText("teach456");
        confirm.setText("teach456");
        change.findViewById(R.id.btn_confim).performClick();
        assertEquals("Old Password Do Not Matched", ShadowToast.getTextOfLatestToast());
        old.setText("teach123");
        // Now the old password is right and the pair differs, so the second check fails.
        confirm.setText("teach457");
        change.findViewById(R.id.btn_confim).performClick();
        assertEquals("Password did Not Matched", ShadowToast.getTextOfLatestToast());
        confirm.setText("teach456");
        change.findViewById(R.id.btn_confim).performClick();
        StandIn.settle();
        assertEquals("Password Change SuccessFully", ShadowToast.getTextOfLatestToast());
        // Success signs the teacher out and goes to the login screen.
        assertEquals(LoginActivity.class.getName(), next(change));
        assertFalse(new SessionManager(change).getLoginStatus());
        // Logging in with the new password lands on T2.
        assertEquals("T2", new SessionManager(teacher("9100000002", "teach456")).getUserId());
    }

    @Test
    public void logoutTokenUpdateAndExitWorkAsOnTheStudentSide() {
        // The stored version row is changed, which makes the login show the update dialog.
        StandIn.server.first("websites", "website", "version").put("website_desc", "3");
        TeacherHomeActivity home = teacher("9100000002", "teach123");
        boolean asked = false;
        // Every shown dialog is scanned because other dialogs may come after it; |= keeps the
        // result true once it is found.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            asked |= shown instanceof AlertDialog && "New Update available".equals(shadowOf((AlertDialog) shown).getTitle().toString());
        }
        assertTrue(asked);
        // Back on the home asks for confirmation instead of leaving.
        home.onBackPressed();
        TextView exit = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Do you really want to Exit App", exit.getText().toString());

        Map<String, String> vikram = StandIn.server.first("teachers", "UserID", "T2");
        // Login stored a firebase_id for T2.
        assertTrue(vikram.containsKey("firebase_id"));
        drawer(home, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        StandIn.settle();
        // Logout replaces the stored firebase_id with "aaa" and clears the login status.
        assertEquals("aaa", vikram.get("firebase_id"));
        assertFalse(new SessionManager(home).getLoginStatus());
        assertEquals(LoginActivity.class.getName(), next(home));
    }
}

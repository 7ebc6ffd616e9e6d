/*
 * Robolectric tests for the student home flow: signing in through the login screen, the dashboard
 * tiles and unread counts, the drawer entries, switching between accounts that share one mobile
 * number, the password dialog, logout, and the update and exit prompts. Each test begins from
 * StandIn.reset(), with four permissions granted and a system property that makes spinner
 * selection fire on layout; tearDown removes that property again. The public static helpers are
 * meant for reuse. home drives LoginActivity and builds whatever activity the login starts. row
 * lays out a ListView so its children exist. next names the activity a screen started, or gives
 * the action and data of an implicit intent. drawer and actionBarAvatar find the controls a finger
 * would tap.
 */
package com.vallenix.sansraigarh.student;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.ExamActivity;
import com.vallenix.sansraigarh.student.Activities.FeesDetailActivity;
import com.vallenix.sansraigarh.student.Activities.HomeActivity;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.LoginActivity;
import com.vallenix.sansraigarh.student.Activities.NotificationDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.ProfileActivity;
import com.vallenix.sansraigarh.student.Activities.SchoolActivities;
import com.vallenix.sansraigarh.student.Activities.StudentAttendenceActivity;
import com.vallenix.sansraigarh.teacher.Activities.ViewScheduleActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest {
    /**
     * The property is set before any activity is built in the test, so every spinner created
     * afterwards follows it.
     */
    @Before
    public void setUp() throws Exception {
        // spinners report a selection when they are laid out, as on a device, not at setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Tests add their own rows to StandIn.server after this call, so the data a test sets up
        // comes after the reset.
        StandIn.reset();
        // These permissions are granted on the application shadow, so a check for camera, phone
        // state or either location permission succeeds in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // System properties belong to the whole JVM, so the property is cleared here to keep it
        // from reaching test classes that run later in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in on the login screen (picking the given account where there are several) and opens the home it starts. */
    public static <T extends android.app.Activity> T home(Class<T> screen, String mobile, String password, int account) {
        // A fresh LoginActivity is built on each call, so calling home twice in one test logs in a
        // second time against the current server data.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etmobileno)).setText(mobile);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // settle runs between the click and the dialog lookup, so the account dialog and the
        // started intent are read only after the login has finished.
        StandIn.settle();
        // account is the row to pick in the account dialog. A negative value, which the
        // two-argument overload passes, skips the dialog entirely, so use it only for numbers with
        // a single account.
        if (account >= 0) {
            row(ShadowDialog.getLatestDialog().findViewById(R.id.liststudents), account).findViewById(R.id.ll_acccountrow).performClick();
        }
        // getNextStartedActivity removes the intent the login queued, and that intent starts the
        // requested screen class. The result is then settled, so its loaded data is present when
        // the caller reads it.
        T home = Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
        StandIn.settle();
        return home;
    }

    private static HomeActivity home(String mobile, String password) {
        // The -1 means no account dialog is expected.
        return home(HomeActivity.class, mobile, password, -1);
    }

    public static View row(ListView list, int i) {
        // A ListView creates child rows only during layout. measure(0, 0) is unspecified in both
        // directions, and the 1000 by 3000 layout is large enough that the first rows are
        // attached. getChildAt then counts only attached rows, not adapter positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(i);
    }

    public static String next(android.app.Activity activity) {
        // Each call removes one queued intent, so repeated calls read successive launches.
        // Explicit intents give the class name. Implicit ones give the action and the data, for
        // example Intent.ACTION_VIEW, a space and the URL, which is the form the drawer test
        // compares against.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() + " " + next.getDataString() : next.getComponent().getClassName();
    }

    /** Taps a drawer entry the way a finger does: the group-click handler gets it. */
    public static void drawer(android.app.Activity home, String title) {
        ExpandableListView list = home.findViewById(R.id.nav_left_drawer);
        // Groups are matched by the getTitle of their SampleTO, and the first equal title wins.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (title.equals(((com.vallenix.sansraigarh.student.Adapter.SampleTO) list.getExpandableListAdapter().getGroup(i)).getTitle())) {
                // The click goes to the flat list position of the group, so the group-click
                // listener handles it just as a tap on the row would.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        // A title with no matching group fails the test here, instead of silently clicking
        // nothing.
        throw new AssertionError("no drawer entry " + title);
    }

    /** The account picture on the action bar (the action view of the menu's spinner item). */
    public static View actionBarAvatar(android.app.Activity home) {
        // This is a breadth-first walk from the decor view. The first CircleImageView whose parent
        // is an ActionMenuView is returned, and any other CircleImageView elsewhere in the window
        // is passed over.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(home.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof de.hdodenhof.circleimageview.CircleImageView && v.getParent() instanceof android.support.v7.widget.ActionMenuView) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no account picture on the action bar");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void approvedNotice(String text) {
        // The notice is class-wide (type "S") for 5th A English, with ap_msg filled and read_by
        // empty. That is the shape the dashboard test counts as one unread notice.
        StandIn.server.insert("notifications", schoolserver.SchoolServer.row("notification", text, "D_O_N", "2026-12-01",
                "noti_time", "09:00 AM", "teacher_id", "T1", "teacher_name", "Sunita Rao", "NotificationType", "S",
                "className", "5th", "section", "A", "medium", "English", "teacherId", "", "photo1", "", "photo2", "", "photo3", "",
                "ap_msg", "Approved by Sunita Rao", "read_by", ""));
    }

    @Test
    public void theDashboardShowsTheStudentUnreadCountsAndLatestLines() {
        approvedNotice("Annual sports day on Friday at the main ground");
        HomeActivity home = home("9000000001", "aarav123");
        // The expected name is the first name followed by class and section in parentheses.
        assertEquals("Aarav (5th-A)", text(home, R.id.user_name_txt));
        // The line is expected cut after 24 characters, "Annual sports day on Fri", followed by
        // "...".
        assertEquals("Annual sports day on Fri...", text(home, R.id.noti_txt));
        assertEquals(View.GONE, home.findViewById(R.id.act_head_txt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.hom_head_txt).getVisibility());
        RecyclerView tiles = home.findViewById(R.id.recyclerView);
        // Six tiles are expected. The first carries the notification count, and the second hides
        // its count badge.
        assertEquals(6, tiles.getChildCount());
        Button notificationCount = tiles.getChildAt(0).findViewById(R.id.tv_count);
        assertEquals("1", notificationCount.getText().toString());
        assertEquals(View.VISIBLE, notificationCount.getVisibility());
        assertEquals(View.GONE, tiles.getChildAt(1).findViewById(R.id.tv_count).getVisibility());

        // The order here matches the tile order. The sixth tile opens a teacher-package schedule
        // screen.
        String[] screens = {NotificationDetailsActivity.class.getName(), HomeWorkDetailsActivity.class.getName(), SchoolActivities.class.getName(),
                StudentAttendenceActivity.class.getName(), ExamActivity.class.getName(), ViewScheduleActivity.class.getName()};
        for (int i = 0; i < 6; i++) {
            // Each click's intent is taken by next before the following click, so every assertion
            // reads the launch of its own tile.
            tiles.getChildAt(i).performClick();
            assertEquals(screens[i], next(home));
        }
        // The sixth tile is clicked again because the loop already consumed its first intent. The
        // class, section and medium extras must match the signed-in student.
        tiles.getChildAt(5).performClick();
        Intent planner = shadowOf(home).getNextStartedActivity();
        assertEquals("5th A English", planner.getStringExtra("schClassName") + " " + planner.getStringExtra("schSection") + " " + planner.getStringExtra("schMedium"));
        // The notification heading and the fees item in the bottom navigation are checked as
        // further routes to their screens.
        home.findViewById(R.id.not_head_txt).performClick();
        assertEquals(NotificationDetailsActivity.class.getName(), next(home));
        home.findViewById(R.id.navigation_fees).performClick();
        assertEquals(FeesDetailActivity.class.getName(), next(home));
    }

    @Test
    public void eachDrawerEntryOpensItsScreenOrLink() {
        HomeActivity home = home("9000000001", "aarav123");
        String[][] entries = {{"Profile", ProfileActivity.class.getName()}, {"Homework", HomeWorkDetailsActivity.class.getName()},
                {"Activity", SchoolActivities.class.getName()}, {"Attendance", StudentAttendenceActivity.class.getName()},
                {"Exam", ExamActivity.class.getName()}, {"Fees", FeesDetailActivity.class.getName()},
                {"School Notification", NotificationDetailsActivity.class.getName()},
                {"School Website", Intent.ACTION_VIEW + " https://school.example/"},
                {"Contact Us", Intent.ACTION_VIEW + " https://school.example/contact"}};
        for (String[] entry : entries) {
            drawer(home, entry[0]);
            // Each entry's title is used as the assertion message, so a failure names the drawer
            // entry that went wrong.
            assertEquals(entry[0], entry[1], next(home));
        }
        home.findViewById(R.id.facebook_img_view).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://facebook.example/school", next(home));

        // The websites table is emptied before a second login. The fresh home then answers the
        // website entry with the "link not found" toast instead of an intent.
        StandIn.server.table("websites").clear();
        HomeActivity noLinks = home("9000000001", "aarav123");
        drawer(noLinks, "School Website");
        assertEquals("link not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountsOnOneNumberSwitchByTheSpinnerTheDialogAndTheSecondPicture() throws Exception {
        // Index 0 picks the first row of the account dialog for a number that holds three
        // accounts.
        HomeActivity kabir = home(HomeActivity.class, "9000000003", "family123", 0);
        Spinner accounts = kabir.findViewById(R.id.sp_childnames);
        assertEquals(3, accounts.getCount());
        // Because real spinner selection is on, the listener fires only during layout. settle
        // follows so the switch completes, restarting HomeActivity with the session user set to
        // the second account.
        accounts.setSelection(1);
        StandIn.settle();
        assertEquals(HomeActivity.class.getName(), next(kabir));
        assertEquals("S1004", new SessionManager(kabir).getUserId());

        // This home is built without an intent, so it reads the session left by the switch above.
        HomeActivity anaya = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.settle();
        actionBarAvatar(anaya).performClick();
        // Row 2 of the dialog is a teacher account. Picking it starts the teacher home and stores
        // a T-prefixed user id.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.liststudents), 2).findViewById(R.id.ll_acccountrow).performClick();
        assertEquals(com.vallenix.sansraigarh.teacher.TeacherHomeActivity.class.getName(), next(anaya));
        assertEquals("T3", new SessionManager(anaya).getUserId());

        new SessionManager(anaya).setUserId("S1004");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.settle();
        View second = again.findViewById(R.id.civ_childimage1);
        assertEquals(View.VISIBLE, second.getVisibility());
        // The second picture reacts to a touch-down event, not a click, so a raw MotionEvent at
        // 10,10 is dispatched to it.
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(HomeActivity.class.getName(), next(again));
        assertEquals("S1003", new SessionManager(again).getUserId());

        // the second picture with the teacher listed first switches to the teacher alone
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(again);
        // The stored login_detail array is reordered from [0, 1, 2] to [2, 0, 1], putting the
        // teacher first. commit writes synchronously, so the next activity sees the new order.
        org.json.JSONArray all = new org.json.JSONObject(prefs.getString("jsonobj", "{}")).getJSONArray("login_detail");
        org.json.JSONArray teacherFirst = new org.json.JSONArray().put(all.get(2)).put(all.get(0)).put(all.get(1));
        prefs.edit().putString("jsonobj", new org.json.JSONObject().put("login_detail", teacherFirst).toString()).commit();
        HomeActivity last = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.settle();
        last.findViewById(R.id.civ_childimage1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("T3", new SessionManager(last).getUserId());
        // Switching to the teacher also sets the login type to "t".
        assertEquals("t", new SessionManager(last).getLoginAs());
    }

    @Test
    public void aSessionWithNoAccountListOpensTheHome() {
        // signIn sets a session without the stored account list, and with no list the second
        // picture is expected hidden.
        StandIn.signIn("S1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.settle();
        assertEquals(View.GONE, home.findViewById(R.id.civ_childimage1).getVisibility());
    }

    @Test
    public void linksNoAppOpensAreToldAndTheTilesStaySixWhenTheViewIsMadeAgain() {
        HomeActivity home = home("9000000001", "aarav123");
        // With checkActivities on, Robolectric refuses to start intents that no activity resolves,
        // so the social links fail and show the toast.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.facebook_img_view).performClick();
        assertEquals("link not found", ShadowToast.getTextOfLatestToast());
        // The toast record is reset between taps so that the second assertion cannot pass on the
        // first toast.
        ShadowToast.reset();
        home.findViewById(R.id.utube_img_view).performClick();
        assertEquals("link not found", ShadowToast.getTextOfLatestToast());

        android.support.v4.app.Fragment tiles = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and then attaching the fragment destroys and rebuilds its view. commitNow
        // applies each step at once, and the tile count must stay six instead of growing with each
        // rebuild.
        home.getSupportFragmentManager().beginTransaction().detach(tiles).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tiles).commitNow();
        StandIn.settle();
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void thePasswordChangeChecksInOrderThenTheNewPasswordLogsIn() {
        HomeActivity home = home("9000000001", "aarav123");
        drawer(home, "Change password");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText old = dialog.findViewById(R.id.oldpassword), fresh = dialog.findViewById(R.id.newpassword),
                again = dialog.findViewById(R.id.reenternewpassword);
        TextView error = dialog.findViewById(R.id.tv_error);
        View change = dialog.findViewById(R.id.btnlogout);
        // Checks are expected in this order: an empty old password, then a mismatch between the
        // two new fields, then a length under 6, then a wrong old password. For example, "abc12"
        // against "abc13" reports the mismatch before the 5-character length.
        change.performClick();
        assertEquals("not empty", old.getError().toString());
        old.setText("aarav123");
        fresh.setText("abc12");
        again.setText("abc13");
        change.performClick();
        assertEquals("password not match", again.getError().toString());
        again.setText("abc12");
        change.performClick();
        // "abc12" has 5 characters, which is one short of the 6-character minimum.
        assertEquals("Password length min 6 character", error.getText().toString());
        old.setText("wrong123");
        fresh.setText("newpass1");
        again.setText("newpass1");
        change.performClick();
        assertEquals("Old Password does not matched", error.getText().toString());
        old.setText("aarav123");
        change.performClick();
        // A successful change shows a toast, logs the session out and opens the login screen.
        StandIn.settle();
        assertEquals("Password Change SuccessFully", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(home));
        assertFalse(new SessionManager(home).getLoginStatus());

        // The new password must log in and reach HomeActivity.
        assertEquals(HomeActivity.class, home("9000000001", "newpass1").getClass());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etmobileno)).setText("9000000001");
        ((EditText) login.findViewById(R.id.etpassword)).setText("aarav123");
        // The preferences are cleared before the click so that the session from the login just
        // above cannot carry the old-password attempt through.
        new SessionManager(login).clearPreference();
        login.findViewById(R.id.btn_login).performClick();
        StandIn.settle();
        assertEquals(" Incorrect Mobile Number Or Password ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSendsTheTokenEndsTheSessionAndOpensTheLogin() {
        HomeActivity home = home("9000000001", "aarav123");
        // The student's server row is read before logout, and the same map is read again
        // afterwards, where it is expected to hold the token value the logout sent.
        Map<String, String> aarav = StandIn.server.first("students", "AdmissionID", "S1001");
        assertTrue(aarav.containsKey("firebase_id"));
        drawer(home, "Logout");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        StandIn.settle();
        assertEquals("aaa", aarav.get("firebase_id"));
        assertFalse(new SessionManager(home).getLoginStatus());
        assertEquals(LoginActivity.class.getName(), next(home));
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndBackAsksBeforeLeaving() {
        // Setting the version row's website_desc to "2" makes the home offer an update when it
        // starts.
        StandIn.server.first("websites", "website", "version").put("website_desc", "2");
        HomeActivity home = home("9000000001", "aarav123");
        AlertDialog update = null;
        // Every shown dialog is searched by its title, because the update dialog need not be the
        // latest one shown. If none matches, update stays null and the next line fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "New Update available".equals(shadowOf((AlertDialog) shown).getTitle().toString())) update = (AlertDialog) shown;
        }
        assertFalse(shadowOf(update).isCancelable());
        // The update dialog is dismissed so that the exit dialog shown by the back press is the
        // one read next.
        update.dismiss();

        home.onBackPressed();
        TextView exit = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Do you really want to Exit App", exit.getText().toString());
    }
}

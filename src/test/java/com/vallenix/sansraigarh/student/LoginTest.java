/*
 * Drives the login screen under Robolectric against the in-process school server, which StandIn
 * resets before each test. logIn types a number and password, taps Login and waits for the
 * progress dialog to close. Each test then checks the toast, the dialog, the next activity or the
 * saved session. The cases run from a student or teacher let in, through fees due, several
 * accounts on one number, bad input and a malformed fee balance, to an account already signed in.
 */
package com.vallenix.sansraigarh.student;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.HomeActivity;
import com.vallenix.sansraigarh.student.Activities.LoginActivity;
import com.vallenix.sansraigarh.teacher.TeacherHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the activity through create, start and resume, so each test starts on a
        // freshly shown login screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the number and password, taps Login and waits for the stand-in's answer to be handled. */
    private void logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.etmobileno)).setText(mobile);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        // Cleared so the toast checked belongs to this attempt; otherwise a toast from an earlier
        // logIn call could satisfy the assertion.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // If no progress dialog appeared, for instance when an input check fails, the latest
        // dialog is null or an earlier one already closed, so the wait ends at once.
        StandIn.waitFor(() -> progress == null || !progress.isShowing());
    }

    private String next() {
        Intent next = shadowOf(login).getNextStartedActivity();
        // Null when nothing was started, which the tests use to assert that no login happened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aStudentWhoseFeesAllowItReachesTheStudentHome() {
        logIn("9000000001", "aarav123");
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next());
        SessionManager session = new SessionManager(login);
        assertEquals("S1001", session.getUserId());
        assertTrue(session.getLoginStatus());
    }

    @Test
    public void aTeacherReachesTheTeacherHomeWithTheUserType() {
        logIn("9100000001", "admin123");
        assertEquals(TeacherHomeActivity.class.getName(), next());
        assertEquals("1", new SessionManager(login).getUserType());
    }

    @Test
    public void aStudentWithFeesDueGetsTheFeesInfoAndNoLogin() {
        logIn("9000000002", "diya123");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("School Fees Due, Kindly Clear the outstandings", message.getText().toString());
        assertNull(next());
        assertTrue(!new SessionManager(login).getLoginStatus());
    }

    @Test
    public void aNumberWithSeveralAccountsListsThemAndLogsInTheOneChosen() {
        logIn("9000000003", "family123");
        Dialog accounts = ShadowDialog.getLatestDialog();
        ListView rows = accounts.findViewById(R.id.liststudents);
        // The one number lists three rows. measure and layout are needed because a ListView
        // creates its child rows only when laid out; before that getChildAt returns null.
        assertEquals(3, rows.getAdapter().getCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Neha Verma", ((TextView) rows.getChildAt(2).findViewById(R.id.tvstudname)).getText().toString());
        // Tapping the third row logs in that account: the teacher home opens and the session's
        // user id is T3.
        rows.getChildAt(2).findViewById(R.id.ll_acccountrow).performClick();
        assertEquals(TeacherHomeActivity.class.getName(), next());
        assertEquals("T3", new SessionManager(login).getUserId());
    }

    @Test
    public void theChecksStopBadInputAndAWrongPassword() {
        // Eight digits fail the number check, and an empty password fails the password check. The
        // wrong password gets the server's refusal, and none of the three attempts starts an
        // activity.
        logIn("90000000", "aarav123");
        assertEquals("please enter Valid Mobile no", ShadowToast.getTextOfLatestToast());
        logIn("9000000001", "");
        assertEquals("please enter Password", ShadowToast.getTextOfLatestToast());
        logIn("9000000001", "wrong1");
        assertEquals(" Incorrect Mobile Number Or Password ", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void aFeeThatIsNoWholeNumberIsToldAndLogsNoOneIn() {
        // first() gives the live row, so this edit changes what the server answers. The empty
        // balance ends as a NumberFormatException whose text reaches the toast.
        StandIn.server.first("students", "AdmissionID", "S1001").put("bal_fee", "");
        logIn("9000000001", "aarav123");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
        assertNull(next());
    }

    @Test
    public void anAccountAlreadyLoggedInOpensItsHomeAtOnce() {
        // signIn saves the session before the screen is built, so the new LoginActivity forwards
        // to the teacher home and finishes with nothing typed.
        StandIn.signIn("T2");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TeacherHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

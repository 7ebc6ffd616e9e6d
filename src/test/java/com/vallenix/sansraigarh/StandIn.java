package com.vallenix.sansraigarh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: it starts the stand-in school server in-process on 127.0.0.1 on a free
 * port and points the app's school.server setting at it (before WebUtil is loaded), signs in an
 * account of its data, idles the main looper until Volley's answers have arrived, and makes the
 * choices a user makes on the teachers' forms.
 */
public class StandIn {
    public static final SchoolServer server = start();
    private static final Map<String, SchoolServer.Api> replaced = new HashMap<>();

    private static SchoolServer start() {
        try {
            SchoolServer server = new SchoolServer("127.0.0.1", 0);
            server.start();
            System.setProperty("school.server", server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed data again, and every address answering as the stand-in does, for a test that starts afresh. */
    public static void reset() throws Exception {
        server.reset();
        replaced.forEach(server::route);
        replaced.clear();
    }

    /**
     * Makes one address answer otherwise until reset(), for the tests of what the app does when the
     * school's server fails: an answer that throws is an HTTP 500, one that Volley hands to onErrorResponse.
     */
    public static void override(String address, SchoolServer.Api api) {
        replaced.putIfAbsent(address, server.route(address, api));
    }

    /**
     * Signs in one account of the stand-in's data (a student's AdmissionID or a teacher's UserID)
     * as a one-account login and the home screen leave it: the session and the preferences the
     * screens read.
     */
    public static void signIn(String id) {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(context);
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Map<String, String> student = server.first("students", "AdmissionID", id);
        Map<String, String> account = student != null ? student : server.first("teachers", "UserID", id);
        String name = student != null ? student.get("StudentFN") + " " + student.get("StudentLN") : account.get("UserName");
        session.setLoginAs(student != null ? "s" : "t");
        session.setUserId(id);
        session.setUserName(name);
        session.setProfilePic(server.imageUrl("profile", account.get("photo")));
        session.setPassword(account.get("password"));
        session.setMobile(account.get("mobile"));
        session.setProfileSt(student != null ? student.get("profile_st") : "1");
        session.setFacebook(account.get("facebook"));
        session.setYoutube(account.get("utube"));
        session.setLoginStatus(true);
        prefs.putString("loginSuccess", "true").putString("Name", name);
        if (student != null) {
            // what the student home keeps once GET_UNREAD_NOTIFICATIONS answers
            session.setUserName(student.get("StudentFN"));
            session.setClassName(student.get("ENClass"));
            session.setSection(student.get("Section"));
            session.setMedium(student.get("Medium"));
            session.setAdmissionNo(student.get("AdmissionNo"));
            prefs.putString("student_id", id).putString("islogin", "s");
        } else {
            // what the teacher home keeps once URL_TEACHER_DETAILS answers
            session.setUserType(account.get("user_type"));
            prefs.putString("Teacher_id", id).putString("islogin", "t")
                    .putString("UserName", name).putString("teacher_board", account.get("Board"));
        }
        prefs.commit();
    }

    /** Runs the main looper until every request the app sent through Volley has been answered. */
    public static void settle() {
        waitFor(() -> pending().isEmpty());
    }

    /** The app's Volley requests not yet answered (its queue and Volley's own set, read by reflection). */
    private static Set<?> pending() {
        try {
            Field queueField = AppMainClass.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            RequestQueue queue = (RequestQueue) queueField.get(AppMainClass.getInstance());
            if (queue == null) return new HashSet<>();
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Chooses class, section and medium on a picker (1, 1, 1 = 5th, A, English) and submits; gives the next screen's intent. */
    public static Intent pick(Activity picker, int cls, int sec, int med) {
        Spinner sp_medium = picker.findViewById(R.id.sp_medium);
        waitFor(() -> sp_medium.getCount() > 1);
        ((Spinner) picker.findViewById(R.id.sp_class)).setSelection(cls);
        ((Spinner) picker.findViewById(R.id.sp_section)).setSelection(sec);
        sp_medium.setSelection(med);
        picker.findViewById(R.id.btn_submit).performClick();
        return shadowOf(picker).getNextStartedActivity();
    }

    /** Picks an entry as a user does: the listener hears of it once the spinner is laid out. */
    public static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(value)) {
                spinner.setSelection(i, false);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    /** A photo button, the storage permission, the system picker's answer and OK on the preview. */
    public static void pickPhoto(Activity screen, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(button).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File png = File.createTempFile("photo", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.dgBtnOk).performClick();
    }
}

/*
 * Checks the student profile screen under Robolectric against the in-process school server, which
 * setUp resets so each test starts from the seed data. Each test signs a student in through
 * StandIn and builds ProfileActivity. It then settles until the load requests have answered, reads
 * the fields and drives the buttons. The cases are: showing the profile and the part behind Load
 * more; an update that is saved, reloaded and then fails once the student row is gone; a gallery
 * photo turned by its orientation, shown and uploaded; and a read-only profile whose Back and Up
 * lead home.
 */
package com.vallenix.sansraigarh.student;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.student.Activities.HomeActivity;
import com.vallenix.sansraigarh.student.Activities.ProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** The profile as the drawer's Profile entry opens it, once the stand-in has answered. */
    private ProfileActivity profile(String student) {
        // signIn comes first so the session and preferences exist when the activity is created.
        // settle then idles the main looper until every request the screen sent has answered.
        StandIn.signIn(student);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StandIn.settle();
        return profile;
    }

    private static String text(Activity a, int id) {
        // Every field read this way is an EditText, name and admission number too; another view
        // type would fail the cast.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheStudentAndTheRestOnLoadMore() {
        ProfileActivity profile = profile("S1001");
        assertEquals("Aarav Kumar Sharma", text(profile, R.id.tv_name));
        assertEquals("1001", text(profile, R.id.tv_admissionNo));
        assertEquals("2015-04-12", text(profile, R.id.tv_birthday));
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_male)).isChecked());
        assertEquals("5th", ((Spinner) profile.findViewById(R.id.sp_classname)).getSelectedItem());
        // The rest of the profile stays GONE until Load more is tapped.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_load).getVisibility());
        profile.findViewById(R.id.cv_load_more).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_load).getVisibility());
        // Compared exactly, the two spaces included.
        assertEquals("Pooja  Sharma", text(profile, R.id.tv_mName));
    }

    @Test
    public void anUpdateIsStoredShownAgainAndKeepsTheLoginAccounts() throws Exception {
        // Set on the live row before the screen loads. The assertion further down then shows that
        // the update changed the bus-from text but left the stored BusFrmId as B7.
        StandIn.server.first("students", "AdmissionID", "S1001").put("BusFrmId", "B7");
        ProfileActivity profile = profile("S1001");
        ((EditText) profile.findViewById(R.id.tv_busfrm)).setText("Station Road");
        ((EditText) profile.findViewById(R.id.tv_email)).setText("aarav.sharma@school.example");
        ((EditText) profile.findViewById(R.id.tv_mName)).setText("Pooja Devi Sharma");
        ((EditText) profile.findViewById(R.id.tv_father_income)).setText("60000");
        ((RadioButton) profile.findViewById(R.id.radio_female)).setChecked(true);
        profile.findViewById(R.id.btn_update).performClick();
        StandIn.settle();
        assertEquals("Updated Successfully ", ShadowToast.getTextOfLatestToast());
        // jsonobj holds the login answer. Its first login_detail entry is still S1001 after the
        // update, so the accounts kept for login survive it.
        JSONObject kept = new JSONObject(PreferenceManager.getDefaultSharedPreferences(profile).getString("jsonobj", "{}"));
        assertEquals("S1001", kept.getJSONArray("login_detail").getJSONObject(0).getString("admission_staff_id"));

        // A second sign-in and a new activity, so the values read next come from the server, not
        // from the first screen's views.
        ProfileActivity again = profile("S1001");
        assertEquals("aarav.sharma@school.example", text(again, R.id.tv_email));
        assertEquals("Pooja Devi Sharma", text(again, R.id.tv_mName));
        assertEquals("60000", text(again, R.id.tv_father_income));
        assertEquals("Station Road", text(again, R.id.tv_busfrm));
        assertEquals("B7", StandIn.server.first("students", "AdmissionID", "S1001").get("BusFrmId"));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_female)).isChecked());

        // Removing the student's row makes the same screen's next update fail, shown as Can't
        // Update.
        StandIn.server.table("students").remove(StandIn.server.first("students", "AdmissionID", "S1001"));
        again.findViewById(R.id.btn_update).performClick();
        StandIn.settle();
        assertEquals("Can't Update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPhotoIsTurnedAsTheGallerySaysSentInItsShapeAndKept() throws Exception {
        ProfileActivity profile = profile("S1001");
        profile.findViewById(R.id.profileImage).performClick();
        // The photo is picked for a result with ACTION_GET_CONTENT, and receiveResult below
        // answers that same intent.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri photo = Uri.parse("content://gallery.example/images/7");   // an app of its own: no MediaStore table here
        ContentResolver resolver = profile.getContentResolver();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(resolver).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The cursor answers the orientation query for this Uri with 90 degrees.
        RoboCursor orientation = new RoboCursor();
        orientation.setColumnNames(Collections.singletonList(MediaStore.Images.ImageColumns.ORIENTATION));
        orientation.setResults(new Object[][]{{90}});
        shadowOf(resolver).setCursor(photo, orientation);
        // Tells Robolectric's bitmap decoding what size to report for this Uri: 40 by 20.
        org.robolectric.shadows.ShadowBitmapFactory.provideWidthAndHeightHints(photo, 40, 20);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) profile.findViewById(R.id.profileImage)).getDrawable()).getBitmap();
        // The picture, 40 wide and 20 high, turned 90 degrees shows 20 wide and 40 high.
        assertEquals(20 + "x" + 40, shown.getWidth() + "x" + shown.getHeight());

        profile.findViewById(R.id.btn_update).performClick();
        StandIn.settle();
        String picture = new SessionManager(profile).getProfilePic();
        Map<String, String> aarav = StandIn.server.first("students", "AdmissionID", "S1001");
        // After the update, the session's picture is the server's image URL for the photo now
        // stored on the row.
        assertEquals(StandIn.server.imageUrl("profile", aarav.get("photo")), picture);
        Bitmap sent = android.graphics.BitmapFactory.decodeStream(new java.net.URL(picture).openStream());
        // The uploaded image is 400 by 800, the same 1:2 shape as the 20 by 40 picture shown.
        assertEquals(400 + "x" + 800, sent.getWidth() + "x" + sent.getHeight());
    }

    @Test
    public void aReadOnlyProfileHidesEditingAndBackReturnsHome() {
        ProfileActivity profile = profile("S1005");
        // S1005's data makes the profile read-only: neither the update button nor the camera icon
        // shows.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.ivCameraChangeProfilePic).getVisibility());
        profile.onBackPressed();
        // Back starts the student home and finishes the profile. The Up button below does the same
        // through android.R.id.home.
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());

        ProfileActivity up = profile("S1001");
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
    }
}

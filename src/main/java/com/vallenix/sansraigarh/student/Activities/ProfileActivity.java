/*
 * Shows a student's profile in editable fields and sends the edited values back to the server.
 * onCreate binds the views and starts a background HEAD check on the stored picture URL, which
 * loads that picture with Glide only on HTTP 200; it then queues a Volley POST whose response
 * fills every field. Tapping the picture opens an image picker, and onActivityResult decodes the
 * chosen image, rotates it upright and keeps it in `photo`. updateData reads every field back at
 * send time, splits the joined names into parts, and adds `photo` as Base64 JPEG when one was
 * picked. `busfrmid`, `photo` and `listClass` are the state shared between loading, picking and
 * updating; `hud` and `editor` are set in onCreate and are used only by updateData.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.Utils;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-screen editor: each EditText mirrors one server field, and the same JSON keys are used
 * both when reading the profile and when posting the update.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult; onActivityResult acts only on results
     * carrying this value.
     */
    public static final int GALLERY_REQUEST = 1;
    EditText tv_admissionNo;
    EditText tv_Fname;
    EditText tv_name;
    EditText tv_mName;
    EditText tv_gname;
    EditText tv_currentCity;
    EditText tv_category;
    EditText tv_birthday;
    EditText tv_joindt;
    EditText tv_busfrm;
    EditText tv_phoneNo;
    EditText tv_email;
    EditText tv_caste;
    EditText tv_religon;
    EditText tv_nationality;
    EditText tv_brosis;
    EditText tv_attachment;
    EditText tv_moMobile;
    EditText tv_smsNo;
    EditText tv_status;
    EditText tv_Medium;
    EditText tv_fee_type;
    EditText tv_blood_group;
    EditText tv_gRelation;
    EditText tv_house;
    EditText tv_StudentId;
    EditText tv_pPincode;
    EditText tv_current_pincode;
    EditText tv_pState;
    EditText tv_cCountry;
    EditText pCity;
    EditText tv_cState;
    EditText tv_pTaluka;
    EditText tv_cTaluka;
    EditText tv_pCountry;
    EditText tv_cDistrict;
    EditText tv_pDistrict;
    EditText tv_address;
    EditText cCity;
    EditText tv_Fatoccupation;
    EditText tv_Motoccupation;
    EditText tv_fatEducation;
    EditText tv_mother_education;
    EditText tv_father_income;
    EditText tv_mother_income;
    EditText tv_fatmobno;
    EditText tv_WhatsAppNo;
    EditText tv_Motwhatsappno;
    EditText tv_schname;
    EditText tv_schpassinyear;
    EditText tv_birth_place;
    EditText tv_mt;
    EditText tv_AdmittedCls;
    EditText tv_Aadhar;
    EditText tv_SType;
    EditText tv_SSession;
    /**
     * Tapping this card hides it and reveals ll_load, so the extra fields stay hidden until the
     * user asks for them.
     */
    CardView cv_load_more;
    LinearLayout ll_load;
    EditText tv_bus_facility;
    EditText tv_current_address;
    CircleImageView profileImage;
    TextView tv_load_text;
    Button sampleBtn;
    /**
     * Replaced by each call to showprogressdialog and dismissed in getData's response once the
     * body parses as JSON.
     */
    ProgressDialog pd;
    /**
     * Null until an image is picked; updateData adds the "photo" parameter only when this is
     * non-null, so an update without a new pick leaves the server picture untouched.
     */
    Bitmap photo;
    RadioGroup radio_gender;
    RadioButton male_radio, female_radio;
    /**
     * Backs the class spinner; GetStudentDetails appends one ENClass value per response row and
     * never clears the list.
     */
    List<String> listClass;
    /**
     * Holds BusFrmId from the profile response. No view shows it, so this field is the only way
     * the value reaches updateData, which posts it back unchanged; it stays "" if the profile
     * never loaded.
     */
    String busfrmid = "";
    Spinner sp_classname;
    Button updateBtn;
    Context context;
    SharedPreferences preferences;
    /**
     * Used by updateData to store the raw update response under "jsonobj".
     */
    SharedPreferences.Editor editor;
    /**
     * Spinner shown for the duration of an update request; built in onCreate, so updateData needs
     * onCreate to have finished first.
     */
    KProgressHUD hud;
    ImageView ivCameraChangeProfilePic;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniView must run before GetStudentDetails, because the request's callback writes
        // straight into the views it binds. Volley delivers that callback on the main thread, so
        // it runs after onCreate returns, when `hud` and `editor` below are already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        iniView();
        GetStudentDetails();

        // Opens any app that can return an image; the chosen content URI comes back through
        // onActivityResult with GALLERY_REQUEST.
        profileImage.setOnClickListener(new View.OnClickListener() {
            // Lint-only annotation; it adds no version check at run time.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
            }
        });
        // Cancellable, so the user can dismiss the spinner with back while the update request is
        // still in flight; the request itself keeps going.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // The app-wide default preferences; only the "jsonobj" write in updateData uses this
        // editor.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();


        // Runs right after the load request is queued, before its response has filled any field.
        ClearAllFocus();

    }

    /**
     * Binds every view once; the fields bound here are the ones later filled by GetStudentDetails
     * and read by updateData.
     */
    private void iniView() {
        context = this;
        updateBtn = findViewById(R.id.btn_update);
        tv_mName = findViewById(R.id.tv_mName);
        tv_gRelation = findViewById(R.id.tv_gRelation);
        tv_gname = findViewById(R.id.tv_gname);
        tv_currentCity = findViewById(R.id.tv_currentCity);
        tv_current_address = findViewById(R.id.tv_current_address);
        tv_category = findViewById(R.id.tv_category);
        tv_joindt = findViewById(R.id.tv_joindt);
        tv_brosis = findViewById(R.id.tv_brosis);
        tv_attachment = findViewById(R.id.tv_attachment);
        tv_moMobile = findViewById(R.id.tv_moMobile);
        tv_smsNo = findViewById(R.id.tv_smsNo);
        tv_status = findViewById(R.id.tv_status);
        tv_Medium = findViewById(R.id.tv_Medium);
        tv_fee_type = findViewById(R.id.tv_fee_type);
        tv_house = findViewById(R.id.tv_house);
        tv_StudentId = findViewById(R.id.tv_StudentId);
        tv_pPincode = findViewById(R.id.tv_pPincode);
        tv_current_pincode = findViewById(R.id.tv_current_pincode);
        tv_pState = findViewById(R.id.tv_pState);
        tv_cCountry = findViewById(R.id.tv_cCountry);
        tv_cState = findViewById(R.id.tv_cState);
        tv_pTaluka = findViewById(R.id.tv_pTaluka);
        tv_cTaluka = findViewById(R.id.tv_cTaluka);
        tv_pCountry = findViewById(R.id.tv_pCountry);
        tv_busfrm = findViewById(R.id.tv_busfrm);
        tv_name = findViewById(R.id.tv_name);
        tv_admissionNo = findViewById(R.id.tv_admissionNo);
        cv_load_more = findViewById(R.id.cv_load_more);
        ll_load = findViewById(R.id.ll_load);
        tv_Fname = findViewById(R.id.tv_Fname);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_address = findViewById(R.id.tv_address);
        tv_phoneNo = findViewById(R.id.tv_phoneNo);
        tv_email = findViewById(R.id.tv_email);
        tv_caste = findViewById(R.id.tv_caste);
        tv_religon = findViewById(R.id.tv_religon);
        tv_bus_facility = findViewById(R.id.tv_bus_facility);
        tv_nationality = findViewById(R.id.tv_nationality);
        tv_birth_place = findViewById(R.id.tv_birth_place);
        tv_blood_group = findViewById(R.id.tv_blood_group);
        tv_mt = findViewById(R.id.tv_mt);
        tv_cDistrict = findViewById(R.id.tv_cDistrict);
        tv_pDistrict = findViewById(R.id.tv_pDistrict);
        cCity = findViewById(R.id.cCity);
        pCity = findViewById(R.id.pCity);
        tv_Fatoccupation = findViewById(R.id.tv_Fatoccupation);
        tv_Motoccupation = findViewById(R.id.tv_Motoccupation);
        tv_fatEducation = findViewById(R.id.tv_fatEducation);
        tv_mother_education = findViewById(R.id.tv_mother_education);
        tv_father_income = findViewById(R.id.tv_father_income);
        tv_mother_income = findViewById(R.id.tv_mother_income);
        tv_fatmobno = findViewById(R.id.tv_fatmobno);
        tv_Motwhatsappno = findViewById(R.id.tv_Motwhatsappno);
        tv_schname = findViewById(R.id.tv_schname);
        tv_schpassinyear = findViewById(R.id.tv_schpassinyear);
        ivCameraChangeProfilePic = findViewById(R.id.ivCameraChangeProfilePic);
        // A profile flag of "0" makes the screen read-only in appearance: the update button and
        // the camera icon are hidden. The profile image's own click listener, set in onCreate, is
        // not affected by this check.
        SessionManager sessionManager = new SessionManager(ProfileActivity.this);
        String isProfileSt = sessionManager.getProfileSt();
        if (isProfileSt.equals("0")) {
            updateBtn.setVisibility(View.GONE);
            ivCameraChangeProfilePic.setVisibility(View.GONE);
        }
        tv_AdmittedCls = findViewById(R.id.AdmittedCls);
        tv_Aadhar = findViewById(R.id.Aadhar);
        tv_SType = findViewById(R.id.SType);
        tv_SSession = findViewById(R.id.SSession);
        tv_WhatsAppNo = findViewById(R.id.WhatsAppNo);
        profileImage = findViewById(R.id.profileImage);
        tv_load_text = findViewById(R.id.tv_load_text);
        radio_gender = findViewById(R.id.radio_gender);
        male_radio = findViewById(R.id.radio_male);
        female_radio = findViewById(R.id.radio_female);
        listClass = new ArrayList<>();
        sp_classname = findViewById(R.id.sp_classname);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists right after setSupportActionBar. Its up arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getResources().getString(R.string.profile));
        // One-way toggle: nothing in this class hides ll_load again or brings the card back.
        cv_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_load_more.setVisibility(View.GONE);
                ll_load.setVisibility(View.VISIBLE);
            }
        });
        // The URL check runs off the main thread because HttpURLConnection does network I/O;
        // MyTask loads the picture with Glide only if the HEAD request returns 200.
        new MyTask().execute(new SessionManager(ProfileActivity.this).getProfilePic());
    }

    /**
     * Calls requestFocus on each field in turn. Each call moves focus, so the net effect is that
     * the last focusable field, tv_schpassinyear, ends up focused; the calls before it only change
     * focus briefly.
     */
    public void ClearAllFocus() {
        tv_admissionNo.requestFocus();
        tv_Fname.requestFocus();
        tv_birthday.requestFocus();
        tv_address.requestFocus();
        tv_phoneNo.requestFocus();
        tv_email.requestFocus();
        tv_caste.requestFocus();
        tv_religon.requestFocus();
        tv_bus_facility.requestFocus();
        tv_nationality.requestFocus();
        tv_birth_place.requestFocus();
        tv_blood_group.requestFocus();
        tv_mt.requestFocus();
        tv_AdmittedCls.requestFocus();
        tv_Aadhar.requestFocus();
        tv_SType.requestFocus();
        tv_SSession.requestFocus();
        tv_WhatsAppNo.requestFocus();
        tv_busfrm.requestFocus();
        tv_mName.requestFocus();
        tv_gRelation.requestFocus();
        tv_gname.requestFocus();
        tv_currentCity.requestFocus();
        tv_current_address.requestFocus();
        tv_category.requestFocus();
        tv_joindt.requestFocus();
        tv_brosis.requestFocus();
        tv_attachment.requestFocus();
        tv_moMobile.requestFocus();
        tv_smsNo.requestFocus();
        tv_status.requestFocus();
        tv_Medium.requestFocus();
        tv_fee_type.requestFocus();
        tv_house.requestFocus();
        tv_StudentId.requestFocus();
        tv_pPincode.requestFocus();
        tv_current_pincode.requestFocus();
        tv_pState.requestFocus();
        tv_cCountry.requestFocus();
        tv_cState.requestFocus();
        tv_pTaluka.requestFocus();
        tv_cTaluka.requestFocus();
        tv_pCountry.requestFocus();
        tv_cDistrict.requestFocus();
        tv_pDistrict.requestFocus();
        cCity.requestFocus();
        pCity.requestFocus();
        tv_Fatoccupation.requestFocus();
        tv_Motoccupation.requestFocus();
        tv_fatEducation.requestFocus();
        tv_mother_education.requestFocus();
        tv_father_income.requestFocus();
        tv_mother_income.requestFocus();
        tv_fatmobno.requestFocus();
        tv_Motwhatsappno.requestFocus();
        tv_schname.requestFocus();
        tv_schpassinyear.requestFocus();
    }

    /**
     * Returns true only for an exact 200 reply to a HEAD request. Redirects are turned off, so a
     * 301 or 302 gives false, and any exception, including a malformed or null URL, also gives
     * false.
     */
    public static boolean url_exists(String URLName) {
        try {
            // setFollowRedirects is static: it changes the default for every HttpURLConnection
            // created afterwards in the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(URLName).openConnection();
            // HEAD asks for the status line and headers only, so the image body is not downloaded
            // just to test the URL.
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts with an empty parameter map and reads the "getClassDetails" array, setting each row's
     * CLName on a ClassesMediumsPojo. The progress dialog is shown first and dismissed in the
     * listener.
     */
    public void getData() {
        showprogressdialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebUtil.URL_GETCLASSES_MEDIUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Reached only after the body parses as JSON, so a parse failure or a
                            // network error skips this dismiss.
                            pd.dismiss();
                            JSONArray jsonArray = jsonObject.getJSONArray("getClassDetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ClassesMediumsPojo classesMediumsPojo = new ClassesMediumsPojo();
                                classesMediumsPojo.setClassName(object.getString("CLName"));


                            }

                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return new HashMap<>();

            }
        };
        // 40-second timeout with zero retries, so the POST is sent at most once; the backoff
        // multiplier has no effect when the retry count is zero.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Hands the request to the app-wide Volley queue held by AppMainClass; the listeners run
        // later on the main thread.
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts the session's user id as AdmissionID and fills the form from the "getStudentInfo"
     * array. Each row overwrites the text fields while listClass keeps growing. For example, with
     * two rows the spinner lists both classes, but the text fields show only the second row's
     * values.
     */
    public void GetStudentDetails() {
        final StringRequest requestGetStudentDetails = new StringRequest(Request.Method.POST,
                WebUtil.GET_STUDENT_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {

                            // getString throws JSONException when a key is missing. The catch at
                            // the end logs it, so fields set before the missing key keep their
                            // values and all later fields stay as they were.
                            final JSONObject jsonObject = new JSONObject(response);
                            final JSONArray jsonArray = jsonObject.getJSONArray("getStudentInfo");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject object = jsonArray.getJSONObject(i);
                                final String admission_no = object.getString("AdmissionNo");
                                tv_admissionNo.setText(admission_no);
                                final String className = object.getString("ENClass");
                                listClass.add(className);
                                // The adapter is rebuilt over the same growing list for every row;
                                // only the last one stays attached to the spinner.
                                ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listClass);
                                classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_classname.setAdapter(classAdapter);


                                final String name = object.getString("StudentFN");
                                final String middleName = object.getString("StudentMN");
                                final String lastName = object.getString("StudentLN");

                                // Parts are joined with single spaces even when one is empty. For
                                // example, "A", "" and "C" give "A  C", which updateData's split("
                                // ") turns back into ["A", "", "C"], so the parts round-trip to
                                // their original keys.
                                tv_name.setText(name + " " + middleName + " " + lastName);

                                final String fatherName = object.getString("FatherFN");
                                final String fatherMiddleName = object.getString("FatherMN");
                                final String fatherLastName = object.getString("FatherLN");
                                tv_Fname.setText(fatherName + " " + fatherMiddleName + " " + fatherLastName);

                                final String motherName = object.getString("MotherFN");
                                final String webDownloadFlag = object.getString("WebDownloadFlag");
                                final String motherMiddleName = object.getString("MotherMN");
                                final String motherLastName = object.getString("MotherLN");
                                tv_mName.setText(motherName + " " + motherMiddleName + " " + motherLastName);

                                final String guardianName = object.getString("GuardianFN");
                                final String guardianLastName = object.getString("GuardianLN");
                                // Guardian names have only first and last parts, matching the
                                // two-part split in updateData.
                                tv_gname.setText(guardianName + " " + guardianLastName);

                                final String guardianRelation = object.getString("GRelation");
                                tv_gRelation.setText(guardianRelation);

                                final String currentCity = object.getString("CurrentCity");
                                tv_currentCity.setText(currentCity);

                                final String fatMobileNo = object.getString("FatMob");
                                final String fatWhatsUpNo = object.getString("WhatsAppNo");
                                final String gender = object.getString("Gender");
                                // Exact, case-sensitive match. Any other value, such as "Male" or
                                // "", checks neither button, and updateData then sends an empty
                                // Gender.
                                if (gender.equals("MALE")) {
                                    male_radio.setChecked(true);
                                } else if (gender.equals("FEMALE")) {
                                    female_radio.setChecked(true);
                                }

                                final String cate = object.getString("Category");
                                tv_category.setText(cate);

                                final String religion = object.getString("Religion");
                                tv_religon.setText(religion);

                                final String perAdd = object.getString("AddressPermanent");
                                tv_address.setText(perAdd);

                                final String addCur = object.getString("AddressCurrent");
                                tv_current_address.setText(addCur);

                                final String dob = object.getString("DOB");
                                tv_birthday.setText(dob);

                                final String joinDate = object.getString("JoinDT");
                                tv_joindt.setText(joinDate);

                                final String busFacility = object.getString("BusFacility");
                                tv_bus_facility.setText(busFacility);

                                final String busFrm = object.getString("BusFrm");
                                final String broSis = object.getString("BroSis");
                                tv_brosis.setText(broSis);

                                final String attach = object.getString("Attachments");
                                tv_attachment.setText(attach);

                                // MotMob fills both tv_phoneNo and tv_moMobile; updateData reads
                                // MotMob back from tv_phoneNo only.
                                final String mobileNoFat = object.getString("MotMob");
                                tv_phoneNo.setText(mobileNoFat);

                                tv_moMobile.setText(mobileNoFat);
                                final String caste = object.getString("Cast");
                                tv_caste.setText(caste);
                                final String smsNo = object.getString("SMSNo");
                                tv_smsNo.setText(smsNo);
                                final String status = object.getString("Status");
                                tv_status.setText(status);
                                final String sSession = object.getString("SSession");
                                tv_SSession.setText(sSession);
                                final String sType = object.getString("SType");
                                tv_SType.setText(sType);
                                final String email = object.getString("Email");
                                tv_email.setText(email);
                                final String aadhar = object.getString("Aadhar");
                                tv_Aadhar.setText(aadhar);
                                final String section = object.getString("Section");
                                final String birthplace = object.getString("placeofBirth");
                                tv_birth_place.setText(birthplace);

                                final String mother_tongue = object.getString("MTongue");
                                tv_mt.setText(mother_tongue);
                                final String medium = object.getString("Medium");
                                tv_Medium.setText(medium);
                                final String blood_grp = object.getString("BloodGroup");
                                tv_blood_group.setText(blood_grp);
                                final String nationality = object.getString("Nationality");
                                tv_nationality.setText(nationality);
                                final String fee_type = object.getString("FeeType");
                                tv_fee_type.setText(fee_type);
                                final String house = object.getString("House");
                                tv_house.setText(house);
                                final String student_id = object.getString("StudentId");
                                tv_StudentId.setText(student_id);
                                final String admittedCls = object.getString("AdmittedCls");
                                tv_AdmittedCls.setText(admittedCls);
                                final String pass = object.getString("password");
                                // Kept in a field rather than a view, so it can be posted back
                                // even though nothing on screen shows or edits it.
                                busfrmid = object.getString("BusFrmId");
                                tv_busfrm.setText(busFrm);
                                final String currPin = object.getString("Cpincode");
                                tv_current_pincode.setText(currPin);
                                final String perPin = object.getString("Ppincode");
                                tv_pPincode.setText(perPin);
                                final String currCountry = object.getString("Ccountry");
                                tv_cCountry.setText(currCountry);
                                final String perCountry = object.getString("Pcountry");
                                tv_pCountry.setText(perCountry);
                                final String currState = object.getString("Cstate");
                                tv_cState.setText(currState);
                                final String perState = object.getString("Pstate");
                                tv_pState.setText(perState);
                                final String currDistrict = object.getString("Cdistrict");
                                tv_cDistrict.setText(currDistrict);
                                final String perDistrict = object.getString("Pdistrict");
                                tv_pDistrict.setText(perDistrict);
                                final String currTaluka = object.getString("Ctaluka");
                                tv_cTaluka.setText(currTaluka);
                                final String perTaluka = object.getString("Ptaluka");
                                tv_pTaluka.setText(perTaluka);
                                final String perCity = object.getString("Pcity");
                                // cCity gets the same CurrentCity value as tv_currentCity; the
                                // update request takes CurrentCity from tv_currentCity.
                                cCity.setText(currentCity);
                                pCity.setText(perCity);
                                final String fatOcuupation = object.getString("Fatoccupation");
                                tv_Fatoccupation.setText(fatOcuupation);
                                final String motOccupation = object.getString("Motoccupation");
                                tv_Motoccupation.setText(motOccupation);
                                final String fatEducation = object.getString("Fateducation");
                                tv_fatEducation.setText(fatEducation);
                                final String motEducation = object.getString("Moteducation");
                                tv_mother_education.setText(motEducation);
                                final String fatIncome = object.getString("Fatincome");
                                tv_father_income.setText(fatIncome);
                                final String motIncome = object.getString("Motincome");
                                tv_mother_income.setText(motIncome);
                                final String fatNum = object.getString("Fatno");
                                tv_fatmobno.setText(fatNum);
                                final String fatWhatssUpNum = object.getString("Fatwhatsappno");
                                // Fatwhatsappno is shown in tv_WhatsAppNo, and updateData reads
                                // that same view back into Fatwhatsappno, so the value
                                // round-trips.
                                tv_WhatsAppNo.setText(fatWhatssUpNum);
                                final String motWhatsUpNum = object.getString("Motwhatsappno");
                                tv_Motwhatsappno.setText(motWhatsUpNum);
                                final String scname = object.getString("Schname");
                                tv_schname.setText(scname);
                                final String schoolPer = object.getString("Schgrade_per");
                                final String passingYear = object.getString("Schpassingyear");
                                tv_schpassinyear.setText(passingYear);
                                final String UdiseNumber = object.getString("SchUdiseNo");
                                final String tcNumber = object.getString("SchTcNo");
                                final String schCity = object.getString("Schcity_village");

                                final String StudDocssubmitted = object.getString("Studdocssubmitted");
                            }
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());

            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The same session user id keys both this read and the later update, so both
                // requests refer to the same student record.
                params.put("AdmissionID", new SessionManager(ProfileActivity.this).getUserId());

                return params;


            }
        };

        // Same single-attempt, 40-second policy as the other requests in this class.
        requestGetStudentDetails.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(requestGetStudentDetails);


    }


    /**
     * The up arrow starts HomeActivity and finishes this screen instead of using default up
     * navigation, so the toolbar arrow and the back key (below) lead to the same place.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                startActivity(new Intent(this, HomeActivity.class));
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces default back handling: a fresh HomeActivity is started and this activity is
        // finished, so back never simply returns to whatever screen was underneath.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    /**
     * Builds a new dialog on each call and overwrites pd, so only the latest dialog can be
     * dismissed through the field.
     */
    private void showprogressdialog() {
        pd = new ProgressDialog(this);
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    //////////////////////////////profilePicChang option////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores every result except a successful pick for GALLERY_REQUEST; a cancelled pick
        // leaves `photo` and the preview unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST) {
            // With RESULT_OK, the picker's Intent is expected to carry the content URI of the
            // chosen image.
            Uri selectedImage = data.getData();
            try {
                // Decodes the full-size image into memory; a read failure throws IOException,
                // which the catch below logs without changing the preview.
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                // Two orientation sources: on API 21 and lower the code resolves a file path and
                // reads its EXIF tag, and on newer versions it asks the content provider for the
                // MediaStore ORIENTATION column.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    String imagepath = getRealPathFromURI2(selectedImage, this);
                    // ExifInterface(String) opens the file at that path, so the code depends on
                    // getRealPathFromURI2 producing a readable file path.
                    ExifInterface exif = new ExifInterface(imagepath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    Log.d("EXIF", "Exif: " + orientation);
                    Matrix matrix = new Matrix();
                    // Only the three pure-rotation EXIF codes are handled. Normal, undefined or
                    // mirrored codes leave the bitmap exactly as decoded.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            matrix.postRotate(90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            matrix.postRotate(270);
                        }
                        // The matrix rotates the pixels and filter=true smooths them. For 90 or
                        // 270 degrees, width and height swap, so a 4000x3000 bitmap becomes
                        // 3000x4000.
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true); // rotating bitmap



                    }

                } else {
                    // getOrientation returns -1 when the query does not yield exactly one row,
                    // which matches none of the cases below, so the bitmap is not rotated.
                    int orientation = getOrientation(this, selectedImage); // degrees, not EXIF codes
                    Matrix matrix = new Matrix();
                    if (orientation == 90 || orientation == 180 || orientation == 270) {
                        if (orientation == 90) {
                            matrix.postRotate(90);
                        } else if (orientation == 180) {
                            matrix.postRotate(180);
                        } else if (orientation == 270) {
                            matrix.postRotate(270);
                        }
                        // Same rotation as the EXIF branch, but driven by a degree value taken
                        // straight from the provider.
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true); // rotating bitmap

                    }

                }

                // Local preview only; nothing is uploaded until updateData sends `photo`.
                profileImage.setImageBitmap(photo);
            } catch (IOException e) {
                // Any IOException from decoding or from reading EXIF is caught here, so the
                // preview update above is skipped.
                Log.i("TAG", "Some exception " + e);
            }

        }
    }

    /**
     * Two-step lookup. It reads the first column of the provider's first row, keeps the text after
     * the last ':' as an id ("image:42" gives "42"), then fetches that image's DATA path from
     * MediaStore. It falls back to the URI's own path.
     */
    public static String getRealPathFromURI2(Uri contentUri, Context context) {
        String realPath = contentUri.getPath();
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            // lastIndexOf returns -1 when there is no ':', so substring(0) keeps the whole value
            // as the id.
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();
            // The id is passed as a selection argument through the "?" placeholder rather than
            // being joined into the query text.
            Cursor cursor1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor1.moveToFirst();
            // getColumnIndex returns -1 for a missing column, and getString on that index throws.
            // Like an empty cursor or a null query result, this lands in the catch.
            realPath = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor1.close();
        } catch (Exception e) {
            // Any failure in the lookup chain returns the URI's own path, unless the DATA path was
            // already assigned.
            return realPath;
        }
        return realPath;
    }

    /**
     * Returns the MediaStore ORIENTATION column in degrees (0, 90, 180 or 270) for a URI that maps
     * to exactly one row. Zero rows or several rows give -1.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }

        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Single-query variant that reads the DATA column directly from the given URI.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no such column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * The View parameter lets this method serve as a click handler; the view itself is not read.
     * The "success" value steers the outcome. "0" shows a failure toast. Any other value shows
     * success and stores the whole response. A value other than "1" is also saved as the new
     * profile picture and reloaded.
     */
    public void updateData(View v) {
        hud.show();
        StringRequest stringRequestUpdate = new StringRequest(Request.Method.POST,
                WebUtil.Update_STUDENT_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed body or a missing "success" key
                        // cannot leave the spinner up; such an error is only logged, with no
                        // toast.
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (!success.equals("0")) {
                                Toast.makeText(ProfileActivity.this, "Updated Successfully ", Toast.LENGTH_LONG).show();
                                if (!success.equals("1")) {
                                    // any value other than "0"/"1" is the new profile picture
                                    new SessionManager(ProfileActivity.this).setProfilePic(success);

                                    // Both caches are skipped so the picture is fetched again
                                    // rather than shown from a cached copy of a URL that may now
                                    // serve new content.
                                    Glide.with(ProfileActivity.this)
                                            .load(new SessionManager(ProfileActivity.this).getProfilePic())
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(profileImage);
                                }


                                // commit writes synchronously and returns a boolean that is
                                // ignored here; the stored value is the raw response string.
                                editor.putString("jsonobj", response).commit();
                            } else {
                                Toast.makeText(ProfileActivity.this, "Can't Update", Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        hud.dismiss();
                        Log.e("Volley", e.toString());
                    }
                }) {
            // Volley calls this while building the form body, so every field is read when the
            // request is sent, not when updateData was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<String, String>();
                ///////////////Students_Details//////////////
                final String admission_no = tv_admissionNo.getText().toString();
                // getSelectedItem returns null when the spinner has no items, for example if the
                // profile never loaded.
                final String className = (String) sp_classname.getSelectedItem();

                String student_full_name = tv_name.getText().toString();
                String fN = "";
                String mN = "";
                String lN = "";
                // Splits the displayed name on single spaces into up to three parts. "A B" gives
                // first A and last B with an empty middle. "A B C" fills all three parts. With "A
                // B C D", the D is dropped. An empty field gives first "" and the other two "".
                String[] name = student_full_name.split(" ");
                for (int i = 0; i < name.length; i++) {
                    if (i == 0) {
                        fN = name[0];
                    }
                    // With exactly two parts, the second word is the last name rather than the
                    // middle name, so a two-word name never leaves the last name empty.
                    if (i == 1) {
                        if (name.length == 2) {
                            lN = name[1];

                        } else {
                            mN = name[1];
                        }
                    }
                    if (i == 2) {
                        lN = name[2];
                    }
                }
                final String firstName = fN;
                final String middleName = mN;
                final String lastName = lN;


                String father_full_name = tv_Fname.getText().toString();
                String Ffn = "";
                String Fmn = "";
                String Fln = "";
                // Same three-part split as the student's name. For example, " A" with a leading
                // space gives first "" and last "A".
                String[] fname = father_full_name.split(" ");
                for (int j = 0; j < fname.length; j++) {
                    if (j == 0) {
                        Ffn = fname[0];
                    }
                    if (j == 1) {
                        if (fname.length == 2) {
                            Fln = fname[1];

                        } else {
                            Fmn = fname[1];
                        }
                    }
                    if (j == 2) {
                        Fln = fname[2];
                    }
                }
                final String firstName_Father = Ffn;
                final String middleName_Father = Fmn;
                final String lastName_Father = Fln;

                String mother_full_name = tv_mName.getText().toString();
                String Mfn = "";
                String Mmn = "";
                String Mln = "";
                // Same split rule for the mother's name, so a name typed with a single space still
                // fills the first and last name keys.
                String[] mName = mother_full_name.split(" ");
                for (int j = 0; j < mName.length; j++) {
                    if (j == 0) {
                        Mfn = mName[0];
                    }
                    if (j == 1) {
                        if (mName.length == 2) {
                            Mln = mName[1];

                        } else {
                            Mmn = mName[1];
                        }
                    }
                    if (j == 2) {
                        Mln = mName[2];
                    }
                }
                final String firstName_Mother = Mfn;
                final String middleName_Mother = Mmn;
                final String lastName_Mother = Mln;

                String Guardian_full_name = tv_gname.getText().toString();
                String Gfn = "";
                String Gln = "";
                // Two-part split for the guardian: "A B C" sends first A and last B, and C is
                // dropped.
                String[] gName = Guardian_full_name.split(" ");
                for (int j = 0; j < gName.length; j++) {
                    if (j == 0) {
                        Gfn = gName[0];
                    }
                    if (j == 1) {
                        Gln = gName[1];
                    }
                }
                final String firstName_gName = Gfn;
                final String lastName_gName = Gln;


                final String guardianRelation = tv_gRelation.getText().toString();
                final String current_city = tv_currentCity.getText().toString();
                // getCheckedRadioButtonId returns -1 when nothing is checked. findViewById(-1)
                // then yields null, which becomes an empty Gender rather than a crash.
                int selectedId = radio_gender.getCheckedRadioButtonId();

                RadioButton radioButton = findViewById(selectedId);
                String gender;
                if (radioButton == null) {
                    gender = "";
                } else {
                    // Sends the button's label text, not the "MALE"/"FEMALE" string that was
                    // matched when the profile loaded.
                    gender = radioButton.getText().toString();
                }

                final String category = tv_category.getText().toString();
                final String religion = tv_religon.getText().toString();
                final String perAdd = tv_address.getText().toString();


                final String addCur = tv_current_address.getText().toString();
                final String dob = tv_birthday.getText().toString();
                final String joinDate = tv_joindt.getText().toString();
                final String busFacility = tv_bus_facility.getText().toString();
                final String broSis = tv_brosis.getText().toString();
                final String attach = tv_attachment.getText().toString();
                final String mobileNoFat = tv_phoneNo.getText().toString();
                final String caste = tv_caste.getText().toString();
                final String smsNo = tv_smsNo.getText().toString();
                final String status = tv_status.getText().toString();
                final String sSession = tv_SSession.getText().toString();
                final String sType = tv_SType.getText().toString();
                final String email = tv_email.getText().toString();
                final String aadhar = tv_Aadhar.getText().toString();


                final String birthplace = tv_birth_place.getText().toString();

                final String mother_tongue = tv_mt.getText().toString();

                final String medium = tv_Medium.getText().toString();

                final String blood_grp = tv_blood_group.getText().toString();

                final String nationality = tv_nationality.getText().toString();

                final String fee_type = tv_fee_type.getText().toString();

                final String house = tv_house.getText().toString();

                final String student_id = tv_StudentId.getText().toString();
                final String admittedCls = tv_AdmittedCls.getText().toString();

                final String busFrm = tv_busfrm.getText().toString();

                final String currPin = tv_current_pincode.getText().toString();

                final String perPin = tv_pPincode.getText().toString();
                final String currCountry = tv_cCountry.getText().toString();

                final String perCountry = tv_pCountry.getText().toString();

                final String currState = tv_cState.getText().toString();

                final String perState = tv_pState.getText().toString();
                final String currDistrict = tv_cDistrict.getText().toString();

                final String perDistrict = tv_pDistrict.getText().toString();

                final String currTaluka = tv_cTaluka.getText().toString();

                final String perTaluka = tv_pTaluka.getText().toString();

                final String perCity = pCity.getText().toString();

                final String currCity = cCity.getText().toString();


                final String fatOcuupation = tv_Fatoccupation.getText().toString();

                final String motOccupation = tv_Motoccupation.getText().toString();

                final String fatEducation = tv_fatEducation.getText().toString();

                final String motEducation = tv_mother_education.getText().toString();

                final String fatIncome = tv_father_income.getText().toString();

                final String motIncome = tv_mother_income.getText().toString();

                final String fatNum = tv_fatmobno.getText().toString();

                final String fatWhatssUpNum = tv_WhatsAppNo.getText().toString();

                final String motWhatsUpNum = tv_Motwhatsappno.getText().toString();

                final String scname = tv_schname.getText().toString();

                final String passingYear = tv_schpassinyear.getText().toString();

                // AdmissionID comes from the session, not from any field, so editing the form
                // cannot change which record is updated.
                stringMap.put("AdmissionID", new SessionManager(ProfileActivity.this).getUserId());
                stringMap.put("AdmissionNo", admission_no);
                stringMap.put("ENClass", className);
                stringMap.put("StudentFN", firstName);
                stringMap.put("StudentMN", middleName);
                stringMap.put("StudentLN", lastName);
                stringMap.put("FatherFN", firstName_Father);
                stringMap.put("FatherMN", middleName_Father);
                stringMap.put("FatherLN", lastName_Father);
                stringMap.put("MotherFN", firstName_Mother);
                stringMap.put("MotherMN", middleName_Mother);
                stringMap.put("MotherLN", lastName_Mother);
                stringMap.put("GuardianFN", firstName_gName);
                stringMap.put("GuardianLN", lastName_gName);
                stringMap.put("GRelation", guardianRelation);
                stringMap.put("CurrentCity", current_city);
                stringMap.put("Gender", gender);
                stringMap.put("Category", category);
                stringMap.put("Religion", religion);
                stringMap.put("AddressPermanent", perAdd);

                stringMap.put("AddressCurrent", addCur);

                stringMap.put("DOB", dob);

                stringMap.put("JoinDT", joinDate);

                stringMap.put("BusFacility", busFacility);

                stringMap.put("BroSis", broSis);

                stringMap.put("Attachments", attach);

                stringMap.put("MotMob", mobileNoFat);

                stringMap.put("Cast", caste);

                stringMap.put("SMSNo", smsNo);
                stringMap.put("Status", status);

                stringMap.put("SSession", sSession);

                stringMap.put("SType", sType);

                stringMap.put("Email", email);

                stringMap.put("Aadhar", aadhar);

                stringMap.put("placeofBirth", birthplace);

                stringMap.put("MTongue", mother_tongue);

                stringMap.put("Medium", medium);

                stringMap.put("BloodGroup", blood_grp);

                stringMap.put("Nationality", nationality);

                stringMap.put("FeeType", fee_type);

                stringMap.put("House", house);

                stringMap.put("StudentId", student_id);

                stringMap.put("AdmittedCls", admittedCls);

                stringMap.put("BusFrm", busFrm);
                // Posted back unchanged from the load. It is "" if the profile response never
                // arrived or failed before BusFrmId was read.
                stringMap.put("BusFrmId", busfrmid);

                stringMap.put("Cpincode", currPin);

                stringMap.put("Ppincode", perPin);

                stringMap.put("Ccountry", currCountry);

                stringMap.put("Pcountry", perCountry);

                stringMap.put("Cstate", currState);

                stringMap.put("Pstate", perState);

                stringMap.put("Cdistrict", currDistrict);

                stringMap.put("Pdistrict", perDistrict);

                stringMap.put("Ctaluka", currTaluka);

                stringMap.put("Ptaluka", perTaluka);

                stringMap.put("Pcity", perCity);

                stringMap.put("Fatoccupation", fatOcuupation);

                stringMap.put("Motoccupation", motOccupation);

                stringMap.put("Fateducation", fatEducation);

                stringMap.put("Moteducation", motEducation);

                stringMap.put("Fatincome", fatIncome);

                stringMap.put("Motincome", motIncome);

                stringMap.put("Fatno", fatNum);

                stringMap.put("Fatwhatsappno", fatWhatssUpNum);

                stringMap.put("Motwhatsappno", motWhatsUpNum);

                stringMap.put("Schname", scname);

                stringMap.put("Schpassingyear", passingYear);

                // Present only after a pick during this visit; otherwise the request carries no
                // "photo" key.
                if (photo != null) {
                    stringMap.put("photo", ImageToString(photo));
                }
                // Server-side upload location taken from WebUtil, sent alongside the session's
                // mobile and password.
                stringMap.put("upload_path", WebUtil.Image_upload_path);
                stringMap.put("mobile", new SessionManager(ProfileActivity.this).getMobile());
                stringMap.put("password", new SessionManager(ProfileActivity.this).getPassword());
                return stringMap;
            }

        };
        // 40-second timeout and no retries, so an update is posted at most once per call.
        stringRequestUpdate.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequestUpdate);
    }

    /**
     * Passes the bitmap through Utils.fitWithin with 800, compresses the result as JPEG at quality
     * 50, and Base64-encodes the bytes. Base64 adds about one third, so 60,000 JPEG bytes become
     * about 80,000 characters. DEFAULT also inserts a line break every 76 characters.
     */
    private String ImageToString(Bitmap realImage) {
        Bitmap bitmap = Utils.fitWithin(realImage, 800);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] imgByte = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgByte, Base64.DEFAULT);
    }

    /**
     * Background check of the stored picture URL. doInBackground does the HEAD request off the
     * main thread, and onPostExecute, on the main thread, loads the picture only when the result
     * is true.
     */
    private class MyTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Process-wide setting, as in url_exists: a redirecting URL reports its 3xx code,
                // so the picture is not loaded.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("HEAD");
                // The first getResponseCode call performs the request and caches the code, so the
                // second call in the return statement sends no new request.
                System.out.println(con.getResponseCode());
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                // A null or malformed URL, a network error or a timeout all end here and count as
                // "not available".
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On false, Glide is never called and profileImage keeps whatever the layout or an
            // earlier pick put there.
            if (result) {

                // Both caches are skipped, as in updateData, so a picture replaced on the server
                // under the same URL is fetched again.
                Glide.with(ProfileActivity.this)
                        .load(new SessionManager(ProfileActivity.this).getProfilePic())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(profileImage);
            }
        }

    }
}

/*
 * Lets a logged-in teacher write a push-notification message, choose who receives it and attach up
 * to three photos, then posts it to the server with Volley. A radio group sets userType to "S"
 * (students by class, medium and section), "T" (teachers, one or all) or "A" (everyone, by
 * medium). The student and teacher choices load their spinner data through getClassAndMedium or
 * getTeacherNames. The send button checks the inputs for the current userType and calls
 * senNotification, sendNotificationToTeacher or sendNotiAll. Each of those reads the spinners, the
 * message box and the three Base64 photo strings when it builds its form fields. Message templates
 * are fetched once at start and offered in a pick list that fills the message box.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendNotificationFragment extends AppCompatActivity {


    Spinner sp_class, sp_medium, sp_section;
    SearchableSpinner sp_names;
    Button btn_send, view_tem_btn;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    RadioButton rb_student, rb_staff, rb_all;
    RadioGroup rg_members;
    EditText et_notification;

    LinearLayout ll_t, ll_section, ll_medium;
    /**
     * list holds either class names or teacher names, depending on the audience mode, and is
     * cleared whenever the mode switches; listSection and listMedium only ever hold student-mode
     * data. In teacher mode list stays aligned by position with teacherIds.
     */
    List<String> list, listSection, listMedium;
    /**
     * Runs parallel to list in teacher mode: position i holds the id of the teacher named at list
     * position i, with "allids" at position 0 for the All Teacher row.
     */
    List<String> teacherIds;
    ProgressBar progressbar;
    /**
     * teacherId and teacher_name stay empty until the spinner listeners set them in teacher mode,
     * and an empty teacher_name blocks sending in that mode. userType starts as "S" to match the
     * student path and is rewritten by the radio listener to "S", "T" or "A".
     */
    String teacherId = "", teacher_name = "", fb_token = "", userType = "S";
    boolean isUserName = false;
    ImageView iv_notice_imageOne, iv_notice_imageTwo, iv_notice_image;
    Button btn_select_imageOne, btn_select_imageTwo, btn_select_image;
    /**
     * Base64 text of the three attachable photos for slots 1, 2 and 3, sent as photo1, photo2 and
     * photo3. An empty string is sent for any slot with no photo chosen.
     */
    String encodedProfilePhotoString = "", encodedProfilePhotoStringOne = "", encodedProfilePhotoStringTwo = "";
    Uri selectedUri;
    /**
     * The most recently picked image, shared by all three slots. It is decoded when a photo is
     * picked and encoded only when that picker dialog's OK is pressed, so a later pick replaces
     * it.
     */
    Bitmap bitmap;
    Context context;
    /**
     * Starts as an empty array so the template chooser can be built before getTemplate's reply
     * arrives; until then the chooser shows no rows.
     */
    String tem_msg[] = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification_fragment);
        // Kept as the Context for the dialogs, toasts, Glide loads and pickers built inside
        // anonymous listeners, where this would refer to the listener.
        context = this;
        setTitle("Send Notification");
        // Shows the up arrow, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ll_t = (LinearLayout) findViewById(R.id.ll_t);
        sp_class = (Spinner) findViewById(R.id.sp_class);
        listSection = new ArrayList<>();
        sp_medium = (Spinner) findViewById(R.id.sp_medium);
        sp_names = (SearchableSpinner) findViewById(R.id.sp_names);
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_section = (LinearLayout) findViewById(R.id.ll_section);
        ll_medium = (LinearLayout) findViewById(R.id.ll_medium);
        sp_section = (Spinner) findViewById(R.id.sp_section);
        btn_select_imageOne = (Button) findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = (Button) findViewById(R.id.btn_select_imageTwo);
        btn_select_image = (Button) findViewById(R.id.btn_select_image);
        iv_notice_imageOne = (ImageView) findViewById(R.id.iv_notice_imageOne);
        iv_notice_imageTwo = (ImageView) findViewById(R.id.iv_notice_imageTwo);
        iv_notice_image = (ImageView) findViewById(R.id.iv_notice_image);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        et_notification = (EditText) findViewById(R.id.et_notification);
        rb_student = (RadioButton) findViewById(R.id.rb_student);
        rb_staff = (RadioButton) findViewById(R.id.rb_staff);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rg_members = (RadioGroup) findViewById(R.id.rg_members);
        view_tem_btn = (Button) findViewById(R.id.view_tem_btn);


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        list = new ArrayList<>();
        listMedium = new ArrayList<>();
        // The Firebase token is read once here and passed unchanged to the student and teacher
        // send paths, and read from the field by sendNotiAll.
        fb_token = new SessionManager(this).getFireBaseID();
        // Runs after the earlier setTitle, so the bar ends up showing "Notification".
        setTitle("Notification");


        teacherIds = new ArrayList<>();

        // The checked-change listener fires only on later changes, so if the layout opens with
        // students selected the class data must be loaded here. The staff button stays disabled
        // until that request answers, and getClassAndMedium's handlers turn it back on.
        if (rb_student.isChecked()) {
            rb_staff.setEnabled(false);
            getClassAndMedium();
            sp_class.setVisibility(View.VISIBLE);
            sp_names.setVisibility(View.GONE);

        }


        // Returns false, so the text box keeps its normal editor-action handling; the key code
        // read inside has no effect.
        et_notification.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {


                if (keyEvent != null) {
                    int e = keyEvent.getKeyCode();
                }

                return false;
            }


        });

        // Each branch resets the shared lists before reloading, because list is reused for both
        // class names and teacher names. Picking students or staff disables the other radio button
        // until its request answers, so the mode cannot switch while the shared list is being
        // refilled.
        rg_members.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                try {
                    // Student mode shows the class, medium and section pickers and hides the
                    // teacher name list.
                    if (i == R.id.rb_student) {
                        list.clear();
                        listSection.clear();
                        listMedium.clear();

                        userType = "S";
                        getClassAndMedium();
                        ll_t.setVisibility(View.VISIBLE);
                        ll_section.setVisibility(View.VISIBLE);
                        ll_medium.setVisibility(View.VISIBLE);
                        rb_staff.setEnabled(false);

                        sp_class.setVisibility(View.VISIBLE);
                        sp_names.setVisibility(View.GONE);
                    } else if (i == R.id.rb_staff) {
                        list.clear();

                        teacherIds.clear();
                        userType = "T";
                        rb_student.setEnabled(false);
                        getTeacherNames();
                        ll_t.setVisibility(View.VISIBLE);
                        sp_names.setVisibility(View.VISIBLE);

                        ll_section.setVisibility(View.GONE);
                        ll_medium.setVisibility(View.GONE);
                        sp_class.setVisibility(View.GONE);
                        if (sp_names.getVisibility() != View.VISIBLE) {
                            sp_names.setVisibility(View.VISIBLE);
                        }
                    } else if (i == R.id.rb_all) {
                        userType = "A";
                        ll_t.setVisibility(View.GONE);
                        ll_section.setVisibility(View.GONE);
                        ll_medium.setVisibility(View.VISIBLE);

                        sp_class.setVisibility(View.GONE);
                        sp_names.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // In teacher mode, position i picks the same row in list and teacherIds, which gives the
        // id and name sent later. Example: with rows All Teacher, A (id 7) and B (id 9), choosing
        // position 2 sets teacherId to 9 and teacher_name to B.
        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    if (rb_staff.isChecked()) {
                        teacherId = teacherIds.get(i);
                        teacher_name = list.get(i);
                    }

                    // In student mode, choosing All Class hides section and medium, because the
                    // send checks then skip them and "all" is sent in their place.
                    if (rb_student.isChecked()) {
                        if (sp_class.getSelectedItem().toString().equals("All Class")) {
                            ll_section.setVisibility(View.GONE);
                            ll_medium.setVisibility(View.GONE);
                        } else {
                            ll_section.setVisibility(View.VISIBLE);
                            ll_medium.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Templates are fetched once per screen creation; the button below reads whatever tem_msg
        // holds when it is clicked.
        getTemplate();
        view_tem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Choose Template");
                // Picking a row replaces the whole message text with that template; row positions
                // index tem_msg directly.
                builder.setItems(tem_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        et_notification.setText(tem_msg[which]);
                    }
                });
                AlertDialog alert = builder.create();
                ListView listView = alert.getListView();
                listView.setDivider(new ColorDrawable(0xFFCCCCCC)); // set color
                listView.setDividerHeight(2); // set height
                alert.show();
            }
        });

        // Applies the same rules as the name-list listener. In student mode All Class hides
        // section and medium, and the teacher branch indexes teacherIds by the spinner position
        // only while staff is checked.
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (rb_staff.isChecked()) {
                        teacherId = teacherIds.get(i);
                        teacher_name = list.get(i);
                    }

                    if (rb_student.isChecked()) {
                        if (sp_class.getSelectedItem().toString().equals("All Class")) {
                            ll_section.setVisibility(View.GONE);
                            ll_medium.setVisibility(View.GONE);
                        } else {
                            ll_section.setVisibility(View.VISIBLE);
                            ll_medium.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Student checks run in order: the Select Class placeholder first, then (unless
                // All Class is chosen) the medium and section placeholders, then an empty message.
                // These checks test the raw length, so a message of only spaces counts as text
                // here, while the A and T branches trim it first.
                if (userType.equals("S")) {


                    // Reads the selected label, so the class spinner needs a selected row, which
                    // the adapter from getClassAndMedium provides.
                    if (sp_class.getSelectedItem().toString().equals("Select Class")) {
                        Toast.makeText(SendNotificationFragment.this, "Please Select Class", Toast.LENGTH_SHORT).show();

                    } else if (!sp_class.getSelectedItem().equals("All Class")) {


                        if (sp_medium.getSelectedItem().toString().equals("Select Medium")) {
                            Toast.makeText(SendNotificationFragment.this, "Please Select Medium", Toast.LENGTH_SHORT).show();

                        } else if (sp_section.getSelectedItem().toString().equals("Select Section")) {

                            Toast.makeText(SendNotificationFragment.this, "Please Select Section", Toast.LENGTH_SHORT).show();
                        } else if (et_notification.getText().toString().length() == 0) {
                            Toast.makeText(SendNotificationFragment.this, "Please Enter Notification Message", Toast.LENGTH_SHORT).show();
                        } else {
                            senNotification(userType, fb_token);
                        }
                    } else {

                        // All Class skips the medium and section checks, and senNotification then
                        // sends "all" for class, medium and section.
                        if (et_notification.getText().toString().length() == 0) {
                            Toast.makeText(SendNotificationFragment.this, "Please Enter Notification Message", Toast.LENGTH_SHORT).show();
                        } else {
                            senNotification(userType, fb_token);
                        }
                    }
                } else if (userType.equals("A")) {

                    // All mode needs a real medium row (All Medium is accepted) before sendNotiAll
                    // posts.
                    if (sp_medium.getSelectedItem().toString().equals("Select Medium")) {
                        Toast.makeText(SendNotificationFragment.this, "Please Select Medium", Toast.LENGTH_SHORT).show();
                    } else if (et_notification.getText().toString().trim().length() == 0) {
                        Toast.makeText(SendNotificationFragment.this, "Please Enter Notification to send", Toast.LENGTH_SHORT).show();
                    } else {
                        sendNotiAll();
                    }

                } else {

                    // Any userType other than S or A takes the teacher path. teacher_name stays
                    // empty until a spinner listener has reported a teacher row.
                    if (teacher_name.equals("")) {
                        Toast.makeText(SendNotificationFragment.this, "Please Select Teacher", Toast.LENGTH_SHORT).show();
                    } else if (et_notification.getText().toString().trim().length() == 0) {
                        Toast.makeText(SendNotificationFragment.this, "Please Enter Notification to send", Toast.LENGTH_SHORT).show();
                    } else {
                        sendNotificationToTeacher(teacherId, teacher_name, fb_token);
                    }

                }
            }
        });

        //Notice Photo
        btn_select_imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot numbers do not follow button order: this button fills slot 2, the next one
                // fills slot 3, and btn_select_image fills slot 1 (photo1).
                showImagePicker("2");
            }
        });

        btn_select_imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePicker("3");
            }
        });

        btn_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePicker("1");
            }
        });
    }

    /**
     * Posts tem_type "noti", then copies the tem_msg field of each object in the getTemplate array
     * into the tem_msg array in server order. Example: an array of three objects gives a three-row
     * chooser in that same order.
     */
    public void getTemplate() {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.tem_msg, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressbar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getTemplate");
                    List<String> tempList = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        tempList.add(json.getString("tem_msg"));


                    }
                    // A new array sized to the result replaces the old one, so a reply with an
                    // empty array leaves the chooser with no rows.
                    tem_msg = new String[tempList.size()];
                    for (int i = 0; i < tempList.size(); i++) {
                        tem_msg[i] = tempList.get(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                // A network failure or timeout leaves tem_msg unchanged and shows the
                // connection-failure string resource.
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tem_type", "noti");
                return params;
            }
        };


        // Volley policy of a 40-second timeout and zero retries, so a slow reply produces one
        // connection-failure toast rather than a repeated post. Every request in this screen uses
        // the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Posts a message for everyone in a medium. Class and section go out as "all", and medium goes
     * out as "all" or as the chosen name. A reply whose success field is "1" clears the message
     * box and opens the success dialog; any other value shows a toast.
     */
    public void sendNotiAll() {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_SEND_NOTI_all, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressbar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("sss", jsonObject.toString());
                    // If "success" is missing, getString throws and the broad catch only prints
                    // the stack trace, leaving the message box filled.
                    if (jsonObject.getString("success").equals("1")) {
                        et_notification.setText("");
                        OpenDialog("Success", "Notification Sent Successfully");
                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                String notification = et_notification.getText().toString();
                // Doubles each single quote before sending, so don't becomes don''t in the posted
                // field.
                notification = notification.replaceAll("'", "''");


                params.put("notification", notification);
                params.put("userType", userType);
                // Empty strings go out for photo slots with no photo chosen. Chosen photos are
                // multi-line text, because Base64.DEFAULT wraps its output.
                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);
                // Two differently named type fields are posted: userType is this screen's audience
                // code ("A" on this path) and user_type comes from the SessionManager.
                params.put("user_type", new SessionManager(SendNotificationFragment.this).getUserType());

                params.put("fb_token", fb_token);
                // The spinner's All Medium label is mapped to the token "all"; any other row is
                // sent exactly as displayed.
                if(sp_medium.getSelectedItem().toString().equals("All Medium")){
                    params.put("medium", "all");
                }else {
                    params.put("medium", sp_medium.getSelectedItem().toString());
                }


                params.put("className", "all");
                params.put("section", "all");
                // The sender id is read from default shared preferences and is empty if that key
                // was never stored.
                params.put("addmission_id", preferences.getString("Teacher_id", ""));
                params.put("sender_teacher_name", new SessionManager(SendNotificationFragment.this).getUserName());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Clears and reloads the class, medium and section lists from one request, posting the
     * attendance class, section and medium saved in preferences. Each list gets two fixed rows
     * ahead of the server rows, so a reply with classes X and Y yields Select Class, All Class, X,
     * Y, and server rows start at position 2.
     */
    public void getClassAndMedium() {
        list.clear();
        listSection.clear();
        listMedium.clear();
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GETCLASSES_MEDIUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    progressbar.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONArray("getClassDetails");
                    // The staff radio is turned back on once the class array parses; the error
                    // handler also turns it back on.
                    rb_staff.setEnabled(true);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassesMediumsPojo obj = new ClassesMediumsPojo();
                        String className = jsonArray.getJSONObject(i).getString("CLName");
                        obj.setClassName(className);
                        list.add(className);
                    }

                    JSONArray jsonArrayMedium = jsonObject.getJSONArray("getMedium");

                    for (int i = 0; i < jsonArrayMedium.length(); i++) {
                        String medium = jsonArrayMedium.getJSONObject(i).getString("Medium");
                        listMedium.add(medium);
                    }

                    JSONArray jsonArraySection = jsonObject.getJSONArray("getSection");

                    for (int i = 0; i < jsonArraySection.length(); i++) {

                        String section = jsonArraySection.getJSONObject(i).getString("section");
                        listSection.add(section);
                    }

                    // The fixed rows are inserted after the loop, so they land at positions 0 and
                    // 1 whatever the server sent; the send checks compare against these exact
                    // labels.
                    list.add(0, "Select Class");
                    list.add(1, "All Class");
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SendNotificationFragment.this, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // An empty server array clears the adapter instead of showing only the two
                    // fixed rows.
                    if (jsonArray.length() > 0) {
                        try {
                            sp_class.setAdapter(dataAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        sp_class.setAdapter(null);
                    }

                    // Media use the same layout: Select Medium at 0 and All Medium at 1, and the
                    // send paths map All Medium to "all".
                    listMedium.add(0, "Select Medium");
                    listMedium.add(1, "All Medium");
                    dataAdapter = new ArrayAdapter<String>(SendNotificationFragment.this, android.R.layout.simple_spinner_item, listMedium);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    if (jsonArrayMedium.length() > 0) {
                        try {
                            sp_medium.setAdapter(dataAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        sp_medium.setAdapter(null);
                    }

                    // Sections follow the same pattern; senNotification turns All Section into
                    // "all".
                    listSection.add(0, "Select Section");
                    listSection.add(1, "All Section");
                    dataAdapter = new ArrayAdapter<String>(SendNotificationFragment.this, android.R.layout.simple_spinner_item, listSection);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    if (jsonArraySection.length() > 0) {
                        try {
                            sp_section.setAdapter(dataAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        sp_section.setAdapter(null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                rb_staff.setEnabled(true);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The filter values come from preferences keys read here; a missing key is sent as
                // an empty string.
                params.put("class_name", preferences.getString("attendanceClassName", ""));
                params.put("section", preferences.getString("attendanceSection", ""));
                params.put("medium", preferences.getString("attendanceMedium", ""));
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Clears list and teacherIds, posts the teacher id and board from preferences, then fills both
     * lists from getTeacheNames in the same order, so one position names the same teacher in both
     * lists.
     */
    public void getTeacherNames() {
        list.clear();
        teacherIds.clear();
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_NAME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The student radio is turned back on as soon as a reply arrives, before any
                    // parsing.
                    rb_student.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("getTeacheNames");
                    // Both lists are cleared again on reply, so a second reply cannot append to
                    // the rows of an earlier one.
                    list.clear();
                    teacherIds.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassesMediumsPojo obj = new ClassesMediumsPojo();
                        JSONObject teacherIdJson = jsonArray.getJSONObject(i);

                        String teacherId = teacherIdJson.getString("UserID");
                        String teacherName = teacherIdJson.getString("UserName");

                        obj.setClassName(teacherName);

                        list.add(teacherName);
                        teacherIds.add(teacherId);
                    }
                    // A fixed first row is inserted at 0 in both lists, shifting every teacher
                    // down one so the lists stay aligned. Example: ids 7 and 9 become allids, 7, 9
                    // beside the names All Teacher, A, B.
                    list.add(0, "All Teacher");
                    teacherIds.add(0, "allids");

                    try {
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SendNotificationFragment.this, android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // With no teachers the adapter is cleared, so the All Teacher row is never
                        // shown on its own.
                        if (jsonArray.length() > 0) {
                            sp_names.setAdapter(dataAdapter);
                        } else {
                            sp_names.setAdapter(null);
                        }
                    } catch (Exception e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                rb_student.setEnabled(true);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teacher_id", preferences.getString("Teacher_id", ""));
                params.put("teacher_board", preferences.getString("teacher_board", ""));

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts a message to a student audience. The parameters share their names with the userType
     * and fb_token fields, and inside this method they refer to the values the send button passed
     * in. Reply handling matches sendNotiAll: "1" clears the box and opens the success dialog.
     */
    public void senNotification(final String userType, final String fb_token) {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_SEND_NOTI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressbar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("sss", jsonObject.toString());
                    if (jsonObject.getString("success").equals("1")) {
                        et_notification.setText("");
                        OpenDialog("Success", "Notification Sent Successfully");
                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("iss", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String notification = et_notification.getText().toString();
                notification = notification.replaceAll("'", "''");


                params.put("notification", notification);
                params.put("userType", userType);
                // The sender id and name come from the preferences keys Teacher_id and Name.
                params.put("addmission_id", preferences.getString("Teacher_id", ""));

                params.put("fb_token", fb_token);
                params.put("teacher_name", preferences.getString("Name", ""));

                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);
                // All Class sends "all" for class, medium and section, and the two checks below
                // write "all" again in that case, so the result is the same. Example: class X with
                // All Section and medium M gives className X, section all and medium M.
                if (sp_class.getSelectedItem().toString().equals("All Class")) {
                    params.put("className", "all");
                    params.put("medium", "all");
                    params.put("section", "all");
                } else {
                    params.put("className", sp_class.getSelectedItem().toString());
                }

                // The section goes out as "all" for All Section or All Class, and otherwise as the
                // displayed section name.
                if (sp_section.getSelectedItem().toString().equals("All Section") || (sp_class.getSelectedItem().toString().equals("All Class"))) {
                    params.put("section", "all");
                } else {
                    params.put("section", sp_section.getSelectedItem().toString());
                }

                if (sp_medium.getSelectedItem().toString().equals("All Medium") || (sp_class.getSelectedItem().toString().equals("All Class"))) {
                    params.put("medium", "all");
                } else {
                    params.put("medium", sp_medium.getSelectedItem().toString());
                }
                params.put("user_type", new SessionManager(SendNotificationFragment.this).getUserType());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts a message to teachers with the chosen teacher's id and name and the Firebase token.
     * The audience code comes from the userType field, which is "T" whenever this path is reached
     * from the send button.
     */
    public void sendNotificationToTeacher(final String teacherId, final String teacherName, final String token) {
        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_SEND_NOTI_TO_TEACHER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressbar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("sss", jsonObject.toString());
                    if (jsonObject.getString("success").equals("1")) {
                        et_notification.setText("");
                        OpenDialog("Success", "Notification Sent Successfully");
                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressbar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String notification = et_notification.getText().toString();
                notification = notification.replaceAll("'", "''");

                params.put("notification", notification);
                params.put("userType", userType);
                params.put("teacherName", teacherName);
                params.put("token", token);

                params.put("addmission_id", preferences.getString("Teacher_id", ""));

                params.put("teacher_name", preferences.getString("Name", ""));

                // The All Teacher row is recognized by its label and sent as "allids", the same
                // token stored at position 0 of teacherIds.
                if (sp_names.getSelectedItem().toString().equals("All Teacher")) {
                    params.put("teacherId", "allids");
                } else {
                    params.put("teacherId", teacherId);
                }

                // On this path the session's user type goes out under u_type, while the other two
                // send paths use user_type.
                params.put("u_type", new SessionManager(SendNotificationFragment.this).getUserType());

                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
        // Runs right after queueing and before any reply arrives, so the bar stays visible until a
        // response handler hides it.
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the custom alert layout with statusStr in tvsure and headerStr in tv_msg. It cannot be
     * cancelled with back or an outside touch, so only its OK button closes it.
     */
    public void OpenDialog(String statusStr, String headerStr) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView status = (TextView) dialog.findViewById(R.id.tvsure);
        TextView header = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btnok = (Button) dialog.findViewById(R.id.btn_ok);

        status.setText(statusStr);
        header.setText(headerStr);

        dialog.show();
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for storage write permission, then opens a bottom image picker. A picked image within
     * the size limit is previewed in a confirm dialog, and OK encodes it into the slot named by
     * imageIndex ("1", "2" or "3"). A denial shows the list of denied permissions in a toast.
     */
    private void showImagePicker(final String imageIndex) {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                final TedBottomPicker.OnImageSelectedListener onImageSelectedListener = new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        Log.d("ted", "uri: " + uri);
                        Log.d("ted", "uri.getPath(): " + uri.getPath());


                        try {

                            // A null MIME type makes the code treat the uri as a plain file path.
                            // File.length returns 0 for a missing file, and 0 passes the size
                            // check below.
                            String mimeType = getContentResolver().getType(uri);
                            long fileSizeInBytes = 0;
                            if (mimeType == null) {
                                //If its not uri then it should be path
                                File file = new File(uri.getPath());
                                fileSizeInBytes = file.length();

                            } else {
                                //If its uri then we query the meta and get file size in bytes
                                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                                // The size comes from the provider's SIZE column on the first row
                                // of the query.
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                fileSizeInBytes = returnCursor.getLong(sizeIndex);
                                returnCursor.close();
                            }

                            // Integer division truncates: 20,480,000 bytes is exactly 20000 KB and
                            // passes, while 20,481,024 bytes is 20001 KB and is rejected.
                            long fileSizeInKB = fileSizeInBytes / 1024;

                            if (fileSizeInKB <= 20000) {

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_change_profile_photo);
                                dialog.setCanceledOnTouchOutside(false);

                                // Set data to dialog
                                ImageView ivSelectedProfilePhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                Button btnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                                Button btnOk = (Button) dialog.findViewById(R.id.dgBtnOk);


                                //Fetch selected image from device
                                bitmap = Utils.decodeWithin(context, uri, 900);
                                // The bitmap decoded just above goes into the shared field and is
                                // what OK encodes; the preview below is loaded separately from the
                                // uri.
                                selectedUri = uri;

                                // A time-based signature gives each load a new cache key, so Glide
                                // reloads from the uri rather than reusing an earlier cached
                                // image.
                                Glide
                                        .with(context)
                                        .load(uri)
                                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                        .into(ivSelectedProfilePhoto);

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // OK shows the image in the slot's preview and stores the PNG
                                // bytes of the shared bitmap as Base64 in the matching field: slot
                                // 1 feeds photo1, slot 2 photo2 and slot 3 photo3. Cancel leaves
                                // the slot as it was.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (imageIndex.equals("1")) {
                                            Glide
                                                    .with(context)
                                                    .load(uri)
                                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                    .into(iv_notice_image);
                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                            // PNG is lossless, so Android ignores the quality
                                            // value 60 here.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                            byte[] imgByte = byteArrayOutputStream.toByteArray();
                                            encodedProfilePhotoString = Base64.encodeToString(imgByte, Base64.DEFAULT);
                                        } else if (imageIndex.equals("2")) {
                                            Glide
                                                    .with(context)
                                                    .load(uri)
                                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                    .into(iv_notice_imageOne);
                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                            byte[] imgByte = byteArrayOutputStream.toByteArray();
                                            encodedProfilePhotoStringOne = Base64.encodeToString(imgByte, Base64.DEFAULT);
                                        } else if (imageIndex.equals("3")) {
                                            Glide
                                                    .with(context)
                                                    .load(uri)
                                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                    .into(iv_notice_imageTwo);
                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                            byte[] imgByte = byteArrayOutputStream.toByteArray();
                                            encodedProfilePhotoStringTwo = Base64.encodeToString(imgByte, Base64.DEFAULT);
                                        }

                                        dialog.dismiss();
                                    }
                                });

                                // Sets a full-width, content-height window before the dialog is
                                // shown.
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog.show();

                            } else {
                                Toast.makeText(context, "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A failed size lookup or decode is only logged, so no confirm dialog
                            // appears and the slot keeps its old value.
                            e.printStackTrace();
                        }

                    }
                };

                // The peek height is half the screen height, for example 960 px on a display 1920
                // px tall.
                new TedBottomPicker.Builder(context)
                        .setOnImageSelectedListener(onImageSelectedListener)
                        .setTitle("Select Profile Photo")
                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                        .create()
                        .show(getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // The picker opens only from onPermissionGranted, so nothing is shown until storage write
        // permission is granted.
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    //Encodes the selected bitmap in the background
    private class EncodePhoto extends AsyncTask<Void, Void, Void> {
        /**
         * Runs the same compress-and-encode as slot 1's OK button on a background thread and
         * writes into encodedProfilePhotoString; bitmap must already be set.
         */
        @Override
        protected Void doInBackground(Void... params) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
            byte[] imgByte = byteArrayOutputStream.toByteArray();
            encodedProfilePhotoString = Base64.encodeToString(imgByte, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up-arrow id android.R.id.home closes the activity; any other item goes to the
        // default handling.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a teacher record an activity note for one student and submit it with up to three photos. On
 * start, two POST requests run side by side. One fills the student, type and subject lists, and
 * the other fills the note templates. Choosing a student shows the type and note fields and
 * enables Submit. Each photo button asks for storage permission, opens a bottom picker, checks the
 * file size and stores a scaled, Base64-encoded copy of the image in its own slot. Submit checks
 * the inputs in a fixed order and then posts everything in one request.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.Utils;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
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

public class TeacherActivity extends AppCompatActivity {

    SearchableSpinner sp_name;
    AutoCompleteTextView subject_txt;
    Spinner sp_type;
    Spinner sp_subject;
    EditText et_note;
    Context context;
    LinearLayout ll_subject, ll_type;
    Button btn_submit;
    /**
     * Hold the selected student's keys, copied by spinner position from the parallel id lists.
     * They stay "" until a name is chosen, and they are sent exactly as they are.
     */
    String stud_id = "", admission_no = "";
    String staff_id = "";
    ProgressBar p_bar;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * listNames, listAdmissionId and listAdmissionNo are filled in the same loop, so index i in
     * each one is the same student. An insert into one list must be mirrored in the other two, or
     * the selection picks the wrong ids.
     */
    List<String> listNames;
    List<String> listAdmissionId;
    List<String> listAdmissionNo;
    /**
     * After the server entries are added, "Select Type" is inserted at index 0. The submit check
     * compares the selected type against that exact text.
     */
    List<String> listTypes;
    List<String> listSubject;
    Button view_tem_btn;
    /**
     * Stays empty until the template response has been parsed. It then supplies both the labels and
     * the text for the template dialog.
     */
    String[] tem_msg = new String[0];

    Button btn_select_image, btn_select_imageOne, btn_select_imageTwo;
    ImageView iv_notice_image, iv_notice_imageOne, iv_notice_imageTwo;
    /**
     * Slots "1", "2" and "3" fill these three strings, which are sent as photo1, photo2 and
     * photo3. A slot that is never confirmed is sent as "".
     */
    String encodedProfilePhotoString = "";
    String encodedProfilePhotoStringOne = "";
    String encodedProfilePhotoStringTwo = "";
    Uri selectedUri;
    /**
     * The most recently picked image, already scaled. All three slots share it, so the OK handler
     * encodes whatever was decoded for the dialog currently open.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before anything that touches views or preferences, because it assigns
        // every field those steps dereference.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        view_tem_btn = findViewById(R.id.view_tem_btn);
        setTitle("Activity");
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the name listener enables Submit, and nothing here disables it again.
        btn_submit.setEnabled(false);
        getDatalist();
        // The preference read is synchronous, so it does not wait for getDatalist's response even
        // though that request was started first.
        staff_id = preferences.getString("Teacher_id", "");


        // Each photo button passes the slot key that decides which preview and which encoded
        // string the picked image goes to.
        btn_select_imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        sp_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the parallel lists directly, because the adapter was given
                // listNames with no placeholder inserted.
                String sp_name_data = sp_name.getSelectedItem().toString();
                // When the placeholder text is selected, the type, subject and note fields are
                // hidden. Submit keeps whatever enabled state it already had.
                if (sp_name_data.equals("Select Student Names")) {
                    ll_subject.setVisibility(View.GONE);
                    ll_type.setVisibility(View.GONE);
                    et_note.setVisibility(View.GONE);
                } else {
                    ll_type.setVisibility(View.VISIBLE);
                    et_note.setVisibility(View.VISIBLE);
                    stud_id = "" + listAdmissionId.get(i);
                    admission_no = "" + listAdmissionNo.get(i);
                    btn_submit.setEnabled(true);
                }
                Log.i("Selected item : ", sp_name_data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first one that fails shows a toast and stops.
                // Only when all pass is the request sent. The subject comes from the free-text
                // field, not from sp_subject.
                if (sp_name.getSelectedItem().toString().equals("")) {
                    Toast.makeText(context, "Please Select Name", Toast.LENGTH_SHORT).show();
                } else if (subject_txt.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please Enter Subject", Toast.LENGTH_SHORT).show();
                } else if (sp_type.getSelectedItem().toString().equals("Select Type")) {
                    Toast.makeText(context, "Please Select Type", Toast.LENGTH_SHORT).show();
                } else if (et_note.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please Enter Note", Toast.LENGTH_SHORT).show();
                } else {
                    SendActivityData();
                }
            }
        });


        et_note.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true for DONE consumes the action after hiding the keyboard. Other actions
        // return false, so the default handling still runs.
        et_note.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =
                            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Runs at the same time as getDatalist. Both requests show and hide the same progress bar,
        // so whichever finishes first can hide it while the other is still loading.
        getTemplate();

        view_tem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Choose Template");
                // Choosing a template replaces the whole note text rather than appending to it.
                builder.setItems(tem_msg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        et_note.setText(tem_msg[which]);
                    }
                });
                AlertDialog dialog = builder.create();
                // The list view is fetched after create() so its divider can be styled before
                // show().
                ListView listView = dialog.getListView();
                listView.setDivider(new ColorDrawable(Color.LTGRAY));
                listView.setDividerHeight(2);
                dialog.show();
            }
        });

    }


    /**
     * Posts tem_type=act, collects each entry's "tem_msg" string in response order and then copies
     * them into the tem_msg array. If the JSON cannot be parsed, the array keeps its previous
     * value, which is empty on the first load.
     */
    public void getTemplate() {
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.tem_msg, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The progress bar is hidden before parsing starts, so it disappears even when
                    // the JSON that follows fails to parse.
                    p_bar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getTemplate");

                    ArrayList<String> tem = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        tem.add(obj.getString("tem_msg"));
                    }

                    // The array is sized to the number collected, so 3 templates give an array of
                    // length 3. An empty "getTemplate" array gives an empty dialog list, not null.
                    tem_msg = new String[tem.size()];

                    for (int j = 0; j < tem.size(); j++) {
                        tem_msg[j] = tem.get(j);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tem_type", "act");
                return params;
            }
        };
        // A 40000 ms timeout with 0 retries means the request is attempted exactly once and gives
        // up after 40 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    public void initView() {
        // context must be set before the preference lookup below, which uses it.
        context = this;
        sp_name = findViewById(R.id.sp_name);
        sp_type = findViewById(R.id.sp_type);
        sp_subject = findViewById(R.id.sp_subject);
        et_note = findViewById(R.id.et_note);
        ll_type = findViewById(R.id.ll_type);
        ll_subject = findViewById(R.id.ll_subject);
        btn_submit = findViewById(R.id.btn_submit);
        p_bar = findViewById(R.id.p_bar);
        listAdmissionId = new ArrayList<>();
        listAdmissionNo = new ArrayList<>();
        // Every later preference read, such as Teacher_id, the attendance* keys and activity_date,
        // comes from this default store. Missing keys fall back to "".
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        listNames = new ArrayList<>();
        listTypes = new ArrayList<>();
        listSubject = new ArrayList<>();
        btn_select_imageOne = (Button) findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = (Button) findViewById(R.id.btn_select_imageTwo);
        btn_select_image = (Button) findViewById(R.id.btn_select_image);
        iv_notice_imageOne = findViewById(R.id.iv_notice_imageOne);
        iv_notice_imageTwo = findViewById(R.id.iv_notice_imageTwo);
        iv_notice_image = findViewById(R.id.iv_notice_image);
        subject_txt = findViewById(R.id.subject_txt);
    }


    /**
     * One response carries three arrays: "student_names", "types" and "subjects". They are parsed
     * in that order, and each one fills its list and binds its adapter before the next array is
     * read.
     */
    public void getDatalist() {
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.urlActivityDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    p_bar.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);
                    JSONArray names = obj.getJSONArray("student_names");
                    for (int i = 0; i < names.length(); i++) {
                        JSONObject studObj = names.getJSONObject(i);
                        String adminId = studObj.getString("AdmissionID");
                        String adminNo = studObj.getString("AdmissionNo");
                        String name = studObj.getString("name");
                        // Appending all three values in one iteration keeps the parallel lists
                        // aligned by index.
                        listAdmissionId.add(adminId);
                        listAdmissionNo.add(adminNo);
                        listNames.add(name);
                    }


                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            context, android.R.layout.simple_spinner_item, listNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter makes the spinner select position 0, which runs the name
                    // listener for the first student.
                    sp_name.setAdapter(dataAdapter);


                    JSONArray typeObj = obj.getJSONArray("types");
                    for (int i = 0; i < typeObj.length(); i++) {
                        JSONObject type = typeObj.getJSONObject(i);
                        // The value is discarded, but getString still throws if "id" is missing.
                        // That throw aborts the rest of the parsing.
                        type.getString("id");
                        String type_name = type.getString("type");
                        listTypes.add(type_name);
                    }
                    listTypes.add(0, "Select Type");
                    ArrayAdapter<String> dataAdapterTypes = new ArrayAdapter<String>(
                            context, android.R.layout.simple_spinner_item, listTypes);
                    dataAdapterTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_type.setAdapter(dataAdapterTypes);


                    JSONArray SubObj = obj.getJSONArray("subjects");
                    for (int i = 0; i < SubObj.length(); i++) {
                        JSONObject subject = SubObj.getJSONObject(i);
                        String type_subs = subject.getString("subject");
                        listSubject.add(type_subs);
                    }
                    // Inserted after the loop, so the placeholder always sits at index 0 ahead of
                    // the server's subjects.
                    listSubject.add(0, "Select Subject");
                    ArrayAdapter<String> dataAdapterSubs = new ArrayAdapter<String>(
                            context, android.R.layout.simple_spinner_item, listSubject);
                    dataAdapterSubs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_subject.setAdapter(dataAdapterSubs);
                    // The same adapter backs both views, so the free-text subject suggestions also
                    // include the "Select Subject" placeholder.
                    subject_txt.setAdapter(dataAdapterSubs);

                } catch (Exception e) {
                    p_bar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                p_bar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // The class, section and medium filters are read from preferences each time the
                // request body is built.
                params.put("class_name", preferences.getString("attendanceClassName", ""));
                params.put("section", preferences.getString("attendanceSection", ""));
                params.put("medium", preferences.getString("attendanceMedium", ""));
                return params;
            }
        };
        // A 90-second timeout with no retries. Together with setShouldCache(false), every call is
        // one fresh attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }


    /**
     * Posts the current form state and images. The server must answer with a "success" field, and
     * only the string "1" counts as success.
     */
    public void SendActivityData() {
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_INSERT_ACTIVITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                p_bar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    if (success.equals("1")) {
                        // Only the note is cleared on success. The subject, type, selected student
                        // and encoded photos stay set, so the next submit sends them again.
                        et_note.setText("");
                        OpenDialog("Success", "Activity Sent Successfully");
                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A response without "success", or one that is not JSON, is only logged. The
                    // user gets neither a toast nor a dialog.
                    p_bar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                p_bar.setVisibility(View.GONE);
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // Volley calls getParams when it builds the body, so every field is read at send
                // time rather than when Submit was pressed.
                params.put("admissionId", stud_id);
                params.put("date", preferences.getString("activity_date", ""));
                params.put("type", sp_type.getSelectedItem().toString());
                // Every single quote in the note is doubled. For example, "it's done" is sent as
                // "it''s done".
                params.put("note", et_note.getText().toString().replaceAll("'", "''"));
                params.put("subject", subject_txt.getText().toString());
                params.put("staff_id", preferences.getString("Teacher_id", ""));
                params.put("admission_no", admission_no);
                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);
                // The user type is looked up through a new SessionManager each time the body is
                // built.
                params.put("user_type", new SessionManager(TeacherActivity.this).getUserType());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow closes the screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a modal message using the custom layout. Back presses and touches outside do not close
     * it, so only the OK button dismisses it.
     */
    public void OpenDialog(String title, String msg) {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvsure = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        tvsure.setText(title);
        tvMsg.setText(msg);
        dialog.show();
        // if button is clicked, close the custom dialog
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Storage permission is requested first. The picker opens only after permission is granted,
     * and a denial shows a toast listing the denied permissions.
     */
    private void showImagePicker(String imageType) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(context)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                Log.d("ted", "uri: " + uri);
                                Log.d("ted", "uri.getPath(): " + uri.getPath());
                                try {
                                    long imageSize = 0;
                                    File file = null;
                                    // A null MIME type, as with a plain file URI, means the size
                                    // is read from the file at the URI's path. Otherwise the size
                                    // comes from the provider's SIZE column.
                                    if (getContentResolver().getType(uri) == null) {
                                        file = new File(uri.getPath());
                                        imageSize = file.length();
                                    } else {
                                        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                                        int sizeIndex_size = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                        // The size is read from the first row of the query result,
                                        // so the cursor must be moved there first.
                                        returnCursor.moveToFirst();
                                        imageSize = returnCursor.getLong(sizeIndex_size);
                                        returnCursor.close();
                                    }
                                    // size limit in KB
                                    if (imageSize / 1024 <= 20000) {
                                        final Dialog dialog = new Dialog(context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_change_profile_photo);
                                        dialog.setCanceledOnTouchOutside(false);
                                        ImageView ivSelectedPhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                        Button dgBtnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                                        Button dgBtnOk = (Button) dialog.findViewById(R.id.dgBtnOk);
                                        // The full image is decoded and then scaled to fit within 900
                                        // by 900 pixels, keeping its aspect ratio. Any
                                        // failure here is caught below, and no dialog appears.
                                        bitmap = Utils.decodeWithin(context, uri, 900);

                                        selectedUri = uri;
                                        // A signature built from the current time makes Glide load
                                        // the URI fresh instead of reusing a cached result for the
                                        // same URI.
                                        Glide.with(context)
                                                .load(uri)
                                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                .into(ivSelectedPhoto);

                                        // Cancel dismisses the dialog without touching any slot.
                                        // The bitmap field still keeps this pick.
                                        dgBtnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dgBtnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The slot key selects the preview and the encoded
                                                // field. Each branch compresses the shared bitmap to
                                                // PNG and Base64-encodes it on the main thread. A
                                                // key other than "1" to "3" only closes the dialog.
                                                if (imageType.equals("1")) {
                                                    Glide.with(context)
                                                            .load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_image);
                                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                                    encodedProfilePhotoString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                                } else if (imageType.equals("2")) {
                                                    Glide.with(context)
                                                            .load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_imageOne);
                                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                                    encodedProfilePhotoStringOne = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                                } else if (imageType.equals("3")) {
                                                    Glide.with(context)
                                                            .load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_imageTwo);
                                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
                                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                                    encodedProfilePhotoStringTwo = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        // The width is set to fill the screen so the preview
                                        // dialog is not shrunk to the layout's minimum width.
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.show();

                                    } else {
                                        Toast.makeText(context, "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setTitle("Select Profile Photo")
                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                        .create();
                tedBottomPicker.show(getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };
        // Only WRITE_EXTERNAL_STORAGE is requested. The listener above decides whether the picker
        // appears or the denial toast is shown.
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Encodes the shared bitmap on a background thread into the first photo slot, using the same
     * PNG and Base64 steps as slot "1" in the picker. onPostExecute does nothing, so no view is
     * updated afterward.
     */
    private class EncodePhoto extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedProfilePhotoString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}

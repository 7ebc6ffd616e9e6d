/*
 * Lets a teacher assign homework to a class, section, medium and subject, with optional text and
 * up to three images. On creation one POST fetches the class, medium and section lists. Each list
 * fills a spinner whose first entry is a "Select ..." placeholder. Once both class and medium hold
 * real choices, a second request loads that pair's subjects. Each picked image is decoded,
 * PNG-compressed and kept as Base64 in one of three string fields. Submit checks every choice and
 * the text, then posts them with the stored teacher id, username, user type and the three image
 * strings, while one shared ProgressDialog field covers each request.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignHomeWorkActivity extends AppCompatActivity {
    Spinner sp_classname, sp_medium, sp_section, sp_subject;
    EditText et_homework_content;
    Button btn_submit, btn_select_image, btn_select_imageOne, btn_select_imageTwo;
    /**
     * Each list gets its "Select ..." placeholder at index 0 in initView, and server values are
     * appended after it, so position 0 never maps to real data.
     */
    List<String> listClass, listMedium, listSection, listSubject;
    Context context;
    /**
     * Replaced by every showprogressdialog call; each request's callbacks dismiss whatever dialog
     * this field holds when they run.
     */
    ProgressDialog pd;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Written by both the medium and class listeners, and read right away to decide whether
     * subjects can be loaded.
     */
    String selected_medium, selected_class;
    ImageView iv_notice_imageOne, iv_notice_imageTwo, iv_notice_image;
    /**
     * Holds the image decoded for the picker dialog now open; that dialog's OK handler compresses
     * it into the chosen photo slot.
     */
    Bitmap bitmap;
    Uri selectedUri;
    /**
     * The three strings start empty, so a submit without an image sends an empty value for that
     * photo. Slot "1" fills this one, "2" fills the One field and "3" fills the Two field.
     */
    String encodedProfilePhotoString = "";
    String encodedProfilePhotoStringOne = "";
    String encodedProfilePhotoStringTwo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_home_work);
        context = AssignHomeWorkActivity.this;
        // initView must run first: getData's response appends to the lists it creates and sets
        // adapters on the spinners it finds.
        initView();
        getData();

        setTitle("Homework");
        // The up arrow shown here is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The medium and class listeners run the same check, so subjects load as soon as both
        // spinners hold real entries, whichever spinner changed last. The placeholder test stops a
        // selection at position 0, such as the one set with a new adapter, from starting a
        // request.
        sp_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_medium = sp_medium.getSelectedItem().toString();
                selected_class = sp_classname.getSelectedItem().toString();
                if (!selected_medium.equals("Select Medium") && !selected_class.equals("Select Class")) {
                    getSubjectList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_classname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_medium = sp_medium.getSelectedItem().toString();
                selected_class = sp_classname.getSelectedItem().toString();
                if (!selected_class.equals("Select Class") && !selected_medium.equals("Select Medium")) {
                    getSubjectList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: class, section, medium, subject, then text. The first
                // failure shows its toast and nothing is sent. The null test covers a spinner with
                // no adapter, such as the subject spinner while its list is reloading.
                if (sp_classname.getSelectedItem() == null || sp_classname.getSelectedItem().toString().equals("Select Class")) {

                    Toast.makeText(context, "Select Class First", Toast.LENGTH_SHORT).show();

                } else if (sp_section.getSelectedItem() == null || sp_section.getSelectedItem().toString().equals("Select Section")) {
                    Toast.makeText(context, "Select Section First", Toast.LENGTH_SHORT).show();
                } else if (sp_medium.getSelectedItem() == null || sp_medium.getSelectedItem().toString().equals("Select Medium")) {
                    Toast.makeText(context, "Select Medium First", Toast.LENGTH_SHORT).show();
                } else if (sp_subject.getSelectedItem() == null || sp_subject.getSelectedItem().toString().equals("Select Subject")) {
                    Toast.makeText(context, "Select Subject First", Toast.LENGTH_SHORT).show();
                } else if (et_homework_content.length() == 0) {
                    Toast.makeText(context, "Enter Homework First", Toast.LENGTH_SHORT).show();
                } else {
                    assignHomeWork();
                }


            }
        });
        // Button to slot mapping: this button uses "2" and iv_notice_imageOne, the Two button uses
        // "3" and iv_notice_imageTwo, and btn_select_image uses "1" and iv_notice_image.
        btn_select_imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker("2");
            }
        });

        btn_select_imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker("3");
            }
        });
        btn_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicker("1");
            }
        });
    }

    /**
     * Builds a new spinner-style dialog on every call and stores it in pd for the callbacks to
     * dismiss.
     */
    private void showprogressdialog() {
        pd = new ProgressDialog(context);
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /**
     * Binds all views and sets up the four lists with their placeholders before any server data
     * arrives.
     */
    public void initView() {
        sp_classname = (Spinner) findViewById(R.id.sp_classname);
        sp_section = (Spinner) findViewById(R.id.sp_section);
        sp_medium = (Spinner) findViewById(R.id.sp_medium);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);
        et_homework_content = (EditText) findViewById(R.id.et_homework_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        listClass = new ArrayList<String>();
        // Read later in assignHomeWork for the "Teacher_id" and "UserName" values sent with each
        // homework.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        listMedium = new ArrayList<String>();
        listSection = new ArrayList<String>();
        listSubject = new ArrayList<String>();
        listClass.add(0, "Select Class");
        listMedium.add(0, "Select Medium");
        listSubject.add(0, "Select Subject");
        listSection.add(0, "Select Section");
        btn_select_imageOne = (Button) findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = (Button) findViewById(R.id.btn_select_imageTwo);
        btn_select_image = (Button) findViewById(R.id.btn_select_image);
        iv_notice_imageOne = (ImageView) findViewById(R.id.iv_notice_imageOne);
        iv_notice_imageTwo = (ImageView) findViewById(R.id.iv_notice_imageTwo);
        iv_notice_image = (ImageView) findViewById(R.id.iv_notice_image);
    }

    /**
     * Fetches classes, mediums and sections in one POST with no parameters. The response must hold
     * the arrays getClassDetails, getMedium and getSection, whose entries carry CLName, Medium and
     * section.
     */
    public void getData() {
        showprogressdialog();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GETCLASSES_MEDIUM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    pd.dismiss();
                    // A missing array or key throws, and the catch only logs it, so the spinners
                    // set up after that point keep no server entries.
                    JSONArray jsonArray = obj.getJSONArray("getClassDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassesMediumsPojo classesMediumsPojo = new ClassesMediumsPojo();
                        classesMediumsPojo.setClassName(jsonArray.getJSONObject(i).getString("CLName"));
                        // Server names go after the placeholder. For example, classes "5" and "6"
                        // give the list [Select Class, 5, 6].
                        listClass.add(jsonArray.getJSONObject(i).getString("CLName"));
                    }
                    JSONArray jsonArrayMedium = obj.getJSONArray("getMedium");
                    for (int i = 0; i < jsonArrayMedium.length(); i++) {
                        listMedium.add(jsonArrayMedium.getJSONObject(i).getString("Medium"));
                    }
                    JSONArray jsonArraySection = obj.getJSONArray("getSection");
                    for (int i = 0; i < jsonArraySection.length(); i++) {
                        listSection.add(jsonArraySection.getJSONObject(i).getString("section"));
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listClass);

                    dataAdapter.setDropDownViewResource
                            (android.R.layout.simple_spinner_dropdown_item);

                    // Setting the adapter selects position 0, the placeholder, so the listener
                    // does not load subjects yet.
                    sp_classname.setAdapter(dataAdapter);

                    ArrayAdapter dataAdaptersec=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listSection);

                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    sp_section.setAdapter(dataAdaptersec);

                    ArrayAdapter stringArrayAdapterMedium =new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,listMedium);

                    dataAdapter.setDropDownViewResource
                            (android.R.layout.simple_spinner_dropdown_item);

                    sp_medium.setAdapter(stringArrayAdapterMedium);




                } catch (Exception e) {
                    Log.e("Volley", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A 40000 ms timeout with 0 retries: a slow server gets one 40-second attempt, then the
        // error listener shows ConnectionFail.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley sends nothing until a request is queued; it is queued here through AppMainClass.
        AppMainClass.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Reloads subjects for the chosen class and medium. Clearing the list and removing the adapter
     * first means no subject from the previous pair can be submitted. While the request runs,
     * getSelectedItem returns null and submit shows "Select Subject First".
     */
    public void getSubjectList() {
        showprogressdialog();
        listSubject.clear();
        sp_subject.setAdapter(null);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_SUBJECT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    pd.dismiss();
                    JSONObject obj = new JSONObject(response);
                    // Each entry in getSubjectList must carry Subject_Name; a missing key drops
                    // into the catch and leaves the spinner without an adapter.
                    JSONArray jsonArray = obj.getJSONArray("getSubjectList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassesMediumsPojo classesMediumsPojo = new ClassesMediumsPojo();
                        String name = jsonArray.getJSONObject(i).getString("Subject_Name");

                        listSubject.add(name);
                    }
                    // The placeholder is put back at index 0 after the names, because clear
                    // removed the one added in initView. For example, Maths and Science give
                    // [Select Subject, Maths, Science].
                    listSubject.add(0, "Select Subject");
                    ArrayAdapter<String> dataAdapterSubject = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listSubject);

                    dataAdapterSubject.setDropDownViewResource
                            (android.R.layout.simple_spinner_dropdown_item);

                    sp_subject.setAdapter(dataAdapterSubject);

                } catch (Exception e) {
                    Log.e("Volley", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();

                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The values are read when Volley builds the body, so they reflect the spinners at
                // send time, not at the call.
                params.put("className", sp_classname.getSelectedItem().toString());
                params.put("medium", sp_medium.getSelectedItem().toString());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts the homework once submit's checks pass. The server must answer with a "success" field
     * equal to "success". Any other value shows "Could not submit", and a missing field throws
     * into the catch, which only logs.
     */
    public void assignHomeWork() {
        showprogressdialog();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_ASSIGN_HOMEWORK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);

                    pd.dismiss();
                    Log.i("sss", obj.toString());
                    if (obj.getString("success").equals("success")) {
                        // Only the text is cleared. The spinner choices and the three image
                        // strings stay, so a second submit reuses the same images unless new ones
                        // are picked.
                        et_homework_content.setText("");
                        OpenDialog("Success", "Homework Assigned Successfully");

                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    Log.e("Volley", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Each single quote is doubled before sending. For example, "Read Tom's notes"
                // becomes "Read Tom''s notes".
                params.put("questions", et_homework_content.getText().toString().replaceAll("'","''"));
                params.put("sec", sp_section.getSelectedItem().toString());
                params.put("std", sp_classname.getSelectedItem().toString());
                params.put("subject_name", sp_subject.getSelectedItem().toString());
                // Both values default to an empty string when the key is not in the default
                // preferences.
                params.put("addmission_id", preferences.getString("Teacher_id", ""));
                params.put("UserName", preferences.getString("UserName", ""));
                params.put("Medium", sp_medium.getSelectedItem().toString());
                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);
                SessionManager sessionManager = new SessionManager(AssignHomeWorkActivity.this);
                // The value SessionManager returns is sent unchanged as user_type.
                String role = sessionManager.getUserType();

                params.put("user_type",role);


                return params;
            }
        };
        // 90000 ms with no retries, longer than the 40 s used for the lists; this body can carry
        // up to three Base64 images.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Shows a blocking dialog with a title and message. Back and outside touches are disabled, so
     * only the OK button closes it.
     */
    public void OpenDialog(String status, String msg)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvalert = (TextView) dialog.findViewById(R.id.tvsure);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btn_ok= (Button)dialog.findViewById(R.id.btn_ok);
        tvalert.setText(status);
        tvmsg.setText(msg);
        dialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }
    /**
     * Asks for WRITE_EXTERNAL_STORAGE through TedPermission, and only on grant opens a bottom
     * picker that peeks to half the screen height. photoIndex ("1", "2" or "3") picks which
     * preview and Base64 field the confirmed image fills.
     */
    private void showImagePicker(final String photoIndex) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                new TedBottomPicker.Builder(AssignHomeWorkActivity.this.context)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(final Uri uri) {
                                Log.d("ted", "uri: " + uri);
                                Log.d("ted", "uri.getPath(): " + uri.getPath());

                                try {
                                    long fileSize = 0;

                                    // When the content resolver reports no MIME type, the uri path
                                    // is read as a plain file and File.length gives its size,
                                    // which is 0 if no file exists there. Otherwise the size comes
                                    // from the OpenableColumns.SIZE column of the query's first
                                    // row.
                                    if (AssignHomeWorkActivity.this.getContentResolver().getType(uri) == null) {
                                        fileSize = new File(uri.getPath()).length();
                                    } else {
                                        Cursor returnCursor = AssignHomeWorkActivity.this.getContentResolver().query(uri, null, null, null, null);
                                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                        returnCursor.moveToFirst();
                                        fileSize = (returnCursor.getLong(sizeIndex));
                                        returnCursor.close();
                                    }

                                    // Integer division rounds down, so the limit allows sizes
                                    // below 20001 KB. For example, 20,481,023 bytes gives 20000
                                    // and is accepted, while 20,481,024 bytes gives 20001 and is
                                    // rejected.
                                    long fileSizeInKB = fileSize / 1024;

                                    // Reject images larger than about 20 MB
                                    if (fileSizeInKB <= 20000)
                                    {


                                        final Dialog dialog = new Dialog(context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_change_profile_photo);
                                        dialog.setCanceledOnTouchOutside(false);

                                        ImageView ivSelectedPhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                        Button btnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                                        Button btnOk = (Button) dialog.findViewById(R.id.dgBtnOk);

                                        // Decoded when the preview opens, not on OK, and stored in
                                        // the shared field the OK handler compresses; the uri is
                                        // also kept in selectedUri.
                                        bitmap = Utils.decodeWithin(context, uri, 900);
                                        selectedUri = uri;
                                        // A signature built from the current time gives each load
                                        // its own Glide cache key, so the same uri is fetched
                                        // again rather than served from an earlier cached load.
                                        Glide.with(context).load(uri)
                                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                .into(ivSelectedPhoto);

                                        // Cancel leaves the slot's earlier preview and Base64
                                        // string as they were.
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Each branch shows the image in its slot's preview
                                                // and replaces that slot's string. PNG is lossless,
                                                // so Android ignores the quality value 60.
                                                // Base64.DEFAULT output contains line breaks.
                                                if (photoIndex.equals("1")) {
                                                    Glide.with(context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_image);
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                                    byte[] byte_arr = stream.toByteArray();
                                                    encodedProfilePhotoString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                                                } else if (photoIndex.equals("2")) {
                                                    Glide.with(context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_imageOne);
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                                    byte[] byte_arr = stream.toByteArray();
                                                    encodedProfilePhotoStringOne = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                                                } else if (photoIndex.equals("3")) {
                                                    Glide.with(context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                                            .into(iv_notice_imageTwo);
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                                                    byte[] byte_arr = stream.toByteArray();
                                                    encodedProfilePhotoStringTwo = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                                                }

                                                dialog.dismiss();
                                            }
                                        });
                                        // The width is set to fill the screen after the content
                                        // view is set; the dialog is then shown.
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.show();


                                    } else {
                                        Toast.makeText(context, "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    // Any failure, such as a query that returns no cursor, is only
                                    // printed; no dialog or toast appears and the slot is left as
                                    // it was.
                                    ex.printStackTrace();
                                }
                            }
                        }).setTitle("Select Profile Photo")
                        .setPeekHeight(AssignHomeWorkActivity.this.getResources().getDisplayMetrics().heightPixels / 2)
                        .create()
                        .show(getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Lists the refused permissions; the picker does not open.
                Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };


        // The permission check runs first, and the picker code in the listener above runs only
        // after it reports a grant.
        new TedPermission(this.context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();


    }

    /**
     * Encodes the shared bitmap into the first photo slot on a background thread, with the same
     * steps as the OK handler for slot "1"; onPostExecute does nothing more.
     */
    private class EncodePhoto extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
            byte[] byte_arr = stream.toByteArray();
            encodedProfilePhotoString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; any other item goes to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}

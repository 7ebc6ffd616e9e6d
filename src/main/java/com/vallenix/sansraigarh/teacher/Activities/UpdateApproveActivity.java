/*
 * Edits an existing activity entry: its note text and up to three photos, then posts the changes
 * to the server. The launching intent supplies said, the current note and three photo file names,
 * and existing photos are loaded with Glide from the ActivityImages base URL. Each select button
 * calls showImagePicker with a slot "1" to "3". That method checks storage permission, opens a
 * bottom picker, checks the file size and shows a preview dialog. Confirming the preview stores a
 * Base64 PNG in that slot's field. updateActivity then sends the note, said, all three encoded
 * strings and the session user name.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApproveActivity extends AppCompatActivity {
    Context context;

    Button update_btn, btn_select_image, btn_select_imageOne, btn_select_imageTwo;
    EditText et_notification;
    ImageView iv_notice_image, iv_notice_imageOne, iv_notice_imageTwo;
    Uri selectedUri;
    /**
     * Each slot stays "" until a new image is confirmed, and it is posted as is. A slot the user
     * never changes therefore goes out as an empty string.
     */
    String encodedProfilePhotoString = "", encodedProfilePhotoStringOne = "", encodedProfilePhotoStringTwo = "";
    /**
     * Shared between the picker callback, which decodes and scales it, and the OK button, which
     * compresses it. Picking another image before pressing OK overwrites it.
     */
    Bitmap bitmap;
    String said;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_approve);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        btn_select_image = findViewById(R.id.btn_select_image);
        btn_select_imageOne = findViewById(R.id.btn_select_imageOne);
        btn_select_imageTwo = findViewById(R.id.btn_select_imageTwo);
        iv_notice_image = findViewById(R.id.iv_notice_image);
        iv_notice_imageOne = findViewById(R.id.iv_notice_imageOne);
        iv_notice_imageTwo = findViewById(R.id.iv_notice_imageTwo);
        et_notification = findViewById(R.id.et_notification);
        update_btn = findViewById(R.id.btn_send);

        Intent i = getIntent();
        // Requires the intent to carry extras, because getExtras() is dereferenced directly; said
        // is kept so that getParams can send it back.
        said = i.getExtras().getString(idKey());
        String photo1 = i.getExtras().getString("photo1");
        String photo2 = i.getExtras().getString("photo2");
        String photo3 = i.getExtras().getString("photo3");
        // Glide is skipped only when the extra is exactly the empty string; otherwise the file
        // name is appended to the base URL.
        if (!"".equals(photo1)) {
            Glide.with(context)
                    .load(imageBase() + photo1)
                    .dontAnimate()
                    .into(iv_notice_image);
        }

        if (!"".equals(photo2)) {
            Glide.with(context)
                    .load(imageBase() + photo2)
                    .dontAnimate()
                    .into(iv_notice_imageOne);
        }

        if (!"".equals(photo3)) {
            Glide.with(context)
                    .load(imageBase() + photo3)
                    .dontAnimate()
                    .into(iv_notice_imageTwo);
        }
        et_notification.setText(i.getExtras().getString(textKey()));

        // Slot numbers map to views and fields as follows: "1" to iv_notice_image and photo1, "2"
        // to iv_notice_imageOne and photo2, "3" to iv_notice_imageTwo and photo3.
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
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateActivity();
            }
        });

    }

    /*
     * What this screen edits. UpdateNotificationActivity and UpdateHomeworkApActivity edit a
     * notification and a homework the same way, under their own names.
     */

    /** The extra, and the posted field, that names the item. */
    protected String idKey() {
        return "said";
    }

    /** The extra, and the posted field, that holds its text. */
    protected String textKey() {
        return "note";
    }

    protected String imageBase() {
        return WebUtil.ActivityImages;
    }

    protected String updateUrl() {
        return WebUtil.Update_ACTIVITY;
    }

    /** The approval list that a saved change returns to. */
    protected Class<?> listScreen() {
        return ApproveActivityList.class;
    }

    /**
     * slot is final because it is read inside nested anonymous callbacks that run later: the
     * permission result, the image selection and the OK click.
     */
    private void showImagePicker(final String slot) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(UpdateApproveActivity.this.context)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(final Uri uri) {
                                long fileSize = 0;

                                Log.d("ted", "uri: " + uri);
                                Log.d("ted", "uri.getPath(): " + uri.getPath());
                                try {


                                    ContentResolver cR = getContentResolver();
                                    String type = cR.getType(uri);

                                    // With no MIME type the uri is treated as a plain file path
                                    // and sized with File.length(). Otherwise the size comes from
                                    // the OpenableColumns.SIZE column of a content-resolver query.
                                    if (type == null) {
                                        String filePath = uri.getPath();
                                        fileSize = new File(filePath).length();
                                    } else {
                                        Cursor returnCursor =
                                                getContentResolver().query(uri, null, null, null, null);
                                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                        returnCursor.moveToFirst();
                                        fileSize = returnCursor.getLong(sizeIndex);
                                        returnCursor.close();

                                    }


                                    // size in KB, roughly 20 MB limit
                                    if (fileSize / 1024 <= 20000) {
                                        final Dialog dialog = new Dialog(UpdateApproveActivity.this.context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_change_profile_photo);
                                        dialog.setCanceledOnTouchOutside(false);

                                        ImageView ivSelectedProfilePhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);
                                        Button dgBtnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                                        Button dgBtnOk = (Button) dialog.findViewById(R.id.dgBtnOk);

                                        // The whole stream is decoded first, then scaled to fit
                                        // within 900 by 900 keeping the aspect ratio; a 1200 by
                                        // 800 photo ends up 900 by 600.
                                        bitmap = Utils.decodeWithin(UpdateApproveActivity.this.context, uri, 900);


                                        selectedUri = uri;

                                        // A signature built from the current time gives Glide a
                                        // new cache key on each load, so the same uri picked again
                                        // is drawn fresh instead of from cache.
                                        Glide.with(UpdateApproveActivity.this.context).load(uri)
                                                .signature(new StringSignature(String.valueOf(System
                                                        .currentTimeMillis()))).into(ivSelectedProfilePhoto);


                                        dgBtnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dgBtnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Encoding happens only when OK is pressed, so
                                                // cancelling the dialog leaves the slot's earlier
                                                // string and preview untouched.
                                                if (slot.equals("1")) {
                                                    Glide.with(UpdateApproveActivity.this.context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(iv_notice_image);

                                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                    // PNG is lossless, so Android ignores the quality
                                                    // value 60 here; the size of the output depends only
                                                    // on the bitmap scaled to fit within 900 by 900.
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                                                    byte[] imageBytes = bos.toByteArray();
                                                    // Base64.DEFAULT wraps the output with line breaks,
                                                    // and those breaks are part of the posted value.
                                                    encodedProfilePhotoString = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                                } else if (slot.equals("2")) {
                                                    Glide.with(UpdateApproveActivity.this.context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(iv_notice_imageOne);
                                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                                                    byte[] imageBytes = bos.toByteArray();
                                                    encodedProfilePhotoStringOne = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                                } else if (slot.equals("3")) {
                                                    Glide.with(UpdateApproveActivity.this.context).load(uri)
                                                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(iv_notice_imageTwo);
                                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                                                    byte[] imageBytes = bos.toByteArray();
                                                    encodedProfilePhotoStringTwo = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                                                }

                                                dialog.dismiss();
                                            }
                                        });
                                        // Set after setContentView so the dialog spans the full
                                        // screen width.
                                        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.show();
                                    } else {
                                        Toast.makeText(UpdateApproveActivity.this.context, "Please select photo less than 20 MB in size.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                        })
                        .setTitle("Select Profile Photo")
                        .setPeekHeight(UpdateApproveActivity.this.getResources().getDisplayMetrics().heightPixels / 2).create();
                tedBottomPicker.show(UpdateApproveActivity.this.getSupportFragmentManager());


            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                Toast.makeText(UpdateApproveActivity.this.context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

            }
        };

        // The picker is built only inside onPermissionGranted, so nothing opens until the storage
        // permission is granted; a denial shows a toast listing the denied permissions.
        new TedPermission(this.context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


    public void updateActivity() {

        // Created per call and captured by the listeners so that each request dismisses its own
        // dialog.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Updating...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, updateUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("sss", jsonObject.toString());
                            // On success "1" the list screen is started on top of this one; this
                            // activity is not finished.
                            if (jsonObject.getString("success").equals("1")) {
                                Toast.makeText(UpdateApproveActivity.this, "Notification Sent", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(UpdateApproveActivity.this, listScreen()));

                            }
                            progressDialog.dismiss();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(UpdateApproveActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each single quote is doubled before sending; for example "Ram's" becomes
                // "Ram''s".
                params.put(textKey(), et_notification.getText().toString().replaceAll("'", "''"));
                params.put(idKey(), said);

                params.put("photo1", encodedProfilePhotoString);
                params.put("photo2", encodedProfilePhotoStringOne);
                params.put("photo3", encodedProfilePhotoStringTwo);

                // The sender name comes from a new SessionManager at the moment the request body
                // is built.
                params.put("name", new SessionManager(context).getUserName());
                return params;
            }
        };
        // A 40-second timeout with zero retries, so the update POST is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

}

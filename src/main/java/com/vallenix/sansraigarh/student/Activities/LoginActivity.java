/*
 * Signs a student or staff member in by mobile number and password. onCreate first skips straight
 * to the student or teacher home screen when SessionManager already reports a login, then wires
 * the login button, whose input checks lead to LoginToApp posting the credentials with Volley. A
 * successful reply is cached in the default SharedPreferences, and each account in its
 * login_detail array is either signed in at once, when there is exactly one, or gathered into
 * mAppList for showondialog, whose AppAdapter rows sign in the picked account on tap. Both sign-in
 * paths write the same preference keys and SessionManager values, then open a home screen and
 * finish this activity.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.student.ModelClasses.ListPojoStud;
import com.vallenix.sansraigarh.teacher.TeacherHomeActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.StringSignature;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the view references, the preferences editor shared by both sign-in paths, and the account
 * list that backs the picker dialog.
 */
public class LoginActivity extends AppCompatActivity {
    Button btn_login, btn_forgotpassword ;
    EditText etmobileno, etpassword ;
    Context ctx;
    Context context;
    /**
     * Accounts from the last multi-account reply, read by AppAdapter; it must be filled before
     * showondialog binds the adapter.
     */
    private List<ListPojoStud> mAppList;
    ListView mListView ;
    private AppAdapter mAdapter;
    /**
     * Reassigned by showondialog, so a row tap in AppAdapter dismisses whichever dialog this field
     * holds at that moment.
     */
    Dialog dialog ;
    SharedPreferences  preferences ;
    SharedPreferences.Editor  editor;
    /**
     * Spinner shown while the login request is in flight; both the success and the error listener
     * dismiss it.
     */
    KProgressHUD hud;


    /**
     * Request code passed with the runtime camera permission request.
     */
    int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    /**
     * bindviews runs before anything else because the session check, the click listener and the
     * network callbacks all use the fields it sets. When a login is already saved, startActivity
     * and finish are called, but the rest of onCreate still runs to its end.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setBackgroundDrawableResource(R.drawable.login_back);
        bindviews();


        // A saved login status routes straight to a home screen: login-as "s" opens HomeActivity,
        // and any other value opens TeacherHomeActivity.
        if (new SessionManager(LoginActivity.this).getLoginStatus()) {
            if (new SessionManager(LoginActivity.this).getLoginAs().equalsIgnoreCase("s")) {

                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();

            } else {
                startActivity(new Intent(LoginActivity.this, com.vallenix.sansraigarh.teacher.TeacherHomeActivity.class));
                finish();
            }
        }


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile field must hold exactly 10 characters, so 9 or 11 characters both
                // show the toast; the password only has to be non-empty. Only when both checks
                // pass does LoginToApp run.
                if (etmobileno.getText().toString().length() > 10 || etmobileno.getText().length() < 10)
                    Toast.makeText(ctx, "please enter Valid Mobile no", Toast.LENGTH_SHORT).show();
                else if (etpassword.getText().toString().length() == 0)
                    Toast.makeText(ctx, "please enter Password", Toast.LENGTH_SHORT).show();

                else
                    LoginToApp();
            }
        });


        // On API level M and later the camera permission is requested at runtime when it is not
        // already granted; the answer arrives in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

    /**
     * Sets up the two context fields, the preferences editor, the progress HUD, the empty account
     * list with its adapter and the login form views.
     */
    private void bindviews() {
        ctx = LoginActivity.this;
        context = LoginActivity.this;
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        dialog = new Dialog(LoginActivity.this);
        dialog.setContentView(R.layout.dialog_login);
        lv_login = (ListView) dialog.findViewById(R.id.lv_login);

        hud = KProgressHUD.create(ctx)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Login in progress")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        loginDetailPojoList = new ArrayList<>();
        mAdapter = new AppAdapter();
        mAppList = new ArrayList<ListPojoStud>();
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_forgotpassword = (Button) findViewById(R.id.btn_forgotpassword);
        etmobileno = (EditText) findViewById(R.id.etmobileno);
        etpassword = (EditText) findViewById(R.id.etpassword);
        etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());


    }

    ListView lv_login ;
    List<LoginDetailPojo> loginDetailPojoList ;

    /**
     * Posts the mobile number, the password and the stored Firebase token to the login URL; Volley
     * delivers the reply to these listeners. A success value of "1" leads to sign-in, any other
     * value shows the incorrect-credentials toast, and a malformed body or non-numeric fee text
     * lands in the catch, which toasts the exception text.
     */
    public void LoginToApp() {

        hud.show();
        StringRequest request = new StringRequest(Request.Method.POST, com.vallenix.sansraigarh.WebUrl.WebUtil.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    hud.dismiss();
                    JSONObject object = new JSONObject(response);
                    // success is compared as the string "1", so a reply carrying a different value
                    // counts as a failed login.
                    if (object.getString("success").equals("1")) {

                        // The raw reply is stored under "jsonobj" before the array is parsed, so
                        // it is kept even if a later field lookup throws.
                        editor.putString("jsonobj",String.valueOf(response)).commit();
                        JSONArray jsonArray = object.getJSONArray("login_detail");

                        // Cleared so a second login attempt does not add to accounts left over
                        // from an earlier reply.
                        mAppList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject myclass = jsonArray.getJSONObject(i);

                            // Each getString throws JSONException when its key is missing, which
                            // ends the loop and goes to the catch below.
                            final String student_staff_id = myclass.getString("admission_staff_id");
                            final String login_as = myclass.getString("login_as");
                            final String profile_pic = myclass.getString("profile_pic");
                            final String name = myclass.getString("Name");
                            final String user_type = myclass.getString("user_type");
                            final String profile_st = myclass.getString("profile_st");

                            // bal_fee and min_bal arrive as text; Integer.parseInt throws
                            // NumberFormatException on blank or decimal text such as "12.5", and
                            // the catch turns that into a toast.
                            int bal_Fee = Integer.parseInt(myclass.getString("bal_fee"));
                            int min_bal = Integer.parseInt(myclass.getString("min_bal"));
                            // These session values are written once per account in the array, so
                            // with several accounts the last entry's profile_st, facebook and
                            // utube values remain.
                            new SessionManager(LoginActivity.this).setProfileSt(profile_st);

                            new SessionManager(LoginActivity.this).setFacebook(myclass.getString("facebook"));
                            new SessionManager(LoginActivity.this).setYoutube(myclass.getString("utube"));

                            new SessionManager(LoginActivity.this).setPassword(etpassword.getText().toString());
                            new SessionManager(LoginActivity.this).setMobile(etmobileno.getText().toString());


                            Log.d("iss",profile_pic);


                            // Exactly one account signs in at once; otherwise each account is
                            // collected and the picker opens after the loop. An empty array adds
                            // nothing yet still opens the picker, with an empty list.
                            if (jsonArray.length() == 1)
                            {

                                editor.putString("loginSuccess", "true").commit();
                                if (login_as.equals("s"))
                                {
                                    Log.d("iss","bal="+bal_Fee+" min="+min_bal+" id="+student_staff_id);
                                    // A student goes on only when min_bal is greater than bal_fee:
                                    // min_bal 500 with bal_fee 200 signs in, while bal_fee 500
                                    // with min_bal 500 shows the fees-due alert and leaves the
                                    // user here with no login status saved.
                                    if(min_bal > bal_Fee) {
                                        editor.putString("student_id", student_staff_id).commit();
                                        editor.putString("islogin", "s").commit();
                                        editor.putString("Name", name).commit();
                                        new SessionManager(LoginActivity.this).setLoginAs(login_as);
                                        new SessionManager(LoginActivity.this).setUserId(student_staff_id);
                                        new SessionManager(LoginActivity.this).setUserName(name);
                                        new SessionManager(LoginActivity.this).setProfilePic(profile_pic);
                                        // This saved status is what makes the next onCreate skip
                                        // the login screen.
                                        new SessionManager(LoginActivity.this).setLoginStatus(true);
                                        new SessionManager(LoginActivity.this).setPassword(etpassword.getText().toString());

                                        Toast.makeText(context, "Login Success", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(context, HomeActivity.class));
                                        finish();
                                    }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                        builder.setTitle("Fees Info ");
                                        builder.setMessage("School Fees Due, Kindly Clear the outstandings");
                                        builder.show();
                                    }
                                }
                                else
                                {
                                    // Any login_as other than "s" takes the staff path, which also
                                    // writes the password to preferences and the user_type to
                                    // SessionManager.
                                    editor.putString("Teacher_id", student_staff_id).commit();
                                    editor.putString("islogin", "t").commit();
                                    editor.putString("teacher_pic", profile_pic).commit();
                                    editor.putString("password", etpassword.getText().toString()).commit();
                                    editor.putString("Name", name).commit();
                                    new SessionManager(LoginActivity.this).setLoginAs(login_as);
                                    new SessionManager(LoginActivity.this).setUserId(student_staff_id);
                                    new SessionManager(LoginActivity.this).setUserName(name);
                                    new SessionManager(LoginActivity.this).setProfilePic(profile_pic);
                                    new SessionManager(LoginActivity.this).setLoginStatus(true);
                                    new SessionManager(LoginActivity.this).setPassword(etpassword.getText().toString());
                                    new SessionManager(LoginActivity.this).setUserType(user_type);

                                    Toast.makeText(context, "Login Success", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(context, TeacherHomeActivity.class));
                                    finish();
                                }
                            }
                            else {

                                // Each entry keeps the typed password and both fee figures, so the
                                // picker can repeat the same fee check for the chosen student.
                                mAppList.add(new ListPojoStud(student_staff_id, login_as, profile_pic, etpassword.getText().toString(), name,user_type,bal_Fee,min_bal));
                            }
                        }

                        // several accounts share this login: let the user pick one
                        if(jsonArray.length()!=1)
                            showondialog();

                    } else {
                        // Reached when success is anything but "1".
                        Toast.makeText(context, " Incorrect Mobile Number Or Password ", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();

                    Toast.makeText(ctx, "" + e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is dismissed on network failure too, and the Volley error message is
                // shown as the toast.
                hud.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            // Volley calls this while building the POST body, so the fields are read at send time;
            // both values are trimmed before sending.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile_no", etmobileno.getText().toString().trim());
                map.put("password", etpassword.getText().toString().trim());
                map.put("fb_token",new SessionManager(LoginActivity.this).getFireBaseID());

                return map;
            }
        };
        // 40-second timeout with zero retries, so a timed-out POST is not sent again; the backoff
        // multiplier has no effect with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1f));

        // Queued on the request queue held by the AppMainClass instance.
        AppMainClass.getInstance().addToReqQueue(request);
    }





    /**
     * Builds a new Dialog over the dialog_students layout, binds its liststudents ListView to
     * mAdapter and shows it. Touches outside do not close it, so the user picks an account from
     * the list.
     */
    private void showondialog ()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(LoginActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dialog_students, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        dialog = new Dialog(LoginActivity.this);
        // title-less dialog with a transparent background
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layoutInflater.inflate(R.layout.dialog_students, null));
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.create();
        // The list is looked up inside the dialog's own content view, since that is the view being
        // shown.
        mListView = (ListView) dialog.findViewById(R.id.liststudents);
        mListView.setAdapter(mAdapter);
        dialog.show();
    }

    /**
     * Shows one row per mAppList entry with picture and name; tapping a row runs the same sign-in
     * steps as the single-account path for that entry.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public ListPojoStud getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row view is inflated only when nothing can be recycled; ViewHolder stores
            // itself as the view's tag, so a recycled view already carries its holder.
            if (view == null) {
                view = View.inflate(LoginActivity.this, R.layout.studentrow, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();

            final ListPojoStud item = getItem(position);
            // The signature is the current time, so Glide sees a new cache key on each bind and
            // loads the picture again every time the row is drawn.
            Glide.with(LoginActivity.this)
                    .load(item.getProfile_pic())
                    .priority(Priority.IMMEDIATE)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(holder.ivstudimage);
            holder.tvstudname.setText(""+item.getName());

            // A new listener is set on every bind so a recycled row acts for the item now shown in
            // it.
            holder.ll_acccountrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The picker closes before the fee check, so a refused student sees the
                    // fees-due alert with the picker already gone.
                    dialog.dismiss();
                    editor.putString("loginSuccess", "true").commit();


                    if (item.getLogin_as().equals("s"))
                    {

                        // Same rule as the single-account path: sign-in goes on only when min_bal
                        // exceeds bal_fee.
                        if(item.getMin_bal() > item.getBal_fee()) {
                            editor.putString("student_id", item.getAdmission_staff_id()).commit();
                            editor.putString("islogin", "s").commit();
                            editor.putString("student_pic", item.getProfile_pic()).commit();
                            editor.putString("password", etpassword.getText().toString()).commit();
                            editor.putString("Name", item.getName()).commit();
                            new SessionManager(LoginActivity.this).setLoginAs("s");
                            new SessionManager(LoginActivity.this).setUserId(item.getAdmission_staff_id());
                            new SessionManager(LoginActivity.this).setUserName(item.getName());
                            new SessionManager(LoginActivity.this).setProfilePic(item.getProfile_pic());
                            new SessionManager(LoginActivity.this).setLoginStatus(true);
                            new SessionManager(LoginActivity.this).setPassword(etpassword.getText().toString());

                            Toast.makeText(context, "Login Success", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(context, HomeActivity.class));
                            finish();
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Fees Info ");
                            builder.setMessage("School Fees Due, Kindly Clear the outstandings");
                            builder.show();
                        }
                    }
                    else
                    {
                        // Any entry not marked "s" is handled as staff, and login-as is saved as
                        // "t" regardless of the server value; onCreate routes any non-"s" value to
                        // the teacher home screen.
                        editor.putString("Teacher_id", item.getAdmission_staff_id()).commit();
                        editor.putString("islogin", "t").commit();
                        editor.putString("teacher_pic", item.getProfile_pic()).commit();
                        editor.putString("password", etpassword.getText().toString()).commit();
                        editor.putString("Name", item.getName()).commit();
                        new SessionManager(LoginActivity.this).setUserType(item.getUser_type());
                        new SessionManager(LoginActivity.this).setLoginAs("t");
                        new SessionManager(LoginActivity.this).setUserId(item.getAdmission_staff_id());
                        new SessionManager(LoginActivity.this).setUserName(item.getName());
                        new SessionManager(LoginActivity.this).setProfilePic(item.getProfile_pic());
                        new SessionManager(LoginActivity.this).setLoginStatus(true);

                        Toast.makeText(context, "Login Success", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(context, TeacherHomeActivity.class));
                        finish();
                    }

                }
            });

            return view;
        }

        /**
         * Caches the three row views so getView avoids repeated view lookups on recycled rows.
         */
        class ViewHolder {
            TextView tvstudname;
            CircleImageView ivstudimage;
            LinearLayout ll_acccountrow ;

            public ViewHolder(View view) {
                tvstudname = (TextView) view.findViewById(R.id.tvstudname);
                ivstudimage = (CircleImageView) view.findViewById(R.id.ivstudimage);
                ll_acccountrow = (LinearLayout) view.findViewById(R.id.ll_acccountrow);
                view.setTag(this);
            }
        }

    }


}

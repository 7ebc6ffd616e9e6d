package com.vallenix.sansraigarh.student.Activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.Classes.Utils;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.CustomExpandAdapter;
import com.vallenix.sansraigarh.student.Adapter.SampleTO;
import com.vallenix.sansraigarh.student.Adapter.StringsSpinnerAdapter;
import com.vallenix.sansraigarh.student.Adapter.UserIconAdapter;
import com.vallenix.sansraigarh.student.Fragment.HomeFragment;
import com.vallenix.sansraigarh.teacher.TeacherHomeActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    List<SampleTO> listParent;
    HashMap<String, List<String>> listDataChild;
    TextView tv_parentname;
    ProgressDialog pd;
    List<String> childid, childname, childimage;
    String firebase_id = "";
    String ver = "0.0";
    List<String> childStandardId;
    List<String> childSectionId;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Spinner sp_childnames;

    CircleImageView civ_childimage, civ_childimage1,civ_childimage2;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private LinearLayout navDrawerView;
    Cursor cursor;
    CustomExpandAdapter customAdapter;
    private int selectedPosition;
    private int lastExpandedPosition = -1;
    org.json.JSONObject response = null;
    org.json.JSONArray jsonArray = null;
    String youtubelink = "";
    String facebooklink = "";
    String payonline = "";
    String contactus = "";
    String schoolsite = "";
    String twitter_link = "";
    String linkedin = "";
    String unread_count = "0";
    String unread_homework = "0";
    String unread_activity = "0";
    Dialog dialog;
    private String[] notice_array;
    List<String> account_name,user_icon_addr;
    StringsSpinnerAdapter accountAdapter;
    StringsSpinnerAdapter childadaptor;
    CircleImageView spinner_top;
    UserIconAdapter userIconAdapter;
    private AppAdapter mAdapter;
    int nav_st=0;
    ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initialiseview();
        initiaselistitems();
        intialisedrawer();
        if (savedInstanceState == null) {
            selectItem(0);
        }
    getUnreadNotificationCount();
        sp_childnames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Glide.with(HomeActivity.this).load(childimage.get(position)).into(civ_childimage);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String welcome = "<font color='grey'>Welcome</font>    <font color='red'>" + new SessionManager(this).getUserName() + "</font>";
        tv_parentname.setText(Html.fromHtml(welcome), TextView.BufferType.SPANNABLE);

        tv_parentname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mDrawerLayout.closeDrawer(navDrawerView);
                Log.v("xxxxxxx", "tv_parentname  ");
            }
        });
        account_name = new ArrayList<>();
        try {
            response = new org.json.JSONObject(preferences.getString("jsonobj", "{}"));
            jsonArray = response.getJSONArray("login_detail");

        } catch (org.json.JSONException e) {
            e.printStackTrace();
            jsonArray = new org.json.JSONArray(); // no account list kept: none to switch to
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String name = null;
            try {
                name = jsonArray.getJSONObject(i).getString("Name");
                if(jsonArray.getJSONObject(i).getString("login_as").equals("t")){
                    Log.d("iss","inside f Called");
                    civ_childimage1.setVisibility(View.VISIBLE);
                    new MyTask2().execute(jsonArray.getJSONObject(i).getString("profile_pic"));
                    Log.d("iss","inside e Called");
                }else if (!(new SessionManager(this).getUserId().equals(jsonArray.getJSONObject(i).getString("admission_staff_id")))){
                    civ_childimage1.setVisibility(View.VISIBLE);
                    new MyTask2().execute(jsonArray.getJSONObject(i).getString("profile_pic"));

                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            account_name.add(name);
        }
        accountAdapter = new StringsSpinnerAdapter(this, account_name);
        sp_childnames.setAdapter(accountAdapter);
        Log.i("Account Name S:", preferences.getString("Name", ""));
        Log.i("Account Name P:", "" + account_name.indexOf(preferences.getString("Name", "")));
        sp_childnames.setSelection(account_name.indexOf(preferences.getString("Name", "")));
        sp_childnames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!(position == account_name.indexOf(preferences.getString("Name", "")))) {
                    try {
                        Log.i("login with", "onItemSelected: " + jsonArray.getJSONObject(position).getString("login_as"));
                        if (jsonArray.getJSONObject(position).getString("login_as").equals("s")) {

                            try {
                                editor.putString("student_id", jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                editor.putString("islogin", jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic", jsonArray.getJSONObject(position).getString("profile_pic")).commit();
                                editor.putString("Name", jsonArray.getJSONObject(position).getString("Name")).commit();
                                new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                                finish();
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                editor.putString("Teacher_id", jsonArray.getJSONObject(position).getString("admission_staff_id")).commit();
                                editor.putString("islogin", jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic", jsonArray.getJSONObject(position).getString("profile_pic")).commit();
                                editor.putString("Name", jsonArray.getJSONObject(position).getString("Name")).commit();
                                new SessionManager(HomeActivity.this).setUserType(jsonArray.getJSONObject(position).getString("user_type"));
                                new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(position).getString("Name"));

                                startActivity(new Intent(HomeActivity.this, TeacherHomeActivity.class));
                                finish();
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getWebsiteList();

        firebase_id = new SessionManager(this).getFireBaseID();
        updateFirebaseId(firebase_id);
    if(jsonArray!=null){
        if(jsonArray.length()>1){
            civ_childimage1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        x = motionEvent.getX();
                        y = motionEvent.getY();
                        LinearLayout.LayoutParams view1Params = (LinearLayout.LayoutParams) civ_childimage1.getLayoutParams();
                        view1Params.width = dpToPx(50, HomeActivity.this);
                        view1Params.height = dpToPx(75, HomeActivity.this);
                        view1Params.leftMargin = dpToPx(0, HomeActivity.this);
                        civ_childimage1.setLayoutParams(view1Params);
                        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(civ_childimage1, "x", x - 40);
                        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(civ_childimage1, "y", y - 40);
                        AnimatorSet animatorSet1 = new AnimatorSet();
                        animatorSet1.playTogether(animatorX1, animatorY1);
                        animatorSet1.start();
                        LinearLayout.LayoutParams view2Params = (LinearLayout.LayoutParams) civ_childimage.getLayoutParams();
                        view2Params.width = dpToPx(50, HomeActivity.this);
                        view2Params.height = dpToPx(50, HomeActivity.this);
                        view2Params.leftMargin = dpToPx(12, HomeActivity.this);
                        civ_childimage.setLayoutParams(view2Params);
                        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(civ_childimage, "x", x + 160);
                        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(civ_childimage, "y", y - 40);
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.playTogether(animatorX2, animatorY2);
                        animatorSet2.start();
            for(int i=0;i<jsonArray.length();i++){
                try {
                    if(jsonArray.getJSONObject(i).getString("login_as").equals("t")){
                        try {
                            editor.putString("Teacher_id", jsonArray.getJSONObject(i).getString("admission_staff_id")).commit();
                            editor.putString("islogin", jsonArray.getJSONObject(i).getString("login_as"));
                            editor.putString("student_pic", jsonArray.getJSONObject(i).getString("profile_pic")).commit();
                            editor.putString("Name", jsonArray.getJSONObject(i).getString("Name")).commit();
                            new SessionManager(HomeActivity.this).setUserType(jsonArray.getJSONObject(i).getString("user_type"));
                            new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(i).getString("admission_staff_id"));
                            new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(i).getString("login_as"));
                            new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(i).getString("profile_pic"));
                            new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(i).getString("Name"));
                            startActivity(new Intent(HomeActivity.this, TeacherHomeActivity.class));
                            finish();
                            return true;
                        } catch (org.json.JSONException e1) {
                            e1.printStackTrace();
                        }
                    }else{
                        if(!(new SessionManager(HomeActivity.this).getUserId().trim()).equals(jsonArray.getJSONObject(i).getString("admission_staff_id").trim())){
                            editor.putString("student_id", jsonArray.getJSONObject(i).getString("admission_staff_id"));
                            editor.putString("islogin", jsonArray.getJSONObject(i).getString("login_as"));
                            editor.putString("student_pic", jsonArray.getJSONObject(i).getString("profile_pic")).commit();
                            editor.putString("Name", jsonArray.getJSONObject(i).getString("Name")).commit();
                            new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(i).getString("admission_staff_id"));
                            new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(i).getString("login_as"));
                            new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(i).getString("profile_pic"));
                            new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(i).getString("Name"));
                            new SessionManager(HomeActivity.this).setLoginStatus(true);
                            startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                            finish();
                            return true;
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
                    }
                    return true;
                }
            });
        }
    }else{
        Log.d("iss","hide");
        civ_childimage1.setVisibility(View.GONE);
    }

    }


     public void getUnreadNotificationCount() {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.GET_UNREAD_NOTIFICATIONS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject res = new JSONObject(response);

                    unread_count = res.getString("unread_count");
                    unread_homework = res.getString("unread_homework");
                    unread_activity = res.getString("unread_activity");
                    String AdmissionNo = res.getString("AdmissionNo");
                    String ENClass = res.getString("ENClass");
                    String StudentFN = res.getString("StudentFN");
                    String StudentMN = res.getString("StudentMN");
                    String StudentLN = res.getString("StudentLN");
                    String Section = res.getString("Section");
                    String Medium = res.getString("Medium");
                    new SessionManager(HomeActivity.this).setClassName(ENClass);
                    new SessionManager(HomeActivity.this).setUserName(StudentFN);
                    new SessionManager(HomeActivity.this).setSection(Section);
                    new SessionManager(HomeActivity.this).setMedium(Medium);
                    new SessionManager(HomeActivity.this).setAdmissionNo(AdmissionNo);
                    Log.d("iss", "count=" + unread_count + " " + unread_homework + " " + unread_activity);


                    Bundle bundle = new Bundle();
                    bundle.putString("unread_count", unread_count);
                    bundle.putString("unread_homework", unread_homework);
                    bundle.putString("unread_activity", unread_activity);
                    HomeFragment fragment = new HomeFragment();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

                } catch (Exception ex) {
                    Log.e("Volley", ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("Volley", error.toString());

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("admission_id", new SessionManager(HomeActivity.this).getUserId());
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        AppMainClass.getInstance().addToReqQueue(strReq);
    }


    private void showprogressdialog() {
        pd = new ProgressDialog(HomeActivity.this);
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    private void initialiseview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        sp_childnames = (Spinner) findViewById(R.id.sp_childnames);
        childid = new ArrayList<>();
        childname = new ArrayList<>();
        childimage = new ArrayList<>();
        childStandardId = new ArrayList<>();
        childSectionId = new ArrayList<>();
        mAdapter = new AppAdapter();
        civ_childimage = (CircleImageView) findViewById(R.id.civ_childimage);
        civ_childimage1 = (CircleImageView) findViewById(R.id.civ_childimage1);
        civ_childimage2 = (CircleImageView) findViewById(R.id.civ_childimage2);
        MyTask task = new MyTask();
        task.execute(new SessionManager(this).getProfilePic());
        tv_parentname = (TextView) findViewById(R.id.tv_parentname);
        Log.d("image", new SessionManager(this).getProfilePic());
        mTitle = mDrawerTitle = getTitle();
        navDrawerView = (LinearLayout) findViewById(R.id.navDrawerView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.nav_left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        listParent = new ArrayList<>();
        listDataChild = new HashMap<>();
        checkIsPermission();
    }
    public static int dpToPx(int dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public boolean checkIsPermission() {
        int access = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int wifiAccess = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessPhoneState = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (accessPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (access != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (wifiAccess != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(HomeActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    private void initiaselistitems() {
        listParent.add(new SampleTO(getString(R.string.profile), R.drawable.profile));
        listParent.add(new SampleTO(getString(R.string.Homework), R.drawable.homework));
        listParent.add(new SampleTO(getString(R.string.Activity), R.drawable.activity));
        listParent.add(new SampleTO(getString(R.string.Attendance), R.drawable.attendance));
        listParent.add(new SampleTO(getString(R.string.Exam), R.drawable.marks));
        listParent.add(new SampleTO("Fees", R.drawable.ic_fees));
        listParent.add(new SampleTO(getString(R.string.SchoolNotification), R.drawable.icon_notification));
        listParent.add(new SampleTO("School Website", R.drawable.internet));
        listParent.add(new SampleTO(getString(R.string.Change_password), R.drawable.password1));
        listParent.add(new SampleTO("Contact Us", R.drawable.phone));
        listParent.add(new SampleTO(getString(R.string.logout), R.drawable.logout));
        listDataChild.put(getString(R.string.profile), new ArrayList<String>());
        listDataChild.put(getString(R.string.homework), new ArrayList<String>());
        listDataChild.put(getString(R.string.Activity), new ArrayList<String>());
        listDataChild.put(getString(R.string.attendance), new ArrayList<String>());
        listDataChild.put(getString(R.string.exam), new ArrayList<String>());
        listDataChild.put("Fees", new ArrayList<String>());
        listDataChild.put(getString(R.string.SchoolNotification), new ArrayList<String>());
        listDataChild.put("School Website", new ArrayList<String>());
        listDataChild.put(getString(R.string.Change_password), new ArrayList<String>());
        listDataChild.put("Vacations", new ArrayList<String>());

        listDataChild.put("Contact Us", new ArrayList<String>());
        listDataChild.put(getString(R.string.logout), new ArrayList<String>());
        customAdapter = new CustomExpandAdapter(this, listParent, listDataChild);
        mDrawerList.setAdapter(customAdapter);
        mDrawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Exit");
            builder.setMessage("Do you really want to Exit App");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finishAffinity();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                String nav_menu_string = customAdapter.getGroup(groupPosition).getTitle();
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
                if (nav_menu_string.equals(getResources().getString(R.string.Home))) {
                    HomeFragment fragment = new HomeFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "hometag").commit();
                    mDrawerLayout.closeDrawer(navDrawerView);
                    finish();
                }

                if (nav_menu_string.equals(getResources().getString(R.string.profile))) {

                }
                if (nav_menu_string.equals("Fees")) {
                    startActivity(new Intent(HomeActivity.this, FeesDetailActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.homework))) {
                    startActivity(new Intent(HomeActivity.this, HomeWorkDetailsActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.attendance))) {
                    startActivity(new Intent(HomeActivity.this, StudentAttendenceActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.Activity))) {
                    startActivity(new Intent(HomeActivity.this, SchoolActivities.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.Exam))) {
                    startActivity(new Intent(HomeActivity.this, ExamActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.SchoolNotification))) {
                    startActivity(new Intent(HomeActivity.this, NotificationDetailsActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals("Pay Online")) {
                    if (payonline.equals("")) {
                        Toast.makeText(HomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(payonline));
                        startActivity(intent);
                    }
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals("Contact Us")) {
                    if (contactus.equals("")) {
                        Toast.makeText(HomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(contactus));
                        startActivity(intent);
                    }
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.profile))) {
                    startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals("School Website")) {
                    if (schoolsite.equals("")) {
                        Toast.makeText(HomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(schoolsite));
                        startActivity(intent);
                    }
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.Change_password))) {

                    changepassword();
                    mDrawerLayout.closeDrawer(navDrawerView);
                }
                if (nav_menu_string.equals(getResources().getString(R.string.logout))) {
                    mDrawerLayout.closeDrawer(navDrawerView);

                   logoutdialog();
                }

                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        nav_st++;
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        MenuItem spinnerItem = menu.findItem(R.id.spinner);
        CircleImageView spinner = (CircleImageView) MenuItemCompat.getActionView(spinnerItem);

        spinner.setPadding(5,20,0,20);
        spinner_top=spinner;
        user_icon_addr=new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                try {
                    user_icon_addr.add(jsonArray.getJSONObject(i).getString("profile_pic"));
                    if(jsonArray.getJSONObject(i).getString("login_as").equals("s") && nav_st==1){
                        MyTask3 task=new MyTask3();
                        task.execute(new SessionManager(this).getProfilePic());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
            spinner_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showondialog();
                }
            });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action buttons
        switch (item.getItemId()) {

            case R.id.action_logout: {
                logoutdialog();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void logoutdialog() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btncacncel, btnlogout;
        btncacncel = (Button) dialog.findViewById(R.id.btncancel);
        btnlogout = (Button) dialog.findViewById(R.id.btnlogout);

        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                firebase_id = "aaa";
                updateFirebaseId(firebase_id);
                Utils util = new Utils(HomeActivity.this);
                if (!util.checkInternetConenction()) {
                    Toast.makeText(HomeActivity.this, "Please Connect To Internet To Logout", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btncacncel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void updateFirebaseId( final String fb_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.URL_UPDATE_TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject res = new JSONObject(response);

                    String success = res.getString("success");
                    if (success.equals("1")) {
                        if (fb_id.equals("aaa")){
                            new SessionManager(HomeActivity.this).clearPreference();
                            Intent intent = new Intent(HomeActivity.this, com.vallenix.sansraigarh.student.Activities.LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception ex) {
                    Log.e("Volley", ex.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("AddmissionId", preferences.getString("student_id",""));
                params.put("login_as", preferences.getString("islogin",""));
                params.put("firebase_id", fb_id);
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppMainClass.getInstance().addToReqQueue(strReq);
    }
    public void changepassword() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_change_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btncacncel, btnlogout;
        btncacncel = (Button) dialog.findViewById(R.id.btncancel);
        btnlogout = (Button) dialog.findViewById(R.id.btnlogout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText reenternewpassword, newpassword, oldpassword;
        final TextView tv_error;
        reenternewpassword = (EditText) dialog.findViewById(R.id.reenternewpassword);
        newpassword = (EditText) dialog.findViewById(R.id.newpassword);
        oldpassword = (EditText) dialog.findViewById(R.id.oldpassword);
        tv_error = (TextView) dialog.findViewById(R.id.tv_error);
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setText("");
                if (oldpassword.getText().toString().length() == 0) {
                    oldpassword.setError("not empty");
                } else {
                    if (newpassword.getText().toString().length() == 0) {
                        newpassword.setError("not empty");
                    } else {
                        if (reenternewpassword.getText().toString().length() == 0) {
                            reenternewpassword.setError("not empty");
                        } else {
                            if (!reenternewpassword.getText().toString().equals(newpassword.getText().toString())) {
                                reenternewpassword.setError("password not match");
                            } else {
                                if (reenternewpassword.getText().toString().length() < 6) {
                                    tv_error.setText("Password length min 6 character");
                                } else {
                                    if (!oldpassword.getText().toString().equals(new SessionManager(HomeActivity.this).getPassword())) {
                                        tv_error.setText("Old Password does not matched");
                                    } else {
                                        changePasswordCheck(oldpassword.getText().toString(), newpassword.getText().toString(), dialog, tv_error);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        btncacncel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void changePasswordCheck(final String oldPass, final String newpass, final Dialog dialog, final TextView tv_error) {

        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.URL_CHANGE_STUDENT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject res = new JSONObject(response);
                    String result = res.getString("success");
                    if (result.equals("1")) {

                        Toast.makeText(HomeActivity.this, "Password Change SuccessFully", Toast.LENGTH_SHORT).show();
                        new SessionManager(HomeActivity.this).clearPreference();
                        dialog.dismiss();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(HomeActivity.this, "Could Not Connect", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                    tv_error.setText("Could not connect");
                    Log.e("Volley", ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                tv_error.setText("Could not connect");
                Log.e("Volley", error.toString());

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AddmissionId", new SessionManager(HomeActivity.this).getUserId());
                params.put("newPass", newpass);
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppMainClass.getInstance().addToReqQueue(strReq);
    }

    private void deleteFirebaseTokenFromWeb() {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.URL_DELETE_FB_TOKEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                new SessionManager(HomeActivity.this).clearPreference();
                return;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
        return;
    }

    private void selectItem(int position) {
        selectedPosition = position;
        mDrawerLayout.closeDrawer(navDrawerView);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void popStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }


    public void autoUpdator(String value) {
        Log.d("iss", "autoUp");
        String packageName = getPackageName();
        Double new_updated_app_version_details = 0.0;
        try {
            new_updated_app_version_details = Double.parseDouble(value);
        } catch (Exception ee) {
            new_updated_app_version_details = 0.0;
        }
        Double app_version_details = 0.0;
        int code = 0;  //gives Version Code

        try {
            code = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            app_version_details = Double.parseDouble("" + code);
        } catch (Exception e) {
            app_version_details = 0.0;
        }
        Log.v("version", "current" + app_version_details + " new :" + new_updated_app_version_details);
        if (new_updated_app_version_details > app_version_details) {
            updateDialog();

        }
    }

    public void updateDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("New Update available");
        builder.setMessage("Please update your app ..!");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        }).setNegativeButton("No ", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
                finishAffinity();
                System.exit(0);

            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    private void intialisedrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    public void getStudentDetails() {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.GET_STUDENT_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject res = new JSONObject(response);

                    JSONArray array = res.getJSONArray("getStudentInfo");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject arrayobj = array.getJSONObject(i);
                        String AdmissionNo = arrayobj.getString("AdmissionNo");
                        String ENClass = arrayobj.getString("ENClass");
                        String StudentFN = arrayobj.getString("StudentFN");
                        String StudentMN = arrayobj.getString("StudentMN");
                        String StudentLN = arrayobj.getString("StudentLN");
                        String Section = arrayobj.getString("Section");
                        String Medium = arrayobj.getString("Medium");
                        String noti = arrayobj.getString("noti");
                        new SessionManager(HomeActivity.this).setClassName(ENClass);
                        new SessionManager(HomeActivity.this).setUserName(StudentFN);
                        new SessionManager(HomeActivity.this).setSection(Section);
                        new SessionManager(HomeActivity.this).setMedium(Medium);
                        new SessionManager(HomeActivity.this).setAdmissionNo(AdmissionNo);
                    }

                } catch (Exception ex) {
                    Log.e("Volley", ex.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("AdmissionID", new SessionManager(HomeActivity.this).getUserId());
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        AppMainClass.getInstance().addToReqQueue(strReq);
    }

    public void getWebsiteList() {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.URL_GET_WEBSITE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject res = new JSONObject(response);

                    JSONArray array = res.getJSONArray("website_detail");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject arrayobj = array.getJSONObject(i);
                        String website = arrayobj.getString("website");
                        String website_desc = arrayobj.getString("website_desc");

                        if (website_desc.equals("schoolsite")) {
                            schoolsite = website;
                        }
                        if (website_desc.equals("contactus")) {
                            contactus = website;
                        }
                        if (website_desc.equals("payonline")) {
                            payonline = website;
                        }
                        if (website_desc.equals("facebook")) {
                            facebooklink = website;
                        }
                        if (website_desc.equals("youtube")) {
                            youtubelink = website;
                        }
                        if (website_desc.equals("twitter")) {
                            twitter_link = website;
                            editor.putString("twitter_link", twitter_link).commit();
                        }

                        if (website_desc.equals("linkedin")) {
                            linkedin = website;
                            editor.putString("linkedin", linkedin).commit();
                        }

                        if (website.equals("version")) {
                            ver = website_desc;
                        }


                    }
                    autoUpdator(ver);
                } catch (Exception ex) {
                    Log.e("Volley", ex.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("AdmissionID", new SessionManager(HomeActivity.this).getUserId());
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        AppMainClass.getInstance().addToReqQueue(strReq);
    }

    public void ChangePasswordDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_change_password);
        final EditText et_old_pass, et_new_pass, et_confirm_pass;
        Button btn_confim;
        et_old_pass = (EditText) dialog.findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) dialog.findViewById(R.id.et_new_pass);
        et_confirm_pass = (EditText) dialog.findViewById(R.id.et_confirm_pass);
        btn_confim = (Button) dialog.findViewById(R.id.btn_confim);
        final String old_pass = new SessionManager(this).getPassword();

        dialog.show();
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_new_pass.getText().length() > 0 && et_new_pass.getText().length() > 0 && et_old_pass.getText().length() > 0) {
                    if (!et_old_pass.getText().toString().equals(old_pass)) {
                        Toast.makeText(HomeActivity.this, "Old Password Do Not Matched", Toast.LENGTH_SHORT).show();
                    } else if (!et_new_pass.getText().toString().equals(et_confirm_pass.getText().toString())) {
                        Toast.makeText(HomeActivity.this, "Password did Not Matched", Toast.LENGTH_SHORT).show();
                    } else if (et_old_pass.getText().toString().equals(old_pass) && et_new_pass.getText().toString().equals(et_confirm_pass.getText().toString())) {

                        ChangePassWord(et_new_pass.getText().toString().trim(), dialog);
                    }
                }

            }
        });
    }

    public void ChangePassWord(final String password, final Dialog dialog) {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebUtil.URL_CHANGE_STUDENT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject res = new JSONObject(response);
                    String result = res.getString("success");
                    if (result.equals("1")) {

                        Toast.makeText(HomeActivity.this, "Password Change SuccessFully", Toast.LENGTH_SHORT).show();
                        new SessionManager(HomeActivity.this).clearPreference();
                        dialog.dismiss();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(HomeActivity.this, "Could Not Connect", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("AddmissionId", new SessionManager(HomeActivity.this).getUserId());
                params.put("newPass", password);
                return params;
            }
        };
        int socketTimeout = 40000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        AppMainClass.getInstance().addToReqQueue(strReq);
    }

    private void showondialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_students, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(this);
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layoutInflaterAndroid.inflate(R.layout.dialog_students, null));
        alertDialogBuilderUserInput.setView(view);

        final android.support.v7.app.AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        mListView = (ListView) dialog.findViewById(R.id.liststudents);
        mListView.setAdapter(mAdapter);
        dialog.show();
    }

    class AppAdapter extends BaseAdapter {

        @Override
        @SuppressWarnings("deprecation")
        public int getCount() {
            return user_icon_addr.size();
        }

        @Override
        @SuppressWarnings("deprecation")
        public Object getItem(int position) {
            return user_icon_addr.get(position);
        }

        @Override
        public long getItemId(int position) {return position;}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HomeActivity.this, R.layout.studentrow, null);
                new AppAdapter.ViewHolder(convertView);
            }
            AppAdapter.ViewHolder tag = (AppAdapter.ViewHolder) convertView.getTag();
            Glide.with(HomeActivity.this).load(user_icon_addr.get(position)).priority(Priority.IMMEDIATE).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(tag.ivstudimage);

            try {
                tag.tvstudname.setText(jsonArray.getJSONObject(position).getString("Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tag.ll_acccountrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putString("loginSuccess","true").commit();
                    try {
                        if(jsonArray.getJSONObject(position).getString("login_as").equals("s")){

                            try {
                                editor.putString("student_id",jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                editor.putString("islogin",jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",jsonArray.getJSONObject(position).getString("profile_pic")).commit();
                                editor.putString("Name",jsonArray.getJSONObject(position).getString("Name")).commit();
                                new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                editor.putString("Teacher_id",jsonArray.getJSONObject(position).getString("admission_staff_id")).commit();
                                editor.putString("islogin",jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",jsonArray.getJSONObject(position).getString("profile_pic")).commit();
                                editor.putString("Name",jsonArray.getJSONObject(position).getString("Name")).commit();
                                new SessionManager(HomeActivity.this).setUserType(jsonArray.getJSONObject(position).getString("user_type"));
                                new SessionManager(HomeActivity.this).setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                new SessionManager(HomeActivity.this).setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                new SessionManager(HomeActivity.this).setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                new SessionManager(HomeActivity.this).setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                startActivity(new Intent(HomeActivity.this, TeacherHomeActivity.class));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private LinearLayout ll_acccountrow;
            private TextView tvstudname;
            private CircleImageView ivstudimage;

            public ViewHolder(View convertView) {
                tvstudname = (TextView) convertView.findViewById(R.id.tvstudname);
                ivstudimage = (CircleImageView) convertView.findViewById(R.id.ivstudimage);
                ll_acccountrow = (LinearLayout) convertView.findViewById(R.id.ll_acccountrow);
                convertView.setTag(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("life_cycle","onPause");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("life_cycle","onStop");
    }

    private class MyTask3 extends AsyncTask<String, Void, Boolean> {
        String img=null;
        protected void onPreExecute(){

        }

        protected Boolean doInBackground(final String...args){
            try {
               img=args[0];
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
                connection.setRequestMethod("HEAD");
                System.out.println(connection.getResponseCode());
                return (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
            }catch(Exception exception){
                exception.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean imageAvailable) {

            if(imageAvailable){
                Glide.with(HomeActivity.this).load(img).override(150,150).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(spinner_top);
            }else{
                spinner_top.setImageResource(R.drawable.dummy_profile_image2);
            }
        }
    }

    private class MyTask2 extends AsyncTask<String, Void, Boolean> {
        String img=null;
        protected void onPreExecute(){

        }

        protected Boolean doInBackground(final String...args){
            try {
                img=args[0];
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
                connection.setRequestMethod("HEAD");
                System.out.println(connection.getResponseCode());
                return (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
            }catch(Exception exception){
                exception.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean imageAvailable) {

            if(imageAvailable){
                Glide.with(HomeActivity.this).load(img).override(200,200).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(civ_childimage1);
            }
        }
    }


    private class MyTask extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute(){

        }

        protected Boolean doInBackground(final String...args){
            try {
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
                connection.setRequestMethod("HEAD");
                System.out.println(connection.getResponseCode());
                return (connection.getResponseCode() == HttpURLConnection.HTTP_OK);
            }catch(Exception exception){
                exception.printStackTrace();
                return false;
            }
        }

        protected void onPostExecute(Boolean imageAvailable) {

            if(imageAvailable){
                Glide.with(HomeActivity.this).load(new SessionManager(HomeActivity.this).getProfilePic()).override(200,200).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(civ_childimage);
            }
        }
    }
}

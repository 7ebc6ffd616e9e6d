/*
 * Runs the home screen shown after a non-student login: a navigation drawer built as an expandable
 * list, a spinner and header images for switching between stored accounts, and an action-bar icon
 * that opens an account list dialog. onCreate builds the views and drawer, then reads the saved
 * account list from the "jsonobj" preference into jsonArray. It then starts two requests, one for
 * website links and one sending the id from SessionManager.getFireBaseID, and places
 * TeacherHomeFragment in the content frame. Drawer clicks are wired in onResume and send titles or
 * child labels to screens or external links. Every account switch writes the chosen entry to
 * SharedPreferences and SessionManager, then starts either the student HomeActivity or this
 * activity again and finishes.
 */
package com.vallenix.sansraigarh.teacher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.support.v4.app.FragmentManager;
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
import com.vallenix.sansraigarh.student.Activities.HomeActivity;
import com.vallenix.sansraigarh.student.Activities.LoginActivity;
import com.vallenix.sansraigarh.student.Adapter.CustomExpandAdapter;
import com.vallenix.sansraigarh.student.Adapter.SampleTO;
import com.vallenix.sansraigarh.student.Adapter.StringsSpinnerAdapter;
import com.vallenix.sansraigarh.teacher.Activities.AccountDetailsActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveActivityList;
import com.vallenix.sansraigarh.teacher.Activities.ApproveHomeworkListActivity;
import com.vallenix.sansraigarh.teacher.Activities.ApproveNotificationList;
import com.vallenix.sansraigarh.teacher.Activities.AttendanceStatusNotDoneListActivity;
import com.vallenix.sansraigarh.teacher.Activities.ChangeTeacherPasswordActivity;
import com.vallenix.sansraigarh.teacher.Activities.ExamEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.StudentAttendanceActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherHomeworkView;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherNotificationView;
import com.vallenix.sansraigarh.teacher.Attendance.AttendanceEntryActivity;
import com.vallenix.sansraigarh.teacher.Fragment.TeacherHomeFragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherHomeActivity extends AppCompatActivity {

    /**
     * Default shared preferences and one editor over them, both assigned in initialiseview; the
     * account switchers, the link loader and updateFirebaseId all read or write through this pair.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Spinner sp_childnames;
    TextView tv_parentname;
    /**
     * Drawer groups in display order; CustomExpandAdapter pairs them with listDataChild, whose
     * child lists are keyed by title strings.
     */
    List<SampleTO> listParent;
    CustomExpandAdapter customAdapter;
    HashMap<String, List<String>> listDataChild;
    Cursor cursor;
    /**
     * Kept public so the drawer toggle can be reached; onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected all forward to it.
     */
    public ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    private LinearLayout navDrawerView;

    private int selectedPosition;
    /**
     * Created empty in initialiseview; user_icon_addr is rebuilt in onCreateOptionsMenu with one
     * picture URL per readable account and backs AppAdapter.
     */
    List<String> childid, childname, childimage, childStandardId, childSectionId, user_icon_addr;
    CircleImageView civ_childimage, civ_childimage2, civ_childimage1;
    StringsSpinnerAdapter childadaptor, bandadaptor;
    /**
     * Built in onCreateOptionsMenu and bound by showondialog; the icon that opens that dialog only
     * exists after the menu is created, so the adapter is set before it is used.
     */
    private AppAdapter mAdapter;
    /**
     * Both titles start as the activity title; the drawer toggle shows mDrawerTitle while open and
     * mTitle once closed.
     */
    private CharSequence mTitle;
    /**
     * Server-side version string, left at "0.0" unless getWebsiteList finds a version row, then
     * passed to autoUpdator.
     */
    String ver = "0.0";
    private CharSequence mDrawerTitle;
    Dialog dialog;
    private String[] attendance_array, homeork_array;
    /**
     * Id sent by updateFirebaseId; loaded from the session in onCreate and replaced with "aaa"
     * when the user confirms logout.
     */
    String firebase_id = "";
    /**
     * Index of the only expanded drawer group, or -1 before any group has been expanded.
     */
    private int lastExpandedPosition = -1;
    JSONObject response = null;
    /**
     * Account entries from the saved login response; the spinner, the touch handler, the options
     * menu and AppAdapter all index into it, so their positions must follow this array's order.
     */
    JSONArray jsonArray = null;
    /**
     * Link targets filled by getWebsiteList; while a link is still empty, its drawer entry shows
     * "link not found" and does not open a browser.
     */
    String youtubelink = "";
    String facebooklink = "";
    String payonline = "";
    String contactus = "";
    String schoolsite = "";
    String twitter_link = "";
    String linkedin = "";
    ListView mListView;
    /**
     * Action-bar circle image from onCreateOptionsMenu; MyTask3 draws the teacher picture into it.
     */
    CircleImageView spinner_top;
    /**
     * Display names, one per jsonArray entry at the same index, used as spinner rows.
     */
    List<String> account_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        // Order matters: initialiseview creates mDrawerList, mDrawerLayout and the list containers
        // that the two following calls fill and attach to.
        initialiseview();
        initiaselistitems();
        intialisedrawer();

        // Only on a fresh start, not on recreation; selectItem records position 0 and closes the
        // drawer.
        if (savedInstanceState == null) {
            selectItem(0);
        }

        SessionManager session = new SessionManager(TeacherHomeActivity.this);
        // The font tags become coloured spans through Html.fromHtml: "Welcome" in grey, the
        // session user name in red.
        String displayText = "<font color='grey'>Welcome</font>    <font color='red'>" + session.getUserName() + "</font>";

        tv_parentname.setText(Html.fromHtml(displayText), TextView.BufferType.SPANNABLE);
        tv_parentname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the greeting only closes the drawer and logs.
                mDrawerLayout.closeDrawer(navDrawerView);

                Log.v("xxxxxxx", "tv_parentname  ");

            }
        });

        account_name = new ArrayList<>();
        account_name.toArray();
        try {
            // With nothing saved, the default "{}" has no "login_detail" key, so getJSONArray
            // throws and the catch leaves an empty array and the loop below does nothing.
            jsonArray = new JSONObject(preferences.getString("jsonobj", "{}")).getJSONArray("login_detail");
        } catch (JSONException e1) {
            e1.printStackTrace();
            jsonArray = new JSONArray(); // no account list kept: none to switch to
        }
        // The name is added after the try even when a lookup fails (value stays null), so
        // account_name[i] always lines up with jsonArray[i] and spinner positions can index
        // jsonArray directly.
        for (int i = 0; i < jsonArray.length(); i++) {
            String value = null;
            try {
                value = jsonArray.getJSONObject(i).getString("Name");



                // Each student entry ("s") makes the second header image visible and starts
                // MyTask2 with its picture; with several student entries, the task that finishes
                // last sets the image.
                if (jsonArray.getJSONObject(i).getString("login_as").equals("s")) {
                    civ_childimage1.setVisibility(View.VISIBLE);
                    new MyTask2().execute(jsonArray.getJSONObject(i).getString("profile_pic"));
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
            account_name.add(value);
        }
        bandadaptor = new StringsSpinnerAdapter(TeacherHomeActivity.this, account_name);
        sp_childnames.setAdapter(bandadaptor);
        // Preselects the row whose name equals the stored "Name"; the listener below compares
        // against the same index.
        sp_childnames.setSelection(account_name.indexOf(preferences.getString("Name", "")));

        sp_childnames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its first selection right after layout; this guard ignores any
                // pick of the account already in use, so that first call does not restart the
                // screen.
                if (position != account_name.indexOf(preferences.getString("Name", ""))) {
                    try {
                        // Entries marked "s" switch to the student home; every other login_as
                        // value is handled as a staff account.
                        if (jsonArray.getJSONObject(position).getString("login_as")
                                .equals("s")) {
                            try {

                                // putString only stages values; the commit chained after
                                // student_pic also writes student_id and islogin, so all four keys
                                // are saved before the new activity starts.
                                editor.putString("student_id",
                                        jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                editor.putString("islogin",
                                        jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",
                                        jsonArray.getJSONObject(position).getString("profile_pic"))
                                        .commit();
                                editor.putString("Name",
                                        jsonArray.getJSONObject(position).getString("Name")).commit();
                                // The session is updated as well as the raw preferences, because
                                // the next screen reads the user id, role, picture and name from
                                // SessionManager.
                                SessionManager session = new SessionManager(TeacherHomeActivity.this);
                                session.setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                session.setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                session.setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                session.setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                Intent intent = new Intent(TeacherHomeActivity.this,
                                        HomeActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from the student home
                                // does not return to the previous account.
                                finish();
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        } else {
                            try {

                                // Teacher_id is what updateFirebaseId sends, and user_type decides
                                // which drawer groups and attendance screen the rebuilt screen
                                // offers.
                                editor.putString("Teacher_id",
                                        jsonArray.getJSONObject(position).getString("admission_staff_id"))
                                        .commit();
                                editor.putString("islogin",
                                        jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",
                                        jsonArray.getJSONObject(position).getString("profile_pic"))
                                        .commit();
                                editor.putString("Name",
                                        jsonArray.getJSONObject(position).getString("Name")).commit();
                                SessionManager session = new SessionManager(TeacherHomeActivity.this);
                                session.setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                session.setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                session.setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                session.setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                session.setUserType(jsonArray.getJSONObject(position).getString("user_type"));
                                // Starting this same class runs onCreate again, so the drawer and
                                // header are rebuilt for the new account's user_type.
                                Intent intent = new Intent(TeacherHomeActivity.this,
                                        TeacherHomeActivity.class);
                                startActivity(intent);
                                finish();

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Runs asynchronously; drawer link entries stay empty until the response arrives.
        getWebsiteList();


        firebase_id = new SessionManager(TeacherHomeActivity.this).getFireBaseID();
        // Sends the current id with the stored Teacher_id and islogin; the response handler only
        // acts when the id is "aaa", so this call changes nothing locally.
        updateFirebaseId(firebase_id);
        // Replaces the content frame on every create, including recreation after a configuration
        // change.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new TeacherHomeFragment(), "hometag").commit();



        if (jsonArray != null) {
            // The press-and-switch gesture is only attached when at least two accounts are stored.
            if (jsonArray.length() > 1) {

                civ_childimage1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Only ACTION_DOWN triggers work; returning true consumes every event so
                        // the view keeps getting the rest of the gesture.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            float x1 = event.getX();
                            float y1 = event.getY();

                            // The second image is resized to 50x75 dp with no left margin and slid
                            // so its corner lands 40 px up and left of the touch point; touch
                            // coordinates are relative to the view while "x" and "y" are positions
                            // in its parent, and the offsets are raw pixels, not dp.
                            LinearLayout.LayoutParams childimage1_params = (LinearLayout.LayoutParams) civ_childimage1.getLayoutParams();
                            childimage1_params.width = dpToPx(50, TeacherHomeActivity.this);
                            childimage1_params.height = dpToPx(75, TeacherHomeActivity.this);
                            childimage1_params.leftMargin = dpToPx(0, TeacherHomeActivity.this);
                            civ_childimage1.setLayoutParams(childimage1_params);

                            ObjectAnimator moveX = ObjectAnimator.ofFloat(civ_childimage1, "x", x1 - 40);
                            ObjectAnimator moveY = ObjectAnimator.ofFloat(civ_childimage1, "y", y1 - 40);
                            AnimatorSet animSetXY = new AnimatorSet();
                            animSetXY.playTogether(moveX, moveY);
                            animSetXY.start();


                            // The main image is set to 50x50 dp with a 12 dp margin and moved 160
                            // px right of the touch point, so the two pictures trade places
                            // visually.
                            LinearLayout.LayoutParams childimage_params = (LinearLayout.LayoutParams) civ_childimage.getLayoutParams();
                            childimage_params.width = dpToPx(50, TeacherHomeActivity.this);
                            childimage_params.height = dpToPx(50, TeacherHomeActivity.this);
                            childimage_params.leftMargin = dpToPx(12, TeacherHomeActivity.this);
                            civ_childimage.setLayoutParams(childimage_params);

                            ObjectAnimator moveX1 = ObjectAnimator.ofFloat(civ_childimage, "x", x1 + 160);
                            ObjectAnimator moveY1 = ObjectAnimator.ofFloat(civ_childimage, "y", y1 - 40);
                            AnimatorSet animSetXY1 = new AnimatorSet();
                            animSetXY1.playTogether(moveX1, moveY1);
                            animSetXY1.start();

                            // After starting the animations, the first student entry in array
                            // order becomes the active account and HomeActivity is opened; break
                            // stops the search after that first match.
                            for (int i = 0; i < jsonArray.length(); i++) {


                                try {
                                    String type = jsonArray.getJSONObject(i).getString("login_as");
                                    if (jsonArray.getJSONObject(i).getString("login_as")
                                            .equals("s")) {
                                        try {

                                            editor.putString("student_id",
                                                    jsonArray.getJSONObject(i).getString("admission_staff_id"));
                                            editor.putString("islogin",
                                                    jsonArray.getJSONObject(i).getString("login_as"));
                                            editor.putString("student_pic",
                                                    jsonArray.getJSONObject(i).getString("profile_pic"))
                                                    .commit();
                                            editor.putString("Name",
                                                    jsonArray.getJSONObject(i).getString("Name")).commit();
                                            SessionManager session = new SessionManager(TeacherHomeActivity.this);
                                            session.setUserId(jsonArray.getJSONObject(i).getString("admission_staff_id"));
                                            session.setLoginAs(jsonArray.getJSONObject(i).getString("login_as"));
                                            session.setProfilePic(jsonArray.getJSONObject(i).getString("profile_pic"));
                                            session.setUserName(jsonArray.getJSONObject(i).getString("Name"));
                                            Intent intent = new Intent(TeacherHomeActivity.this,
                                                    HomeActivity.class);
                                            startActivity(intent);
                                            finish();
                                            break;
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        return true;
                    }
                });

            }
        } else {
            civ_childimage1.setVisibility(View.GONE);
        }


    }


    /**
     * Converts dp to pixels by scaling with the display density and rounding: at density 2.0, 50
     * dp gives 100 px; at 1.5, 75 dp gives 112.5, which Math.round turns into 113.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set again on every resume; each setter replaces the previous listener,
        // so only one of each is active.
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Converts the group index into a flat list position so CHOICE_MODE_SINGLE
                // highlights the tapped row.
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                String selectedItem = customAdapter.getGroup(groupPosition).getTitle();
                FragmentManager fm = getSupportFragmentManager();
                // Pops only the top back-stack entry, if any, before another screen is opened.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
                Log.d("iss", selectedItem);
                // Independent title checks: a title matches at most one branch, and one that
                // matches none, such as "Fees" here, simply falls through.
                if (selectedItem.equals("Exam")) {
                    Intent exam = new Intent(TeacherHomeActivity.this, ExamEntryActivity.class);
                    startActivity(exam);
                }
                if (selectedItem.equals("Homework")) {
                    Intent i = new Intent(TeacherHomeActivity.this, TeacherHomeworkView.class);
                    startActivity(i);
                    mDrawerLayout.closeDrawer(navDrawerView);

                }
                if (selectedItem.equals("Notification")) {
                    Intent i = new Intent(TeacherHomeActivity.this, TeacherNotificationView.class);
                    startActivity(i);
                }
                if (selectedItem.equals("Activities")) {
                    Intent thome = new Intent(TeacherHomeActivity.this, TeacherMonthlyReportActivity.class);
                    thome.putExtra("check_from", "Act");
                    startActivity(thome);
                }
                if (selectedItem.equals("Account Details")) {
                    Intent i = new Intent(TeacherHomeActivity.this, AccountDetailsActivity.class);
                    startActivity(i);
                }
                if (selectedItem.equals("School Website")) {

                    // An empty link means the website response has not set it yet or had no such
                    // row, so a toast is shown instead of launching a view intent.
                    if (schoolsite.equals("")) {
                        Toast.makeText(TeacherHomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_url = new Intent(Intent.ACTION_VIEW);
                        intent_url.setData(Uri.parse(schoolsite));
                        startActivity(intent_url);
                    }
                }
                if (selectedItem.equals("Pay Online")) {
                    if (payonline.equals("")) {
                        Toast.makeText(TeacherHomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_url = new Intent(Intent.ACTION_VIEW);
                        intent_url.setData(Uri.parse(payonline));
                        startActivity(intent_url);
                    }
                }
                if (selectedItem.equals(getResources().getString(R.string.Change_password))) {
                    Intent changepass = new Intent(TeacherHomeActivity.this, ChangeTeacherPasswordActivity.class);
                    startActivity(changepass);

                }
                if (selectedItem.equals("Fees")) {

                }
                if (selectedItem.equals("Contact Us")) {
                    if (contactus.equals("")) {
                        Toast.makeText(TeacherHomeActivity.this, "link not found", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_url = new Intent(Intent.ACTION_VIEW);
                        intent_url.setData(Uri.parse(contactus));
                        startActivity(intent_url);
                    }
                }

                // Logout closes the drawer first, then asks for confirmation in logoutdialog.
                if (selectedItem.equals("Logout")) {
                    mDrawerLayout.closeDrawer(navDrawerView);
                    logoutdialog();

                }
                // Returning false keeps the default behaviour, so groups that have children still
                // expand or collapse after the checks above.
                return false;
            }
        });
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Highlights the child row, then selectItem records the child index and closes the
                // drawer.
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
                selectItem(childPosition);
                // selectedItem is the parent group's title and type is the child's label; the
                // group is matched mostly against string resources, the child against literal
                // labels.
                String selectedItem = customAdapter.getGroup(groupPosition).getTitle();

                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }

                String type = customAdapter.getChild(groupPosition, childPosition);
                if (selectedItem.equals(getResources().getString(R.string.attendance))) {

                    if (type.equals("Take Attendance")) {

                        // Staff whose user_type is "1" get AttendanceEntryActivity; all others get
                        // StudentAttendanceActivity with admin_status 1.
                        if (new SessionManager(TeacherHomeActivity.this).getUserType().equals("1")) {
                            Intent i = new Intent(TeacherHomeActivity.this, AttendanceEntryActivity.class);
                            startActivity(i);
                            mDrawerLayout.closeDrawer(navDrawerView);
                        } else {
                            Intent i = new Intent(TeacherHomeActivity.this, StudentAttendanceActivity.class);
                            i.putExtra("admin_status", 1);
                            startActivity(i);
                            mDrawerLayout.closeDrawer(navDrawerView);
                        }

                    } else if (type.equals("View Attendance")) {
                        Intent thome = new Intent(TeacherHomeActivity.this, TeacherMonthlyReportActivity.class);
                        thome.putExtra("check_from", "Att");
                        startActivity(thome);
                        mDrawerLayout.closeDrawer(navDrawerView);

                    } else if (type.equals("Attendance Status")) {
                        startActivity(new Intent(TeacherHomeActivity.this, AttendanceStatusNotDoneListActivity.class));
                        mDrawerLayout.closeDrawer(navDrawerView);


                    }
                } else if (selectedItem.equals(getResources().getString(R.string.Manage_Approval))) {
                    if (type.equals("Approve Notification")) {
                        Intent i = new Intent(TeacherHomeActivity.this, ApproveNotificationList.class);
                        startActivity(i);
                        mDrawerLayout.closeDrawer(navDrawerView);
                    }

                    if (type.equals("Approve Homework")) {
                        Intent i = new Intent(TeacherHomeActivity.this, ApproveHomeworkListActivity.class);
                        startActivity(i);
                        mDrawerLayout.closeDrawer(navDrawerView);
                    }
                    if (type.equals("Approve Activity")) {
                        Intent i = new Intent(TeacherHomeActivity.this, ApproveActivityList.class);
                        startActivity(i);
                        mDrawerLayout.closeDrawer(navDrawerView);
                    }
                } else if (selectedItem.equals("Homework")) {
                    Intent i = new Intent(TeacherHomeActivity.this, TeacherHomeworkView.class);
                    startActivity(i);
                    mDrawerLayout.closeDrawer(navDrawerView);
                } else if (selectedItem.equals(getResources().getString(R.string.activities))) {
                    Intent thome = new Intent(TeacherHomeActivity.this, TeacherMonthlyReportActivity.class);
                    thome.putExtra("check_from", "Act");
                    startActivity(thome);
                    mDrawerLayout.closeDrawer(navDrawerView);
                } else if (selectedItem.equals(getResources().getString(R.string.notification))) {
                    Intent i = new Intent(TeacherHomeActivity.this, TeacherNotificationView.class);
                    startActivity(i);
                    mDrawerLayout.closeDrawer(navDrawerView);

                }


                return false;
            }
        });
        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 3 while group 0 is open collapses
                // 0 and stores 3; expanding the stored group again collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    mDrawerList.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);

        // The spinner menu item's action view is a CircleImageView; its padding is in raw pixels.
        CircleImageView spinner = (CircleImageView) MenuItemCompat.getActionView(menu
                .findItem(R.id.spinner));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
        spinner.setPadding(5, 20, 0, 20);

        // Rebuilt each time the menu is created, with one URL added for every entry whose
        // profile_pic can be read.
        user_icon_addr = new ArrayList<>();
        mAdapter = new AppAdapter();
        spinner_top = spinner;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                user_icon_addr.add(jsonArray.getJSONObject(i).getString(
                        "profile_pic"));

                // Only teacher entries ("t") start MyTask3; if a later "t" entry also exists, the
                // task that finishes last sets the icon.
                if (jsonArray.getJSONObject(i).getString(
                        "login_as").equals("t")) {
                    new MyTask3().execute(jsonArray.getJSONObject(i).getString(
                            "profile_pic"));


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action-bar picture opens the account list dialog.
                showondialog();

            }
        });

        return true;
    }

    private void initialiseview() {
        // getSupportActionBar must be non-null here, so the activity theme has to provide an
        // action bar; the home button is enabled for the drawer toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        sp_childnames = (Spinner) findViewById(R.id.sp_childnames);
        childid = new ArrayList<String>();
        childname = new ArrayList<String>();
        childimage = new ArrayList<String>();
        childStandardId = new ArrayList<String>();
        childSectionId = new ArrayList<String>();
        user_icon_addr = new ArrayList<>();
        civ_childimage = (CircleImageView) findViewById(R.id.civ_childimage);
        civ_childimage1 = (CircleImageView) findViewById(R.id.civ_childimage1);
        civ_childimage2 = (CircleImageView) findViewById(R.id.civ_childimage2);
        // Checks that the session profile picture URL answers before loading it into the main
        // header image.
        new MyTask().execute(new SessionManager(TeacherHomeActivity.this)
                .getProfilePic());
        tv_parentname = (TextView) findViewById(R.id.tv_parentname);
        childid.toArray();
        childname.toArray();
        childimage.toArray();
        // Both titles begin as the activity title; setTitle later changes only mTitle.
        mTitle = mDrawerTitle = getTitle();

        navDrawerView = (LinearLayout) findViewById(R.id.navDrawerView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.nav_left_drawer);
        // Draws the shadow on the start edge, where the drawer opens.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        listParent = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

    }

    private void initiaselistitems() {
        // Insertion order is the order of groups in the drawer; Manage Approval is added only for
        // user_type "1", so the indexes of groups after it differ by user type.
        listParent.add(new SampleTO(getString(R.string.Attendance), R.drawable.attendance));
        listParent.add(new SampleTO(getString(R.string.Homework), R.drawable.homework));
        listParent.add(new SampleTO(getString(R.string.activities), R.drawable.activity));
        listParent.add(new SampleTO(getString(R.string.notification), R.drawable.notification));
        listParent.add(new SampleTO("Exam", R.drawable.notice));
        listParent.add(new SampleTO("School Website", R.drawable.internet));
        listParent.add(new SampleTO(getString(R.string.Change_password), R.drawable.password1));
        listParent.add(new SampleTO("Contact Us", R.drawable.phone));
        if (new SessionManager(TeacherHomeActivity.this).getUserType().equals("1")) {
            listParent.add(new SampleTO("Manage Approval", R.drawable.approve));
        }
        listParent.add(new SampleTO(getString(R.string.logout), R.drawable.logout));


        // The attendance children depend on user type: attendance_array for type "1",
        // attendance_array2 for everyone else.
        if (new SessionManager(TeacherHomeActivity.this).getUserType().equals("1")) {
            attendance_array = getResources().getStringArray(R.array.attendance_array);
            listDataChild.put(getString(R.string.Attendance), Arrays.asList(attendance_array));
        } else {
            attendance_array = getResources().getStringArray(R.array.attendance_array2);
            listDataChild.put(getString(R.string.Attendance), Arrays.asList(attendance_array));
        }
        // Groups mapped to an empty list have nothing to expand, so a tap on them only reaches the
        // group click listener.
        listDataChild.put(getString(R.string.homework), new ArrayList<String>());
        listDataChild.put(getString(R.string.notification), new ArrayList<String>());
        listDataChild.put(getString(R.string.activities), new ArrayList<String>());
        // attendance_array is reused as a scratch variable for the approval and status label
        // arrays.
        attendance_array = getResources().getStringArray(R.array.approval_array);
        listDataChild.put(getString(R.string.Manage_Approval), Arrays.asList(attendance_array));
        attendance_array = getResources().getStringArray(R.array.att_st_array);
        listDataChild.put(getString(R.string.att_st), Arrays.asList(attendance_array));
        listDataChild.put("Exam", new ArrayList<String>());
        listDataChild.put("School Website", new ArrayList<String>());
        listDataChild.put(getResources().getString(R.string.Change_password), new ArrayList<String>());
        listDataChild.put("Contact Us", new ArrayList<String>());

        listDataChild.put(getString(R.string.logout), new ArrayList<String>());


        // The adapter reads listParent and listDataChild, so both must be filled before this line.
        customAdapter = new CustomExpandAdapter(this, listParent, listDataChild);
        mDrawerList.setAdapter(customAdapter);
        // Single choice lets setItemChecked keep exactly one drawer row highlighted.
        mDrawerList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);


    }

    private void intialisedrawer() {

        // The toggle swaps the action-bar title on open and close; it has to be registered as the
        // drawer listener and synced in onPostCreate for the home icon to follow the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R
                .string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                getSupportActionBar().setTitle(mTitle);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    private void selectItem(int i) {
        // Only stores the index and closes the drawer; content is not switched here.
        selectedPosition = i;

        mDrawerLayout.closeDrawer(navDrawerView);


    }

    @Override
    public void setTitle(CharSequence title) {

        // Storing the title in mTitle lets onDrawerClosed restore it after the drawer had shown
        // mDrawerTitle.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toggle icon match whether the drawer was open.
        mDrawerToggle.syncState();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its icon and sizes after a rotation or other configuration
        // change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * POSTs AdmissionID with the session user id and expects a "website_detail" array of objects
     * with "website" and "website_desc"; each known description fills its link field, and two of
     * them are also saved to preferences.
     */
    public void getWebsiteList() {
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_GET_WEBSITE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // This local array shadows the account field jsonArray and holds only
                            // the link rows of this response.
                            JSONArray jsonArray = obj.getJSONArray("website_detail");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String website = jsonObject.getString("website");
                                String website_desc = jsonObject.getString("website_desc");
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
                                // The version row is found by its website value, and the number is
                                // read from website_desc, the reverse of the link rows above.
                                if (website.equals("version")) {
                                    ver = website_desc;
                                }
                            }
                            // Runs after the loop even without a version row; ver then stays
                            // "0.0", which is never greater than the installed version, so no
                            // dialog appears. A parse error skips this call and is only logged.
                            autoUpdator(ver);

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                SessionManager session = new SessionManager(TeacherHomeActivity.this);
                String student_id = session.getUserId();
                params.put("AdmissionID", student_id);

                return params;
            }
        };

        // 40000 ms timeout with zero retries, so the backoff multiplier is never applied.
        request.setRetryPolicy(new DefaultRetryPolicy(40000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);
    }

    /**
     * Shows the password dialog and compares input with the password stored in SessionManager; it
     * toasts when the old password differs or when the new and confirm fields differ.
     */
    public void ChangePasswordDialog() {
        final Dialog dialog = new Dialog(TeacherHomeActivity.this);
        dialog.setContentView(R.layout.dialog_change_password);
        final EditText et_old_pass = (EditText) dialog.findViewById(R.id.et_old_pass);
        final EditText et_new_pass = (EditText) dialog.findViewById(R.id.et_new_pass);
        final EditText et_confirm_pass = (EditText) dialog.findViewById(R.id.et_confirm_pass);
        final Button btnOkay = (Button) dialog.findViewById(R.id.btn_confim);
        final SessionManager session = new SessionManager(TeacherHomeActivity.this);
        final String old_pass = session.getPassword();
        dialog.show();
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_new_pass.getText().length() > 0 && et_new_pass.getText().length() > 0 && et_old_pass.getText().length() > 0) {
                    if (!et_old_pass.getText().toString().equals(old_pass)) {
                        Toast.makeText(TeacherHomeActivity.this, "Old Password Do Not Matched", Toast.LENGTH_SHORT).show();
                    } else if (!et_new_pass.getText().toString().equals(et_confirm_pass.getText().toString())) {
                        Toast.makeText(TeacherHomeActivity.this, "Password did Not Matched", Toast.LENGTH_SHORT).show();
                    } else if (et_old_pass.getText().toString().equals(old_pass)) {
                        if (et_new_pass.getText().toString().equals(et_confirm_pass.getText().toString())) {
                        }
                    }
                }
            }
        });
    }

    public void logoutdialog() {

        // The dialog has no title, a transparent window and cannot be cancelled by Back or outside
        // taps, so only the two buttons close it.
        final Dialog dialog = new Dialog(TeacherHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btncancel);
        Button btn_logot = (Button) dialog.findViewById(R.id.btnlogout);
        btn_logot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Logout needs a connection because the session is cleared only after the server
                // accepts the "aaa" id.
                if (new Utils(TeacherHomeActivity.this).checkInternetConenction()) {
                    firebase_id = "aaa";
                    updateFirebaseId(firebase_id);
                } else {
                    Toast.makeText(TeacherHomeActivity.this, "Please Connect To Internet To Logout", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * POSTs AddmissionId from the Teacher_id preference, the given id and login_as from islogin;
     * an absent preference is sent as "".
     */
    public void updateFirebaseId(final String fb_id) {
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_UPDATE_TOKEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("success");
                            // Only a "success" of "1" for the "aaa" id clears the session and
                            // opens LoginActivity; any other reply leaves the user signed in, and
                            // failures are only logged.
                            if (status.equals("1")) {
                                if (fb_id.equals("aaa")) {
                                    new SessionManager(TeacherHomeActivity.this).clearPreference();
                                    Intent intent = new Intent(TeacherHomeActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String std_id = preferences.getString("Teacher_id", "");
                params.put("AddmissionId", std_id);
                params.put("firebase_id", fb_id);
                params.put("login_as", preferences.getString("islogin", ""));
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(40000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle claims the home button press, which opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Backs the account dialog; one row per picture URL in user_icon_addr, with the name read from
     * jsonArray at the same position.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return user_icon_addr.size();
        }

        @Override
        public Object getItem(int position) {
            return user_icon_addr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated from studentrow; the ViewHolder constructor stores itself as
            // the view tag, so the getTag below works for both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(TeacherHomeActivity.this, R.layout.studentrow, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            String item = (String) getItem(position);


            // The signature is the current time, so every bind creates a new cache key and the
            // picture is fetched again rather than reused.
            Glide.with(TeacherHomeActivity.this).load(user_icon_addr.get(position))
                    .priority(Priority.IMMEDIATE)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(holder.ivstudimage);

            try {
                holder.tvstudname.setText(jsonArray.getJSONObject(position).getString("Name"));
            } catch (JSONException e) {

                e.printStackTrace();
            }

            holder.ll_acccountrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // loginSuccess is persisted right away, before the chosen account's branch
                    // runs.
                    editor.putString("loginSuccess", "true").commit();
                    try {
                        if (jsonArray.getJSONObject(position).getString("login_as")
                                .equals("s")) {
                            try {

                                editor.putString("student_id",
                                        jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                editor.putString("islogin",
                                        jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",
                                        jsonArray.getJSONObject(position).getString("profile_pic"))
                                        .commit();
                                editor.putString("Name",
                                        jsonArray.getJSONObject(position).getString("Name")).commit();
                                SessionManager session = new SessionManager(TeacherHomeActivity.this);
                                session.setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                session.setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                session.setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                session.setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                Intent intent = new Intent(TeacherHomeActivity.this,
                                        HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        } else {
                            try {

                                editor.putString("Teacher_id",
                                        jsonArray.getJSONObject(position).getString("admission_staff_id"))
                                        .commit();
                                editor.putString("islogin",
                                        jsonArray.getJSONObject(position).getString("login_as"));
                                editor.putString("student_pic",
                                        jsonArray.getJSONObject(position).getString("profile_pic"))
                                        .commit();
                                editor.putString("Name",
                                        jsonArray.getJSONObject(position).getString("Name")).commit();
                                SessionManager session = new SessionManager(TeacherHomeActivity.this);
                                // Teacher rows also store user_type, which decides the drawer
                                // groups when this activity restarts.
                                session.setUserType(jsonArray.getJSONObject(position).getString("user_type"));
                                session.setUserId(jsonArray.getJSONObject(position).getString("admission_staff_id"));
                                session.setLoginAs(jsonArray.getJSONObject(position).getString("login_as"));
                                session.setProfilePic(jsonArray.getJSONObject(position).getString("profile_pic"));
                                session.setUserName(jsonArray.getJSONObject(position).getString("Name"));
                                Intent intent = new Intent(TeacherHomeActivity.this,
                                        TeacherHomeActivity.class);
                                startActivity(intent);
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
            TextView tvstudname;
            CircleImageView ivstudimage;
            LinearLayout ll_acccountrow;


            public ViewHolder(View view) {

                tvstudname = (TextView) view.findViewById(R.id.tvstudname);
                ivstudimage = (CircleImageView) view.findViewById(R.id.ivstudimage);
                ll_acccountrow = (LinearLayout) view.findViewById(R.id.ll_acccountrow);
                // Attaching the holder as the tag is what lets getView recover it from a recycled
                // view.
                view.setTag(this);
            }
        }
    }

    public void autoUpdator(String acctual) {
        Log.d("iss", "autoUp");
        String packageName = this.getPackageName();
        Double d = 0.0;
        Double acctualversion = 0.0;

        try {
            // A missing or non-numeric server version becomes 0.0, which never triggers the update
            // dialog.
            acctualversion = Double.parseDouble(acctual);

        } catch (Exception e) {
            acctualversion = 0.0;
        }
        // getting application version code

        int appCode = 0;
        Double currentversion = 0.0;
        try {
            // The installed versionCode, an integer, is compared as a double: server "12" against
            // code 11 gives 12.0 > 11.0 and shows the dialog, while "1.5" against code 2 does not.
            appCode = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            currentversion = Double.parseDouble(appCode + "");

        } catch (Exception e) {
            currentversion = 0.0;
        }

        Log.v("version", "current" + currentversion + " new :" + acctualversion);
        if (acctualversion > currentversion) {
            updateDialog();
        }

    }

    public void updateDialog() {
        // The dialog cannot be dismissed without choosing: Yes opens the store page, No closes the
        // app.
        AlertDialog.Builder builder = new AlertDialog.Builder(TeacherHomeActivity.this);
        builder.setCancelable(false);
        builder.setTitle("New Update available");
        builder.setMessage("Please update your app ..!");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = TeacherHomeActivity.this.getPackageName();
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the web store page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }).setNegativeButton("No ", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog, finishes every activity in this task and then ends the
                // process with System.exit(0).
                dialog.dismiss();
                TeacherHomeActivity.this.finish();
                TeacherHomeActivity.this.finishAffinity();
                System.exit(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only with the drawer closed does it ask whether to
        // exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            int myPid = android.os.Process.myPid();

            AlertDialog.Builder builder = new AlertDialog.Builder(TeacherHomeActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Exit");
            builder.setMessage("Do you really want to Exit App");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // finishAffinity finishes this activity and all activities below it in the
                    // task.
                    TeacherHomeActivity.this.finishAffinity();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
        }

    }

    private void showondialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogueview = inflater.inflate(R.layout.dialog_students, null);
        android.support.v7.app.AlertDialog.Builder alertbuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialog = new Dialog(TeacherHomeActivity.this);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflater.inflate(R.layout.dialog_students, null));

        alertbuilder.setView(dialogueview);
        alertbuilder.create();
        // The list view is found inside the dialog's own inflated layout and shows the accounts
        // from mAdapter.
        mListView = (ListView) dialog.findViewById(R.id.liststudents);
        mListView.setAdapter(mAdapter);
        dialog.show();
    }

    private class MyTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // setFollowRedirects is static, so it turns off redirects for every
                // HttpURLConnection in the process; here a 3xx answer counts as failure.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(params[0]).openConnection();
                // A HEAD request checks the picture URL without downloading it; only a 200
                // response counts as available, and any exception, such as a null or malformed
                // URL, returns false.
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                // The second getResponseCode returns the code already read by the line above
                // without a new request.
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // Runs on the main thread and re-reads the URL from the session rather than using
                // the checked parameter; caching is off so a changed picture at the same URL is
                // shown.
                Glide.with(TeacherHomeActivity.this)
                        .load(new SessionManager(
                                TeacherHomeActivity.this).getProfilePic())
                        .override(200, 200)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(civ_childimage);
            }
        }
    }

    private class MyTask2 extends AsyncTask<String, Void, Boolean> {
        String img = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {

                // Stored in a field so onPostExecute, which receives only the Boolean, can load
                // the same URL.
                img = params[0];

                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // Loads the checked student picture at 200x200 into the second header image, with
                // disk and memory caches off.
                Glide.with(TeacherHomeActivity.this).load(img)
                        .override(200, 200)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(civ_childimage1);

            }
        }
    }

    private class MyTask3 extends AsyncTask<String, Void, Boolean> {
        String img = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {

                // Kept for onPostExecute, which loads this URL into the action-bar icon.
                img = params[0];

                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // A reachable picture is centre-cropped to 150x150 for the small action-bar icon.
                Glide.with(TeacherHomeActivity.this).load(img)
                        .override(150, 150).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(spinner_top);
            } else {
                // Any failed check, including a non-200 reply or an exception, shows the bundled
                // default picture instead.
                spinner_top.setImageResource(R.drawable.dummy_profile_image2);
            }
        }
    }

}

/*
 * Loads the signed-in teacher's notifications from the server and shows them in a list. When the
 * screen opens it posts one request in the default mode (0). The load button posts the same
 * request in mode 1, which adds an "all" parameter. Each response is parsed into
 * NotificationViewPojo objects held in the shared list, which is then bound to the ListView
 * through a new NotificationViewAdapter. A progress dialog is shown before every request and
 * dismissed when a response or an error arrives.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.NotificationViewAdapter;
import com.vallenix.sansraigarh.teacher.ModelClasses.NotificationViewPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherNotificationView extends AppCompatActivity {
    Context context;
    Button load_btn;
    /**
     * One list is reused for every request; it is cleared when each response arrives, so a mode-1
     * load replaces the first batch instead of adding to it.
     */
    List<NotificationViewPojo> list;
    ListView lv_noti_list;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    KProgressHUD hud;
    HorizontalCalendar horizontalCalendar;
    /**
     * Replaced on every call to showprogressdialog; the response listener dismisses whichever
     * dialog is current at that moment.
     */
    ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notification_view);
        context = this;
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // Must be found before initView runs, because initView attaches the click listener to it.
        load_btn = (Button) findViewById(R.id.load_btn);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notifications");
        // initView has to run before the first request, since getParams reads preferences and the
        // response handler fills list and lv_noti_list.
        initView();
        getNotifications(0);

    }

    public void initView() {

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();


        lv_noti_list = (ListView) findViewById(R.id.lv_noti_list);
        list = new ArrayList<>();
        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNotifications(1);
            }
        });


    }

    private void showprogressdialog() {

        pd = new ProgressDialog(context);
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /*
     * What this screen lists. ApproveNotificationList lists the notifications that wait for an
     * admin's approval the same way, from its own address and through its own adapter.
     */

    protected String listUrl() {
        return WebUtil.URL_GET_TEACHER_NOTI;
    }

    /** The posted field that names the teacher. */
    protected String staffKey() {
        return "admission_staff_id";
    }

    protected BaseAdapter listAdapter() {
        return new NotificationViewAdapter(list, context);
    }

    /**
     * loadMode 0 fetches the default set; loadMode 1 also sends "all" and hides the load button
     * once any record arrives. The value is captured by both the listener and getParams.
     */
    public void getNotifications(final int loadMode) {
        showprogressdialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, listUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();

                        try {
                            pd.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("getTeacherNotification");
                            // i is declared outside the loop so that the check after the loop can
                            // tell whether any record came back.
                            int i = 0;
                            String visibleStatus = "";
                            // Clearing here, before parsing, is what lets a mode-1 response take
                            // the place of the earlier rows.
                            list.clear();

                            for (i = 0; i < jsonArray.length(); i++) {
                                NotificationViewPojo notificationViewPojo = new NotificationViewPojo();
                                jsonObject = jsonArray.getJSONObject(i);

                                notificationViewPojo.setNoti_id(jsonObject.getString("noti_id"));
                                notificationViewPojo.setNotification(jsonObject.getString("notification"));
                                notificationViewPojo.setNoti_date(jsonObject.getString("D_O_N"));
                                notificationViewPojo.setClassName(jsonObject.getString("ENClass"));
                                notificationViewPojo.setNoti_time(jsonObject.getString("noti_time"));
                                notificationViewPojo.setTeacher_name(jsonObject.getString("teacher_name"));
                                String notificationType = jsonObject.getString("NotificationType");
                                // Overwritten on each pass, so after the loop it holds only the
                                // last record's "visible" value.
                                visibleStatus = jsonObject.getString("visible");
                                notificationViewPojo.setNotificationType(notificationType);
                                notificationViewPojo.setPhoto1(jsonObject.getString("photo1"));
                                notificationViewPojo.setPhoto2(jsonObject.getString("photo2"));
                                notificationViewPojo.setPhoto3(jsonObject.getString("photo3"));
                                notificationViewPojo.setStatusMsg(jsonObject.getString("ap_msg"));
                                list.add(notificationViewPojo);

                                if (loadMode == 1) {
                                    load_btn.setVisibility(View.GONE);
                                }
                            }
                            // An empty array leaves i at 0, so the button is hidden when there is
                            // nothing to load. For example, a response with
                            // getTeacherNotification: [] hides it.
                            if (i == 0)
                                load_btn.setVisibility(View.GONE);
                            // A last record whose "visible" is "0" also hides the button, whatever
                            // the mode.
                            if (visibleStatus.equals("0")) {
                                load_btn.setVisibility(View.GONE);
                            }


                            // A fresh adapter is built over the same list on each response rather
                            // than refreshing the old one.
                            lv_noti_list.setAdapter(listAdapter());
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        pd.dismiss();
                        Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the Teacher_id stored in the default preferences, or an empty string if
                // none is saved.
                params.put(staffKey(), preferences.getString("Teacher_id", preferences.getString("Teacher_id", "")));
                if (loadMode == 1) {
                    params.put("all", "all");
                }
                return params;
            }
        };
        // Allows 40 seconds per attempt with zero retries, so the POST is never resent
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow (enabled in onCreate) closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * The admin's list of the notifications other teachers sent: those waiting for approval (with
 * cancel, approve and update buttons) and the decided ones with their status, through
 * NotificationViewAdapterAp. Started from the drawer (Manage Approval, Approve Notification) and
 * again by the adapter after an approve or cancel, with no extras.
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
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.NotificationViewAdapterAp;
import com.vallenix.sansraigarh.teacher.ModelClasses.NotificationViewPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApproveNotificationList extends AppCompatActivity {
    Context context;
    SharedPreferences preferences;
    ListView lv_noti_list;
    List<NotificationViewPojo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_notification_list);
        context = ApproveNotificationList.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Approve Notification");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        lv_noti_list = (ListView) findViewById(R.id.lv_noti_list);
        list = new ArrayList<>();
        getNotifications();
    }

    public void getNotifications() {
        final ProgressDialog progressDialog = new ProgressDialog(ApproveNotificationList.this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.GET_Notification_Ap_List, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray notificationReport = jsonObject.getJSONArray("NotificationReport");
                    list.clear();
                    for (int i = 0; i < notificationReport.length(); i++) {
                        NotificationViewPojo notificationViewPojo = new NotificationViewPojo();
                        JSONObject jsonObject1 = notificationReport.getJSONObject(i);

                        notificationViewPojo.setNoti_id(jsonObject1.getString("noti_id"));
                        notificationViewPojo.setNotification(jsonObject1.getString("notification"));
                        notificationViewPojo.setNoti_date(jsonObject1.getString("D_O_N"));
                        notificationViewPojo.setClassName(jsonObject1.getString("ENClass"));
                        notificationViewPojo.setNoti_time(jsonObject1.getString("noti_time"));
                        notificationViewPojo.setTeacher_name(jsonObject1.getString("teacher_name"));
                        notificationViewPojo.setNotificationType(jsonObject1.getString("NotificationType"));
                        notificationViewPojo.setPhoto1(jsonObject1.getString("photo1"));
                        notificationViewPojo.setPhoto2(jsonObject1.getString("photo2"));
                        notificationViewPojo.setPhoto3(jsonObject1.getString("photo3"));
                        notificationViewPojo.setStatusMsg(jsonObject1.getString("ap_msg"));
                        list.add(notificationViewPojo);
                    }
                    lv_noti_list.setAdapter(new NotificationViewAdapterAp(list, context));
                } catch (Exception e) {
                    Toast.makeText(ApproveNotificationList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Teacher_id", preferences.getString("Teacher_id", ""));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0f));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

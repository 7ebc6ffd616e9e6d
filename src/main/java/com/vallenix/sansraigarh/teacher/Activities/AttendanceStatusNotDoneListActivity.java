/*
 * Attendance Status: the classes (class, section, medium) whose attendance for today is not taken
 * yet, one row each through AttendanceStatusAdapter.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.AttendanceStatusAdapter;
import com.vallenix.sansraigarh.teacher.ModelClasses.AttNotDoneModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen fetches the list once, in onCreate, and has no refresh. A class whose attendance is
 * taken while the screen is open stays listed until the screen is opened again.
 */
public class AttendanceStatusNotDoneListActivity extends AppCompatActivity {
    ListView lv_attendance_status;
    ProgressBar p_bar;
    TextView tv_no_records;
    Context context;
    /**
     * Only getNotDoneList's reply fills this. Because it starts empty, the count check after
     * parsing reflects that one reply alone.
     */
    List<AttNotDoneModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_status_not_done);
        setTitle("Attendance Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        lv_attendance_status = (ListView) findViewById(R.id.lv_attendance_status);
        p_bar = (ProgressBar) findViewById(R.id.p_bar);
        tv_no_records = (TextView) findViewById(R.id.tv_no_records);
        list = new ArrayList<>();
        getNotDoneList();
    }

    /**
     * Posts today's date and reads the AttendanceNotDone array. The progress bar is hidden on a
     * reply and on a failure alike, and a failure is only logged.
     */
    public void getNotDoneList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_ATTENDANCE_NOT_DONE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                p_bar.setVisibility(View.GONE);
                try {
                    // A missing key or malformed reply throws into the catch below. No adapter is
                    // then set, and this code leaves the no-records text as it was.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("AttendanceNotDone");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AttNotDoneModel model = new AttNotDoneModel();
                        model.setClassName(jsonObject.getString("class_name"));
                        model.setSection(jsonObject.getString("section"));
                        model.setMedium(jsonObject.getString("medium"));
                        list.add(model);
                    }
                    // An empty array gives size 0, so the no-records text shows over an empty
                    // list; an array of three rows hides it.
                    tv_no_records.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    lv_attendance_status.setAdapter(new AttendanceStatusAdapter(list, context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                p_bar.setVisibility(View.GONE);
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The date is the device's current day, in yyyy-MM-dd form with zero padding,
                // matching the format the other attendance screens send.
                params.put("attendance_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                return params;
            }
        };
        // A 40-second timeout with zero retries, so the POST goes out at most once. A slower
        // server ends in the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

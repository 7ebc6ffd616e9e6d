/*
 * Take Attendance's entry screen (the Attendance tile, and the drawer for an admin): the class,
 * section, medium and date of ActivityEntryActivity. Submit asks the server whether the date is a
 * holiday; on a holiday it says so and goes no further, otherwise it keeps the date as
 * attendanceDate beside the three choices and opens the marking list, StudentAttendanceActivity.
 */
package com.vallenix.sansraigarh.teacher.Attendance;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.ActivityEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.StudentAttendanceActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reuses the parent's picker screen and its fields et_date and tv_holiday_msg; only the title and
 * what openNext does after Submit differ.
 */
public class AttendanceEntryActivity extends ActivityEntryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title replaces any title the parent sets while
        // building the screen.
        setTitle("Take Attendance");
    }

    @Override
    protected void openNext() {
        // Read once into a final local, so the request body and the saved preference carry the
        // same date even if the field changes before the answer arrives.
        final String attendanceDate = et_date.getText().toString();
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.URL_CHECK_HOLDAY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success of "1" means a holiday: only the message shows and nothing
                            // opens. Any other value hides the message and continues. A missing
                            // key or a body that isn't JSON throws and lands in the catch below.
                            if (jsonObject.getString("success").equals("1")) {
                                tv_holiday_msg.setVisibility(View.VISIBLE);
                            } else {
                                tv_holiday_msg.setVisibility(View.GONE);
                                // commit() writes synchronously, so attendanceDate is stored
                                // before StudentAttendanceActivity starts.
                                PreferenceManager.getDefaultSharedPreferences(AttendanceEntryActivity.this).edit()
                                        .putString("attendanceDate", attendanceDate).commit();
                                startActivity(new Intent(AttendanceEntryActivity.this, StudentAttendanceActivity.class));
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged: the holiday message keeps its last
                            // state and no screen opens.
                            Log.e("Volley", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and network failures are only logged, so the screen stays as it is with
                // no message to the user.
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("AttendanceDate", attendanceDate);
                return params;
            }
        };
        // One attempt with a 40-second timeout and zero retries, so a slower answer goes to
        // onErrorResponse. The backoff multiplier has no effect.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }
}

/*
 * Marks a class's attendance for a day: a row per student, each P (present), AB (absent) or L
 * (leave). AttendanceEntryActivity keeps the class and date in the attendance preferences; the
 * drawer's Take Attendance for a teacher who is not an admin passes admin_status 1 instead, which
 * means today and the teacher's own class, known to the server from the teacher's record. The rows
 * come from the class's attendance report for that day (a row per student, with the mark stored by
 * an earlier Submit, or none); a student without a mark starts as P. Submit sends every mark in one
 * request, and they replace the day's earlier ones.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.StudentLIstPojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One list holds every row. The load fills it, each row's radio group edits its entry in place,
 * and Submit reads it. Marks live only in memory until Submit succeeds, so leaving the screen
 * first loses them.
 */
public class StudentAttendanceActivity extends AppCompatActivity {
    ListView lv_students;
    Button btn_submit;
    ProgressBar p_bar;
    TextView tv_date, tv_no_records;
    Context context;
    SharedPreferences preferences;
    List<StudentLIstPojo> list;
    /**
     * This is 0 unless the intent carries 1. It is sent to the server as text with the report
     * request.
     */
    int admin_status;
    /**
     * Fixed in onCreate. The same value labels the screen, asks for the report and goes with the
     * submitted marks.
     */
    String attendance_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        setTitle("Take Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        lv_students = (ListView) findViewById(R.id.lv_students);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        p_bar = (ProgressBar) findViewById(R.id.p_bar);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_no_records = (TextView) findViewById(R.id.tv_no_records);
        list = new ArrayList<>();

        admin_status = getIntent().getIntExtra("admin_status", 0);
        // With admin_status 1 the date is the device's current day. Otherwise it comes from
        // preferences, and a missing key gives an empty date that is both shown and sent.
        attendance_date = admin_status == 1 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                : preferences.getString("attendanceDate", "");
        tv_date.setText("Date: " + attendance_date);
        // The load starts before Submit has its listener. If Submit is tapped before the rows
        // arrive, it posts an empty array.
        getStudentList();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAttendance();
            }
        });
    }

    /**
     * Loads the class's report for the date into list and attaches a fresh adapter. The progress
     * bar shows until a reply or a failure arrives.
     */
    public void getStudentList() {
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_ATEENDANCE_REPORT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                p_bar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("AttendanceReport");
                    // The list is cleared before refilling, so a second load replaces the rows
                    // instead of appending duplicates.
                    list.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StudentLIstPojo pojo = new StudentLIstPojo();
                        // Serial numbers follow the reply's order starting at 1, so the third
                        // entry shows 3.
                        pojo.setSrno("" + (i + 1));
                        pojo.setName(jsonObject.getString("student_name"));
                        pojo.setAdmissionId(jsonObject.getString("admission_id"));
                        pojo.setAdmission_no(jsonObject.getString("admission_no"));
                        pojo.setStatus(jsonObject.getString("attendance_status"));
                        // status keeps the stored mark as received, while present_status is the
                        // editable one. An empty stored mark becomes P, and "AB" stays AB. Any
                        // other value is kept as it is, and the row then shows Present checked.
                        pojo.setPresent_status(pojo.getStatus().equals("") ? "P" : pojo.getStatus());
                        pojo.setAttendance_time(jsonObject.getString("attendance_time"));
                        pojo.setAttendDate(attendance_date);
                        list.add(pojo);
                    }
                    // The no-records text appears only when the reply's array is empty.
                    tv_no_records.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    lv_students.setAdapter(new StudentAttendanceAdapter());
                } catch (Exception e) {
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
                Map<String, String> params = new HashMap<>();
                // Class, section and medium come from the attendance preferences. With
                // admin_status 1 they are still sent, whatever those preferences hold.
                params.put("class_name", preferences.getString("attendanceClassName", ""));
                params.put("section", preferences.getString("attendanceSection", ""));
                params.put("medium", preferences.getString("attendanceMedium", ""));
                params.put("attendance_date", attendance_date);
                // An absent Teacher_id preference is sent as an empty string. This method does not
                // check for it.
                params.put("Teacher_id", preferences.getString("Teacher_id", ""));
                params.put("admin_status", "" + admin_status);
                return params;
            }
        };
        // A 40-second timeout with zero retries, so the request is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /** Posts the marks as a JSON array of {"AdmissionID", "status"}; only "1" counts as success. */
    public void sendAttendance() {
        // The array is built from the list when Submit is tapped and held as final. getParams
        // therefore sends this snapshot, not the list as it stands when the request goes out.
        final JSONArray marks = new JSONArray();
        try {
            for (StudentLIstPojo pojo : list) {
                // Each element pairs an admission id with the current mark. A class of two with
                // the second student absent gives [{"AdmissionID":first
                // id,"status":"P"},{"AdmissionID":second id,"status":"AB"}].
                marks.put(new JSONObject().put("AdmissionID", pojo.getAdmissionId()).put("status", pojo.getPresent_status()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        p_bar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_SEND_ATTENDANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                p_bar.setVisibility(View.GONE);
                try {
                    // Only "1" closes the screen. Any other value keeps the marks on screen so
                    // they can be sent again.
                    if (new JSONObject(response).getString("success").equals("1")) {
                        Toast.makeText(context, "Attendance Submitted Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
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
                Map<String, String> params = new HashMap<>();
                params.put("attendance_date", attendance_date);
                params.put("Teacher_id", preferences.getString("Teacher_id", ""));
                // The whole array travels as one form field, attendance, holding its JSON text.
                params.put("attendance", marks.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    /** A row per student: the three marks as radio buttons, the checked one kept in present_status. */
    public class StudentAttendanceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public StudentLIstPojo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused view keeps its old widgets, so every field below is set
            // again for the current student.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_student_attendance, null);
            }
            final StudentLIstPojo pojo = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_srno)).setText(pojo.getSrno());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(pojo.getName());
            ((TextView) convertView.findViewById(R.id.tv_admission_no)).setText(pojo.getAdmission_no());
            RadioGroup rg_status = (RadioGroup) convertView.findViewById(R.id.rg_status);
            // The old listener is removed before check. Otherwise, setting this student's mark on
            // a recycled row would fire the previous student's listener and overwrite that
            // student's status.
            rg_status.setOnCheckedChangeListener(null);
            // AB checks Absent and L checks Leave; every other value, P included, checks Present.
            rg_status.check(pojo.getPresent_status().equals("AB") ? R.id.rb_absent
                    : pojo.getPresent_status().equals("L") ? R.id.rb_leave : R.id.rb_present);
            rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than absent or leave is stored as P.
                    pojo.setPresent_status(checkedId == R.id.rb_absent ? "AB" : checkedId == R.id.rb_leave ? "L" : "P");
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without sending, and the marks on screen are dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

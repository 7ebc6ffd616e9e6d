/*
 * Shows a student's attendance one month at a time: per-day rows, counts of present, absent and
 * leave days, and server totals for working days and holidays. onCreate binds the views, sets the
 * starting month from today and requests it; the arrows move the shared Calendar currentMonth back
 * or forward and request again through GetAttendanceData. Each request carries the month as
 * yyyy-MM plus the month name and year, and its reply is applied only while that month is still on
 * screen. current_month keeps the starting label so the right arrow stops there.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.StudentAttendanceAdapter;
import com.vallenix.sansraigarh.student.ModelClasses.AttendancePojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAttendenceActivity extends AppCompatActivity {
    TextView tv_student_name,tv_total_working_days,tv_present_days,tv_days_absent;
    TextView tv_leave_days,tv_total_holidays,tv_month_name;
    ImageView iv_right_arrow,iv_left_arrow;
    ListView lv_attendance_list;
    Context context;
    List<AttendancePojo> attendancePojoList;
    int i=0;
    Calendar c;
    String current_date="";
    String month="";
    String year="";
    SimpleDateFormat df,dateFormat;
    Calendar currentMonth;
    int absent=0;
    int present=0;
    int leave=0;
    String current_month;
    String current_month_year;
    TextView tv_no_items;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendence);
        context=this;
        tv_no_items=(TextView)findViewById(R.id.tv_no_items);
        attendancePojoList=new ArrayList<>();
        setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        tv_student_name.setText(new SessionManager(context).getUserName());
        // Get current month
        currentMonth = Calendar.getInstance();
       // Label format is the full month name, a hyphen and the four-digit year; later code splits
       // this text on "-", so the pattern must keep exactly that one separator.
       dateFormat = new SimpleDateFormat("MMMM-yyyy");
        currentMonth.add(Calendar.MONTH, 0);
        tv_month_name.setText(dateFormat.format(currentMonth.getTime()));
        // Fixed here as the starting month's label and never reassigned; the right arrow compares
        // against it.
        current_month=dateFormat.format(currentMonth.getTime());
        // df gives the yyyy-MM form posted as month_year, and the same string tags each request
        // for the staleness check in the reply.
        df = new SimpleDateFormat("yyyy-MM");
        currentMonth.add(Calendar.MONTH, 0);
        current_date=df.format(currentMonth.getTime());
        current_month_year=current_month;
        // split[0] is the month name and split[1] the year, both posted alongside the yyyy-MM
        // string.
        String [] split=current_month_year.split("-");
       month= split[0];
        year= split[1];
        GetAttendanceData(current_date,month,year);
        iv_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the starting month the click only disables the arrow and requests nothing.
                // Example: opened on month M and stepped back to M-2, forward clicks show M-1,
                // then M, and the next click disables the arrow.
                if(current_month.equals(dateFormat.format(currentMonth.getTime())))
                {
                    iv_right_arrow.setEnabled(false);
                }
                else {
                    iv_right_arrow.setEnabled(true);
                    // Get next month, add one month
                    currentMonth.add(Calendar.MONTH, 1);
                    tv_month_name.setText(dateFormat.format(currentMonth.getTime()));
                    current_month_year=dateFormat.format(currentMonth.getTime());
                    String [] split=current_month_year.split("-");
                    month= split[0];
                    year= split[1];

                    // current_date must be updated before the request so the reply's check
                    // compares against the month now shown.
                    current_date=df.format(currentMonth.getTime());
                    GetAttendanceData(current_date,month,year);
                }
            }
        });
        iv_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back always re-enables the forward arrow, since a later month now exists
                // to return to.
                iv_right_arrow.setEnabled(true);
                // Go back one month
                currentMonth.add(Calendar.MONTH, -1);
                System.out.println("Next month : "
                        + dateFormat.format(currentMonth.getTime()));
                tv_month_name.setText(dateFormat.format(currentMonth.getTime()));
                current_month_year=dateFormat.format(currentMonth.getTime());
                String [] split=current_month_year.split("-");
                month= split[0];
                year= split[1];
                current_date=df.format(currentMonth.getTime());
                GetAttendanceData(current_date,month,year);

            }
        });


    }

    private void initView() {
        tv_student_name=(TextView)findViewById(R.id.tv_student_name);
        tv_total_working_days=(TextView)findViewById(R.id.tv_total_working_days);
        tv_present_days=(TextView) findViewById(R.id.tv_present_days);
        tv_days_absent=(TextView) findViewById(R.id.tv_days_absent);
        tv_leave_days=(TextView) findViewById(R.id.tv_leave_days);
        tv_total_holidays=(TextView)findViewById(R.id.tv_total_holidays);
        tv_month_name=(TextView)findViewById(R.id.tv_month_name);
        iv_right_arrow=(ImageView) findViewById(R.id.iv_right_arrow);
        iv_left_arrow=(ImageView)findViewById(R.id.iv_left_arrow);
        lv_attendance_list=(ListView)findViewById(R.id.lv_attendance_list);
    }


    /**
     * The parameters are final so the listener and getParams see this request's month; the reply
     * compares its own current_date with the activity field of the same name.
     */
    public void GetAttendanceData(final String current_date, final String month, final String year)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.GET_STUDENT_ATTENDANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Example: two quick left clicks send requests for two months; if the first answer
                // arrives after the second click, its yyyy-MM no longer matches and it is ignored.
                // Returning to a month already requested lets either answer through.
                if (!current_date.equals(StudentAttendenceActivity.this.current_date)) return; // an older month's late answer
                try {
                    // Counters and the shared list are reset only once a reply is accepted, so a
                    // dropped reply leaves the shown figures intact.
                    present=0;
                    absent=0;
                    leave=0;
                    attendancePojoList.clear();
                    JSONObject object = new JSONObject(response);
                    JSONArray getAttendance = object.getJSONArray("AttendanceReport");
                    for (int i = 0; i < getAttendance.length(); i++) {
                        JSONObject obj = getAttendance.getJSONObject(i);
                        // Only P, AB and L are counted; any other status still gets a row but adds
                        // to no total.
                        String status = obj.getString("AttendStatus");
                        if(status.equals("P"))
                        {
                            present++;
                        }
                        if(status.equals("AB"))
                        {
                            absent++;
                        }
                        if(status.equals("L"))
                        {
                            leave++;
                        }
                        String date = obj.getString("AttendDate");
                        // AttendDate must be yyyy-MM-dd; a parse failure jumps to the catch before
                        // any label or adapter is updated, with the list holding only the rows
                        // read so far.
                        Date day=new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        // EE gives the short weekday name in the device's default locale.
                        SimpleDateFormat sdf=new SimpleDateFormat("EE");
                        String dayOfTheWeek = sdf.format(day);
                        // The serial number is the row position, counting from 1.
                        attendancePojoList.add(new AttendancePojo(status,date,dayOfTheWeek,""+(i+1)));

                    }
                    tv_present_days.setText("Present Days :"+present);
                    tv_days_absent.setText("Absent Days: " +absent);
                    tv_leave_days.setText("Leave Days: "+leave);
                    JSONArray working_days = object.getJSONArray("working_days");
                    // Each element overwrites the label, so the last element's working_days value
                    // is shown.
                    for (int i = 0; i < working_days.length(); i++) {

                        JSONObject obj = working_days.getJSONObject(i);
                        String working_day=obj.getString("working_days");
                        tv_total_working_days.setText("Total Working days :"+working_day);

                    }
                    JSONArray holiday_count = object.getJSONArray("holiday_count");
                    // Same as above: the last holiday_count element's value is the one displayed.
                    for (int i = 0; i < holiday_count.length(); i++) {
                        JSONObject  obj = holiday_count.getJSONObject(i);
                        String  h_count=obj.getString("holiday_count");
                        tv_total_holidays.setText("Total Holidays : "+h_count);
                    }
                    // tv_no_items is handed to the adapter; the adapter is attached only for a
                    // non-empty report, otherwise the list is detached.
                    StudentAttendanceAdapter adapter=new StudentAttendanceAdapter(context,attendancePojoList,tv_no_items);
                    if(getAttendance.length()>0)
                    {
                        lv_attendance_list.setAdapter(adapter);
                    }
                    else
                    {
                        lv_attendance_list.setAdapter(null);
                    }
                } catch (Exception e) {
                    // Any parse error is only logged; labels already set before the failure stay
                    // as they are.
                    Log.e("Volley", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the labels and list keep their earlier contents
                // under the new month label.
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // month_year is yyyy-MM while month and year come from the label text, so the
                // server gets the same month in two forms.
                params.put("admission_id", new SessionManager(context).getUserId());
                params.put("month_year",current_date);
                params.put("month",month);
                params.put("year",year);

                return params;
            }

        };
        // A single 40000 ms attempt with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

/*
 * Shows the day-by-day attendance of one class, read from a server, for a teacher. A horizontal
 * calendar picks the day, and searchable spinners pick either the whole class or one student.
 * Start-up requests today's class report and the student list for the spinners. After that,
 * spinner picks and calendar picks send a class-wide or a per-student request for the date held in
 * check_date. The "studentlist" preference tells the calendar which of the two to send, and
 * stud_id holds the student. Each response refills list_attendance and the present, absent and
 * leave counts, and the list adapter draws its rows from list_attendance.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Fab;
import com.vallenix.sansraigarh.teacher.ModelClasses.AttendanceTeacherRecordPojo;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.vallenix.sansraigarh.teacher.ModelClasses.ModelHomework;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all screen state in fields shared by the spinner, calendar and network
 * callbacks; those callbacks all run on the main thread, so the fields are read and written from
 * one thread.
 */
public class TeacherMonthlyReportStatus extends AppCompatActivity {
    ListView lv_attendance_report;
    TextView tv_present,tv_total_present;
    TextView tv_absent,tv_total_absent;
    TextView tv_leave,tv_total_leave;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    AttendanceReportAdapter adaptor;
    ProgressBar progressbar;

    Context context;
    SearchableSpinner sp_names,sp_add_no;
    List<ModelHomework> list;
    LinearLayout linearLayout_homework;
    TextView tv_no_records;
    TextView tv_date,tv_calss,tv_teacher_name,tv_total_streangth;
    String faculty_name;
    String subject_name,questions;
    ViewGroup header;
    private MaterialSheetFab materialSheetFab;
    TextView tv_sort_by_no,tv_sort_by_name;

    String sort_by="name";
    /**
     * Per-report tallies of the statuses "P", "AB" and "L"; both report methods reset them to zero
     * before each request and count them again from the response.
     */
    int present=0,absent=0,leave=0;
    /**
     * Arrays rebuilt by getStudentNames, indexed the same as the name spinner's rows: index 0 is
     * the "All" entry, and index i+1 is the i-th student from the server.
     */
    String[] ad_id, name_ar;
    /**
     * Three parallel lists filled together in getStudentNames, so one index gives a student's
     * name, admission number and admission id.
     */
    List<String> listAdmissionNo,listNmaes,listAdmissionId;
    /**
     * check_date is the yyyy-MM-dd day used by every report request; stud_id is "all" or the
     * admission id of the student picked last, and the calendar uses it in single-student mode.
     */
    String select_student="",stud_id="",check_date="";

    /**
     * Rows of the report on screen, shared with AttendanceReportAdapter, which reads it directly
     * instead of taking a copy.
     */
    List<AttendanceTeacherRecordPojo> list_attendance;
    HorizontalCalendar horizontalCalendar;
    /**
     * Sets up the views, the calendar and the class-wide report through init, then adds the header
     * texts, the sort and spinner listeners, and finally requests the student names.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_monthly_report_status);
        init();


        Fab fab = (Fab) findViewById(R.id.fab);
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);
        int sheetColor = getResources().getColor(R.color.White);
        int fabColor = getResources().getColor(R.color.colorAccent);

// Create material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);

        // Starts check_date at today so that a spinner pick made before any calendar tap reports
        // on the current day.
        long millis=System.currentTimeMillis();
        final String dateString = new SimpleDateFormat("yyyy-MM-dd").format(millis);
        check_date=dateString;

        // Teacher name and class/section come from the default preferences; a missing key shows an
        // empty value in the coloured span.
        String htmlTeacher = "<font color=#000000>Welcome Teacher, </font> <font color=#cc0029>  "+preferences.getString("Name","")+"</font> ";
        tv_teacher_name.setText(Html.fromHtml(htmlTeacher));

        String htmlClass = "<font color=#000000>Class: </font> <font color=#cc0029>  "+preferences.getString("Class_Name","")+"</font> " +
                "<font color=#000000>Sec:  </font>  <font color=#cc0029>"+preferences.getString("Class_Section","")+"</font> ";
        tv_calss.setText(Html.fromHtml(htmlClass));


        // Shows the counters as zero until the first report response replaces these labels.
        tv_present.setText("Present: "+present);
        tv_absent.setText("Absent: "+absent);
        tv_leave.setText("Leave: "+leave);


        // Name mode is the default, matching the initial sort_by value of "name".
        sp_names.setVisibility(View.VISIBLE);
        sp_add_no.setVisibility(View.GONE);


        // Committed before any calendar tap so the first date picked reloads the class-wide report
        // rather than a single student's.
        editor.putString("studentlist","all").commit();

        // Switches to name mode and fetches the student list again, because getStudentNames fills
        // only the spinner that matches sort_by.
        tv_sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_by="name";
                sp_add_no.setVisibility(View.GONE);
                sp_names.setVisibility(View.VISIBLE);

                materialSheetFab.hideSheet();
                getStudentNames();
            }
        });

        // Switches to admission-number mode; the next getStudentNames response then fills
        // sp_add_no from listAdmissionNo instead of sp_names.
        tv_sort_by_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_add_no.setVisibility(View.VISIBLE);
                sp_names.setVisibility(View.GONE);

                sort_by="admission_no";
                sp_add_no.setTitle("Admission No");
                materialSheetFab.hideSheet();
                getStudentNames();
            }
        });

        //select student
        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Committed before the branch, so picking the "All" row stores the placeholder id
                // at index 0.
                editor.putString("admissionid",""+ ad_id[position]).commit();

                if (sort_by.equals("name"))
                {
                    if (name_ar[position].equals("Select Student"))
                    {

                    }
                    else if (name_ar[position].equals("All Student"))
                    {
                        getAttendanceReport(check_date);
                        editor.putString("studentlist","all").commit();
                        stud_id="all";
                    }
                    else
                    {
                        // Single mode makes later calendar taps call getStudentAttendanceReport
                        // with stud_id.
                        editor.putString("studentlist","single").commit();
                        // This put is not committed on its own; it stays in the shared editor
                        // until the next commit on it writes it out.
                        editor.putString("stud_id",""+ ad_id[position]);
                        stud_id=""+ad_id[position];

                        list.clear();
                        getStudentAttendanceReport(check_date,ad_id[position]);
                    }
                }
                else
                {
                    if (listAdmissionNo.get(position).equals("Select Student"))
                    {

                    }
                    else if (listAdmissionNo.get(position).equals("All Admission No"))
                    {
                        stud_id="all";
                        getAttendanceReport(check_date);
                        editor.putString("studentlist","all").commit();

                    }
                    else
                    {
                        editor.putString("studentlist","single").commit();
                        editor.putString("stud_id",""+ listAdmissionId.get(position));
                        stud_id=""+listAdmissionId.get(position);
                        list.clear();
                        getStudentAttendanceReport(check_date,listAdmissionId.get(position));
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //select student
        sp_add_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editor.putString("admissionid",""+ listAdmissionId.get(position)).commit();

                if (sort_by.equals("name"))
                {
                    if (listNmaes.get(position).equals("Select Student"))
                    {

                    }
                    else if (listNmaes.get(position).equals("All Student"))
                    {
                        getAttendanceReport(check_date);
                        editor.putString("studentlist","all").commit();

                        stud_id="all";
                    }
                    else
                    {
                        editor.putString("studentlist","single").commit();
                        editor.putString("stud_id",""+ listAdmissionId.get(position));
                        stud_id=""+listAdmissionId.get(position);
                        list.clear();
                        getStudentAttendanceReport(check_date,listAdmissionId.get(position));
                    }
                }
                else
                {
                    if (listAdmissionNo.get(position).equals("Select Student"))
                    {

                    }
                    else if (listAdmissionNo.get(position).equals("All Admission No"))
                    {
                        stud_id="all";
                        getAttendanceReport(check_date);
                        editor.putString("studentlist","all").commit();

                    }
                    else
                    {
                        editor.putString("studentlist","single").commit();
                        editor.putString("stud_id",""+ listAdmissionId.get(position));
                        stud_id=""+listAdmissionId.get(position);
                        list.clear();
                        getStudentAttendanceReport(check_date,listAdmissionId.get(position));
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getStudentNames();
    }

    /**
     * Binds the views and preferences, requests today's class-wide report, and builds the calendar
     * with its date listener; onCreate needs these fields before it sets texts and listeners.
     */
    public void init() {

        tv_sort_by_no= (TextView) findViewById(R.id.tv_sort_by_no);
        tv_sort_by_name= (TextView) findViewById(R.id.tv_sort_by_name);

        // Created empty so the spinner listeners can index them before the first names response
        // arrives.
        listNmaes=new ArrayList<>();
        listAdmissionNo=new ArrayList<>();
        listAdmissionId=new ArrayList<>();

        lv_attendance_report= (ListView) findViewById(R.id.lv_attendance_report);
        // Inflated with the list as layout parent but not attached, then added as a header that
        // cannot be selected; most header widgets are therefore found on header, not on the
        // activity.
        header= (ViewGroup) getLayoutInflater().inflate(R.layout.header_attendance_report,lv_attendance_report,false);
        lv_attendance_report.addHeaderView(header,null,false);

        tv_no_records= (TextView) findViewById(R.id.tv_no_records);
        tv_present= (TextView) header.findViewById(R.id.tv_done);
        tv_absent= (TextView) header.findViewById(R.id.tv_notdone);
        tv_leave= (TextView) header.findViewById(R.id.tv_leave);

        sp_add_no= (SearchableSpinner) header.findViewById(R.id.sp_add_no);
        sp_names= (SearchableSpinner) header.findViewById(R.id.sp_names);

        tv_teacher_name= (TextView) header.findViewById(R.id.tv_teacher_name);
        tv_calss= (TextView) header.findViewById(R.id.tv_calss);

        tv_total_streangth= (TextView) header.findViewById(R.id.tv_total_streangth);

        tv_total_present= (TextView) header.findViewById(R.id.tv_total_present);
        tv_total_absent= (TextView) header.findViewById(R.id.tv_total_absent);
        tv_total_leave= (TextView) header.findViewById(R.id.tv_total_leave);

        tv_date= (TextView) header.findViewById(R.id.tv_date);


        context=this;

        list_attendance=new ArrayList<>();
        long millis=System.currentTimeMillis();
        final String dateString = new SimpleDateFormat("yyyy-MM-dd").format(millis);


        // preferences and editor must exist before getAttendanceReport below, because its
        // getParams reads the class keys from them.
        preferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=preferences.edit();
        progressbar= (ProgressBar) findViewById(R.id.progressbar);

        list=new ArrayList<>();

        progressbar.setVisibility(View.GONE);

        setTitle("Attendance Report");

        //------calendar-----

        /* 3 days from now, used as the calendar's last date */
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, 3);

        /* 12 months ago, used as the calendar's first date */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, -12);


        // Loads today's class-wide report as the screen opens, before any calendar or spinner
        // choice.
        getAttendanceReport(dateString);


        // The calendar spans from twelve months back to three days ahead and shows five dates at a
        // time.
        horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .startDate(endDate.getTime())
                .endDate(startDate.getTime())
                .datesNumberOnScreen(5)
                .dayFormat("EEE")
                .dayNumberFormat("dd")
                .textColor(Color.LTGRAY, Color.WHITE)
                .selectedDateBackground(Color.TRANSPARENT)
                .build();
        // Each picked date becomes check_date, and the report is fetched again in the current
        // mode.
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {

                Date date_now = new Date();
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                String currentTime = dt.format(date_now);

                DateFormat currDate = DateFormat.getDateInstance(DateFormat.SHORT);
                String strDate = currDate.format(date);


                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date1 = format.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The picked day is formatted as yyyy-MM-dd, the same pattern as the initial
                // check_date, so every request sends one date format.
                Format formatter = new SimpleDateFormat("yyyy-MM-dd");
                String selectedDate = formatter.format(date);

                // Stores the picked day under "date" in the default preferences and commits it
                // right away; that commit also writes any uncommitted stud_id put.
                editor.putString("date",selectedDate);
                editor.commit();

                progressbar.setVisibility(View.GONE);
                list_attendance.clear();

                check_date=selectedDate;
                // "all" is committed in onCreate and by the All rows; any other value, such as
                // "single", leads to the per-student request.
                if (preferences.getString("studentlist","").equals("all"))
                {
                    getAttendanceReport(check_date);
                }
                else
                {
                    getStudentAttendanceReport(check_date,stud_id);
                    Log.d("iss",preferences.getString("studentlist",""));

                }





            }
        });

    }



    /**
     * Closes the activity through the default back handling and then finish().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the whole class's attendance for attendance_date and rebuilds the list and counts
     * from the response. The screen is cleared first, so a failed request leaves the list empty.
     */
    public void getAttendanceReport(final String attendance_date)
    {
        // Detaching the adapter while list_attendance is empty keeps the ListView from drawing
        // rows out of a list that is being refilled.
        list_attendance.clear();
        lv_attendance_report.setAdapter(null);
        absent=0;
        present=0;
        leave=0;
        tv_total_absent.setText(absent+"");
        tv_total_leave.setText(leave+"");
        tv_total_present.setText(present+"");

        // Volley calls the listeners on the main thread, so the callbacks can touch views and
        // fields directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_ATEENDANCE_REPORT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject(response);
                            progressbar.setVisibility(View.GONE);


                            // A response missing "AttendanceReport" or "class_strength", or any
                            // row field, throws JSONException, which is only printed; the tallies
                            // keep any rows counted before the failure.
                            JSONArray jarray = jobj.getJSONArray("AttendanceReport");
                            for (int i=0; i<jarray.length(); i++)
                            {
                                JSONObject jobt = jarray.getJSONObject(i);
                                AttendanceTeacherRecordPojo pojo=new AttendanceTeacherRecordPojo();
                                String name=jobt.getString("student_name");
                                String childid=jobt.getString("admission_id");
                                String attendance_status=jobt.getString("attendance_status");

                                String attendance_time=jobt.getString("attendance_time");

                                pojo.setAdmission_no(jobt.getString("admission_no"));
                                pojo.setName(name);

                                pojo.setAttendance_time(attendance_time);
                                pojo.setAdmission_id(childid);
                                pojo.setAttend_status(attendance_status);

                                list_attendance.add(pojo);

                                // Only "P", "AB" and "L" are counted; a row with another status is
                                // still listed but adds to no total.
                                if (attendance_status.equals("P"))
                                {
                                    present=present+1;
                                }
                                if (attendance_status.equals("AB"))
                                {
                                    absent=absent+1;
                                }
                                if(attendance_status.equals("L"))
                                {
                                    leave=leave+1;
                                }

                            }
                            // Example: statuses P, P, AB make the header read Present: 2, Absent:
                            // 1, Leave: 0.
                            tv_present.setText("Present: "+present);
                            tv_absent.setText("Absent: "+absent);
                            tv_leave.setText("Leave: "+leave);

                            // Each entry overwrites the strength text, so with several entries the
                            // last one is shown.
                            JSONArray jarrayStrength = jobj.getJSONArray("class_strength");
                            for (int i=0; i<jarrayStrength.length(); i++)
                            {
                                JSONObject jobt = jarrayStrength.getJSONObject(i);
                                String html = "<font color=#000000>Total Strength:  </font> <font color=#cc0029>  "+jobt.getString("total_strength")+"</font> ";
                                tv_total_streangth.setText(Html.fromHtml(html));

                            }

                            // An empty report shows the no-records text and keeps the adapter
                            // detached; otherwise a new adapter is bound over the refilled list.
                            if (list_attendance.size()==0)
                            {
                                tv_no_records.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tv_no_records.setVisibility(View.INVISIBLE);
                                adaptor=new AttendanceReportAdapter();
                                lv_attendance_report.setAdapter(adaptor);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network errors are only logged, so the cleared list and zeroed counts
                        // remain on screen.
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // The class is sent from the stored Class_Name, Class_Section and Class_Medium; a
                // missing key is sent as an empty string.
                Map<String, String>  params = new HashMap<>();
                params.put("class_name",preferences.getString("Class_Name",""));
                params.put("section",preferences.getString("Class_Section",""));
                params.put("medium",preferences.getString("Class_Medium",""));
                params.put("attendance_date",attendance_date);

                return params;
            }

        };
        // 40-second timeout with zero retries, so each report is one attempt; the backoff
        // multiplier has no effect without retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent through the queue that AppMainClass's singleton holds; responses from requests sent
        // earlier may still arrive and refill the shared list.
        AppMainClass.getInstance().addToReqQueue(postRequest);
    }

    /**
     * Same flow as getAttendanceReport, but against the student-wise endpoint and with the extra
     * "id" parameter; the response is parsed in the same way, including class_strength.
     */
    public void getStudentAttendanceReport(final String attendance_date,final String id)
    {
        list_attendance.clear();
        lv_attendance_report.setAdapter(null);
        absent=0;
        present=0;
        leave=0;
        tv_total_absent.setText(absent+"");
        tv_total_leave.setText(leave+"");
        tv_total_present.setText(present+"");

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENTWISE_ATEENDANCE_REPORT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        try
                        {
                            JSONObject jobj = new JSONObject(response);
                            progressbar.setVisibility(View.GONE);


                            JSONArray jarray = jobj.getJSONArray("AttendanceReport");
                            for (int i=0; i<jarray.length(); i++)
                            {
                                JSONObject jobt = jarray.getJSONObject(i);
                                AttendanceTeacherRecordPojo pojo=new AttendanceTeacherRecordPojo();
                                String name=jobt.getString("student_name");
                                String childid=jobt.getString("admission_id");
                                String attendance_status=jobt.getString("attendance_status");

                                String attendance_time=jobt.getString("attendance_time");

                                pojo.setAdmission_no(jobt.getString("admission_no"));
                                pojo.setName(name);

                                pojo.setAttendance_time(attendance_time);
                                pojo.setAdmission_id(childid);
                                pojo.setAttend_status(attendance_status);

                                list_attendance.add(pojo);

                                if (attendance_status.equals("P"))
                                {
                                    present=present+1;
                                }
                                if (attendance_status.equals("AB"))
                                {
                                    absent=absent+1;
                                }
                                if(attendance_status.equals("L"))
                                {
                                    leave=leave+1;
                                }

                            }
                            tv_present.setText("Present: "+present);
                            tv_absent.setText("Absent: "+absent);
                            tv_leave.setText("Leave: "+leave);

                            JSONArray jarrayStrength = jobj.getJSONArray("class_strength");
                            for (int i=0; i<jarrayStrength.length(); i++)
                            {
                                JSONObject jobt = jarrayStrength.getJSONObject(i);
                                String html = "<font color=#000000>Total Strength:  </font> <font color=#cc0029>  "+jobt.getString("total_strength")+"</font> ";
                                tv_total_streangth.setText(Html.fromHtml(html));

                            }

                            if (list_attendance.size()==0)
                            {
                                tv_no_records.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tv_no_records.setVisibility(View.INVISIBLE);
                                adaptor=new AttendanceReportAdapter();
                                lv_attendance_report.setAdapter(adaptor);
                            }



                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                params.put("class_name",preferences.getString("Class_Name",""));
                params.put("section",preferences.getString("Class_Section",""));
                params.put("medium",preferences.getString("Class_Medium",""));
                params.put("attendance_date",attendance_date);
                // id is an admission id from listAdmissionId or ad_id, or stud_id when the
                // calendar sends the request.
                params.put("id",id);

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppMainClass.getInstance().addToReqQueue(postRequest);
    }


    /**
     * Adapter with no list of its own: it reads the activity's list_attendance, so each refill
     * must be followed by a new adapter or a reset, as both report methods do.
     */
    public class AttendanceReportAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return list_attendance.size();
        }

        @Override
        public AttendanceTeacherRecordPojo getItem(int position) {
            return list_attendance.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * New rows get a Holder that tags itself onto the view; recycled rows reuse that tag, so
         * the getTag call below works in both cases.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder;
            if (convertView == null)
            {
                convertView = View.inflate(TeacherMonthlyReportStatus.this, R.layout.row_attendance_report_teacher,null);
                holder=new Holder(convertView);
            }
            AttendanceTeacherRecordPojo pojo = getItem(position);

            holder = (Holder) convertView.getTag();
            holder.tv_addId.setText(pojo.getAdmission_no());
            holder.tv_name.setText(pojo.getName());
            // Colours the status: AB red, L blue, P green. For any other status the status view is
            // left as the recycled row had it.
            if (pojo.getAttend_status().equals("AB"))
            {
                holder.tv_attend_status.setTextColor(getResources().getColor(R.color.Red));
                holder.tv_attend_status.setText(pojo.getAttend_status());
            }
            if (pojo.getAttend_status().equals("L"))
            {
                holder.tv_attend_status.setTextColor(getResources().getColor(R.color.Blue));
                holder.tv_attend_status.setText(pojo.getAttend_status());
            }
            if (pojo.getAttend_status().equals("P"))
            {
                holder.tv_attend_status.setTextColor(getResources().getColor(R.color.Green));
                holder.tv_attend_status.setText(pojo.getAttend_status());
            }
            holder.tv_time.setText(pojo.getAttendance_time());

            if (list_attendance.size()==0)
            {
                lv_attendance_report.removeHeaderView(header);
            }

            return convertView;
        }

        class Holder
        {
            TextView tv_name,tv_addId,tv_attend_status,tv_time;
            LinearLayout ll_attendance_data;

            /**
             * Looks up the four row views once and stores the holder as the view's tag for reuse.
             */
            public Holder(View view)
            {
                tv_name= (TextView) view.findViewById(R.id.tv_name);
                tv_addId= (TextView) view.findViewById(R.id.tv_addId);
                tv_attend_status= (TextView) view.findViewById(R.id.tv_attend_status);
                tv_time= (TextView) view.findViewById(R.id.tv_time);


                view.setTag(this);

            }
        }
    }

    /**
     * Fetches the class's students and rebuilds the parallel lists and ad_id. It fills only the
     * spinner that matches sort_by: names in name mode, admission numbers otherwise.
     */
    public void getStudentNames() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Cleared inside the response rather than before sending, so the old lists
                        // stay usable by the spinners until new data arrives.
                        listNmaes.clear();
                        listAdmissionNo.clear();
                        listAdmissionId.clear();

                        try
                        {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jarray = jobj.getJSONArray("getStudentNames");
                            for (int i=0; i<jarray.length(); i++)
                            {
                                ClassesMediumsPojo pojo=new ClassesMediumsPojo();

                                JSONObject jobt = jarray.getJSONObject(i);
                                String f_id=jobt.getString("AdmissionID");
                                String f_name=jobt.getString("name");
                                String f_admission_no=jobt.getString("AdmissionNo");


                                listNmaes.add(f_name);
                                listAdmissionId.add(f_id);
                                listAdmissionNo.add(f_admission_no);
                            }

                            // Prepending at index 0 moves every student up one place. Example:
                            // server rows A, B give listNmaes ["All Student", "A", "B"] and
                            // listAdmissionId ["All AdmissinId No", idA, idB].
                            listNmaes.add(0,"All Student");
                            listAdmissionNo.add(0,"All Admission No");
                            listAdmissionId.add(0,"All AdmissinId No");

                            if (listAdmissionId!=null)
                            {
                                // ad_id copies listAdmissionId with its placeholder first, so
                                // spinner positions index it directly.
                                ad_id = new String[listAdmissionId.size()];
                                if (listAdmissionId.size() > 0)
                                {
                                    for (int i = 0; i < listAdmissionId.size(); i++)
                                    {
                                        ad_id[i] = listAdmissionId.get(i);
                                    }
                                }
                            }


                            try
                            {
                                if (sort_by.equals("name"))
                                {
                                    name_ar = new String[listNmaes.size()];

                                    // With no students from the server, the spinner gets no
                                    // adapter even though the list holds the "All" entry.
                                    if (jarray.length() > 0)
                                    {
                                        if (listNmaes != null && listNmaes.size() > 0)
                                        {
                                            for (int i=0; i<listNmaes.size(); i++)
                                            {
                                                name_ar[i]=listNmaes.get(i);
                                            }
                                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, name_ar);
                                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            sp_names.setAdapter(adapter);

                                        }
                                    }
                                    else
                                    {
                                        sp_names.setAdapter(null);
                                    }

                                }
                                else
                                {
                                    // Built directly on listAdmissionNo, so the rows follow that
                                    // list's order, with "All Admission No" first.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAdmissionNo );
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (jarray.length()>0)
                                    {
                                        sp_add_no.setAdapter(adapter);
                                    }
                                    else
                                    {
                                        sp_add_no.setAdapter(null);
                                    }

                                }



                            }catch (Exception e)
                            {

                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("Volley", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // Asks for the same class as the reports, without a date, so the list does not
                // depend on the selected day.
                params.put("class_name",preferences.getString("Class_Name",""));
                params.put("section",preferences.getString("Class_Section",""));
                params.put("medium",preferences.getString("Class_Medium",""));

                return params;
            }

        };
        // Same single 40-second attempt as the report requests.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppMainClass.getInstance().addToReqQueue(postRequest);
    }

}

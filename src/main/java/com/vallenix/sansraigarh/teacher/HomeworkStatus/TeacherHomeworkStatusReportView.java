/*
 * Shows a teacher whether each student in one class section has done a given homework, as a list
 * under a header of counts and filters. The class, section, medium, subject and homework id arrive
 * in the starting Intent and are posted with every Volley request. init() finds the views and
 * requests the whole-class report; onCreate then sets up the sort sheet and the spinner listeners
 * and calls getStudentNames() to fill the student pickers. Picking the 'All' entry reloads the
 * class report, and picking one student requests that student's report. Both responses refill
 * list_attendance, which AttendanceReportAdapter draws, while sort_by decides which spinner is
 * visible and which lists a selection is read from.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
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

import java.text.DateFormat;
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

public class TeacherHomeworkStatusReportView extends AppCompatActivity {
    TextView tv_present, tv_absent, tv_total_streangth, tv_date,
            tv_total_present, tv_total_absent,tv_no_records, tv_leave;
    String subject_name;
    /**
     * Rows of the report on screen. It is cleared before each report request and refilled by the
     * response, and AttendanceReportAdapter reads it directly for both the count and the rows.
     */
    List<AttendanceTeacherRecordPojo> list_attendance;
    TextView tv_teacher_name, tv_calss,tv_total_leave,tv_sort_by_no,tv_sort_by_name;
    /**
     * stud_id holds 'all' or the chosen admission id. check_date is set to today's date in
     * onCreate and passed to the per-student request.
     */
    String select_student = "", stud_id = "", check_date = "", class_name = "", section = "", medium, subject, hid;
    ListView lv_attendance_report;
    LinearLayout linearLayout_homework;
    private MaterialSheetFab materialSheetFab;
    AttendanceReportAdapter adaptor;
    List<ModelHomework> list;


    /**
     * Either 'name' or 'admission_no'. Both spinner listeners and getStudentNames branch on it, so
     * it must be set before getStudentNames runs.
     */
    String sort_by="name";
    /**
     * name_ar and ad_id are array copies made by getStudentNames and are index-aligned, with the
     * 'All' entry at position 0 of each.
     */
    String [] name_ar;
    SearchableSpinner sp_names;
    SearchableSpinner sp_add_no;
    /**
     * Tallies of 'Done' and 'Not Done' rows in the current report, reset to 0 before each request.
     * leave is reset as well but is never incremented in this class.
     */
    int present = 0, absent = 0,leave=0;
    String [] ad_id;
    String questions;
    HorizontalCalendar horizontalCalendar;
    ViewGroup header;
    /**
     * Index-aligned lists filled by getStudentNames: entry i of each describes the same student,
     * and the 'All' labels sit at index 0.
     */
    List<String>listNmaes;
    List<String>listAdmissionNo;
    List<String>listAdmissionId;
    Context context;
    String faculty_name;
    SharedPreferences preferences;
    /**
     * Editor on the default shared preferences. Selections store 'studentlist' as 'all' or
     * 'single' and the chosen id under 'admissionid'.
     */
    SharedPreferences.Editor editor;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_status_report_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        subject = intent.getStringExtra("subject");
        class_name = intent.getStringExtra("class_name");
        section = intent.getStringExtra("section");
        hid=intent.getStringExtra("hid");
        medium = intent.getStringExtra("medium");
        // init() must run before anything below, because it finds the header views and creates the
        // preferences and lists used here. It also starts the first class-wide request.
        init();
        Fab fab = (Fab) this.findViewById(R.id.fab);
        View sheetView = this.findViewById(R.id.fab_sheet);
        View overlay = this.findViewById(R.id.overlay);
        int sheetColor = this.getResources().getColor(R.color.White);
        int appColor = this.getResources().getColor(R.color.colorAccent);
        // The floating button opens a sheet that holds the two sort options; the sheet and overlay
        // colours come from app resources.
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, appColor);

        long millis1 = System.currentTimeMillis();
        // Today's date formatted as yyyy-MM-dd. It is final so the listeners can capture it, and
        // it is also copied into check_date.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(millis1);
        check_date=today;

        // Html.fromHtml renders the font tags, so the greeting and the teacher name from
        // preference 'Name' show in different colours. A missing name gives an empty string.
        String name="<font color=#000000>Welcome Teacher, </font> <font color=#cc0029>  " + preferences.getString("Name","")+"</font> ";
        tv_teacher_name.setText(Html.fromHtml(name));

        String teacherwise="<font color=#000000>Class: </font> <font color=#cc0029>  " + class_name+"</font> <font color=#000000>Sec:  </font>  <font color=#cc0029>"+section+"</font> ";
        tv_calss.setText(Html.fromHtml(teacherwise));


        // Both counts are still 0 here; the report response rewrites these labels.
        tv_present.setText("Done: " + present);
        tv_absent.setText("Not Done: " + absent);
        sp_names.setVisibility(View.VISIBLE);
        sp_add_no.setVisibility(View.GONE);

        // The screen starts in whole-class mode, so the stored flag matches the report that init()
        // requested.
        editor.putString("studentlist","all").commit();

       // Switching to name order shows the name spinner, hides the sheet and reloads the roster,
       // so that getStudentNames fills sp_names for this mode.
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

       tv_sort_by_no.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Switching to admission-number order; getStudentNames then fills sp_add_no from
               // listAdmissionNo instead of name_ar.
               sp_add_no.setVisibility(View.VISIBLE);
               sp_names.setVisibility(View.GONE);
               sort_by="admission_no";
               sp_add_no.setTitle("Admission No");
               materialSheetFab.hideSheet();
               getStudentNames();
           }
       });


        // Reads the picked entry through the array copies name_ar and ad_id. Position 0 is 'All
        // Student' and reloads the whole-class report. Any other position requests that student's
        // report, so position 2 in [All Student, A, B] sends B's id.
        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // This is stored before the label checks, so picking the 'All' entry stores the
                // label held at index 0 of ad_id.
                editor.putString("admissionid",""+ad_id[position]).commit();

                if(sort_by.equals("name")) {
                    if (!name_ar[position].equals("Select Student")) {
                        if (name_ar[position].equals("All Student")) {
                            getAttendanceReport(today);
                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";
                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + ad_id[position]);
                            stud_id = "" + ad_id[position];
                            list.clear();
                            getStudentAttendanceReport(check_date, ad_id[position]);
                        }
                    }
                }
                else {
                    // In admission-number mode the label and the id come from the lists by
                    // position, and index 0 holds 'All Admission No'.
                    if (!listAdmissionNo.get(position).equals("Select Student")) {
                        if (listAdmissionNo.get(position).equals("All Admission No")) {
                            stud_id = "all";
                            getAttendanceReport(check_date);
                            editor.putString("studentlist", "all").commit();
                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id = "" + listAdmissionId.get(position);
                            list.clear();
                            getStudentAttendanceReport(check_date, listAdmissionId.get(position));
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Uses the same branching as the name-spinner listener, but every label and id is read
        // from the three lists by position instead of from the array copies.
        sp_add_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Written before the checks, as in the name listener.
                editor.putString("admissionid",""+listAdmissionId.get(position)).commit();

                if(sort_by.equals("name")) {
                    if (!listNmaes.get(position).equals("Select Student")) {
                        if (listNmaes.get(position).equals("All Student")) {
                            getAttendanceReport(today);
                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";
                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id = "" + listAdmissionId.get(position);
                            list.clear();
                            getStudentAttendanceReport(check_date, listAdmissionId.get(position));
                        }
                    }
                }
                else {
                    if (!listAdmissionNo.get(position).equals("Select Student")) {
                        if (listAdmissionNo.get(position).equals("All Admission No")) {
                            stud_id = "all";
                            getAttendanceReport(check_date);
                            editor.putString("studentlist", "all").commit();
                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id = "" + listAdmissionId.get(position);
                            list.clear();
                            getStudentAttendanceReport(check_date, listAdmissionId.get(position));
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Runs after the listeners are set, so the spinners it fills are already wired to them.
        getStudentNames();
    }

    public void init() {
        tv_sort_by_no=(TextView)findViewById(R.id.tv_sort_by_no);
        tv_sort_by_name=(TextView)findViewById(R.id.tv_sort_by_name);
       listNmaes= new ArrayList<>();
        listAdmissionNo= new ArrayList<>();
        listAdmissionId= new ArrayList<>();
        lv_attendance_report = (ListView) findViewById(R.id.lv_attendance_report);
        // The header layout scrolls with the list. Passing false for selectable keeps taps on it
        // from acting as list item clicks.
        header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_homework_report,lv_attendance_report,false);
        lv_attendance_report.addHeaderView(header,null,false);
        tv_no_records=(TextView)findViewById(R.id.tv_no_records);
        // The count labels, spinners and class info live in the header, so they are looked up on
        // header and not on the activity.
        tv_present = (TextView) header.findViewById(R.id.tv_done);
        tv_absent = (TextView) header.findViewById(R.id.tv_notdone);
        sp_add_no=(SearchableSpinner)header.findViewById(R.id.sp_add_no);
        sp_names=(SearchableSpinner)header.findViewById(R.id.sp_names);
        tv_teacher_name = (TextView)header. findViewById(R.id.tv_teacher_name);
        tv_calss = (TextView)header. findViewById(R.id.tv_calss);
        tv_total_streangth = (TextView)header. findViewById(R.id.tv_total_streangth);
        tv_total_present = (TextView)header. findViewById(R.id.tv_total_present);
        tv_total_absent = (TextView)header. findViewById(R.id.tv_total_absent);
        tv_total_leave = (TextView)header. findViewById(R.id.tv_total_leave);
        tv_date = (TextView) header.findViewById(R.id.tv_date);
        // Stored so that callbacks and adapters, where this refers to an anonymous class, can
        // still reach the activity context.
        context=this;
        list_attendance = new ArrayList<>();


        long millis = System.currentTimeMillis();
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(millis);

        // onCreate reads the preferences, and the report's answer hides the progress bar, so both
        // must exist before getAttendanceReport runs below.
        preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=preferences.edit();
        progressbar=(ProgressBar)findViewById(R.id.progressbar);
        list=new ArrayList<>();
        // Hidden from the start; the report responses set it to GONE again.
        progressbar.setVisibility(View.GONE);
        setTitle("Homework Report");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 3);

        final String date = DateFormat.getDateTimeInstance().format(new Date());

        Calendar calendar_min = Calendar.getInstance();
        calendar_min.add(Calendar.MONTH,-12);
        // First whole-class load, started as soon as the views and lists exist.
        getAttendanceReport(formattedDate);
    }

    /**
     * Loads the whole-class homework status. The list and counts are reset first so that old rows
     * disappear at once. The POST carries class, section, medium, subject and hid; the check_date
     * argument is not among the params. The response fills list_attendance, counts Done and Not
     * Done, shows the class strength and sets a new adapter, or shows the no-records text when the
     * array is empty.
     */
    public void getAttendanceReport(final String check_date) {
        list_attendance.clear();
        // Detaching the adapter empties the list view right away while the request is in flight.
        lv_attendance_report.setAdapter(null);
        present=0;
        absent=0;
        leave=0;
        // The total labels show 0 here; the response updates only the Done and Not Done labels.
        tv_total_absent.setText("" + absent);
        tv_total_present.setText("" + present);
        StringRequest sr = new StringRequest(Request.Method.POST, WebUtil.URL_getHomeworkReportOnDate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    progressbar.setVisibility(View.GONE);

                    JSONArray array = object.getJSONArray("AttendanceReport");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        AttendanceTeacherRecordPojo record=new AttendanceTeacherRecordPojo();

                        // getString throws JSONException when a key is missing, which ends the
                        // parse. Rows added before that stay in list_attendance, but no adapter is
                        // set.
                        String student_name = object1.getString("student_name");
                        String id = object1.getString("admission_id");
                        String attend_status = object1.getString("attendance_status");

                        record.setAdmission_no(object1.getString("admission_no"));
                        record.setName(student_name);
                        record.setAdmission_id(id);
                        record.setAttend_status(attend_status);
                        list_attendance.add(record);

                        // Statuses other than exactly 'Done' or 'Not Done' are listed but counted
                        // in neither. For Done, Not Done, Done the labels read Done: 2 and Not
                        // Done: 1.
                        if(attend_status.equals("Done"))
                        {
                            present=present+1;
                        }
                        if(attend_status.equals("Not Done"))
                        {
                            absent=absent+1;
                        }
                        Log.d("iss","i="+i+"present="+present+" no="+absent+" status="+attend_status);

                    }

                    tv_present.setText("Done: " + present);
                    tv_absent.setText("Not Done: " + absent);

                    // Each entry overwrites the label, so when there are several entries the last
                    // total_strength is the one shown.
                    JSONArray array_class_strength = object.getJSONArray("class_strength");
                    for (int i = 0; i < array_class_strength.length(); i++)
                    {
                        JSONObject object1 = array_class_strength.getJSONObject(i);
                        String total_strength = object1.getString("total_strength");
                        String  name="<font color=#000000>Total Strength:  </font> <font color=#cc0029>  " + total_strength+"</font> ";
                        tv_total_streangth.setText(Html.fromHtml(name));

                    }


                    // An empty report shows the no-records text and leaves the adapter detached,
                    // as the reset above left it.
                    if(list_attendance.size()==0)
                    { tv_no_records.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        tv_no_records.setVisibility(View.INVISIBLE);
                        adaptor = new AttendanceReportAdapter();
                        lv_attendance_report.setAdapter(adaptor);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout only a log line is written, and the list stays
                // empty from the reset.
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("class_name", class_name);
                params.put("section", section);
                params.put("medium", medium);
                params.put("subject", subject);
                params.put("hid",hid);
                return params;
            }
        };
        // Volley waits 40000 ms, makes no retries and uses a backoff multiplier of 1.
        sr.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue. Volley delivers responses on the main thread, so
        // the callbacks can update views.
        AppMainClass.getInstance().addToReqQueue(sr);
    }

    /**
     * Loads the homework status for the id passed in. It uses the same reset, parsing and adapter
     * steps as getAttendanceReport but calls the student-wise endpoint, and its params replace
     * subject with id. check_date is again not posted.
     */
    public void getStudentAttendanceReport(final String check_date,final String id) {
        list_attendance.clear();
        lv_attendance_report.setAdapter(null);
        present=0;
        absent=0;
        leave=0;
        tv_total_absent.setText("" + absent);
        tv_total_present.setText("" + present);
        StringRequest sr = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENTWISE_Homework_REPORT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    progressbar.setVisibility(View.GONE);

                    JSONObject object = new JSONObject(response);

                    JSONArray array = object.getJSONArray("AttendanceReport");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        AttendanceTeacherRecordPojo record=new AttendanceTeacherRecordPojo();

                        String student_name = object1.getString("student_name");
                        String id = object1.getString("admission_id");
                        String attend_status = object1.getString("attendance_status");

                        record.setAdmission_no(object1.getString("admission_no"));
                        record.setName(student_name);
                        record.setAdmission_id(id);
                        record.setAttend_status(attend_status);
                        list_attendance.add(record);

                        if(attend_status.equals("Done"))
                        {
                            present=present+1;
                        }
                        if(attend_status.equals("Not Done"))
                        {
                            absent=absent+1;
                        }
                        // The labels are refreshed inside the loop, so after the last row they
                        // hold the full tallies.
                        tv_present.setText("Done: " + present);
                        tv_absent.setText("Not Done: " + absent);

                    }

                    // Only the last class_strength entry stays on the label, as in the class
                    // report.
                    JSONArray array_class_strength = object.getJSONArray("class_strength");
                    for (int i = 0; i < array_class_strength.length(); i++)
                    {
                        JSONObject object1 = array_class_strength.getJSONObject(i);
                        String total_strength = object1.getString("total_strength");
                        String  name="<font color=#000000>Total Strength:  </font> <font color=#cc0029>  " + total_strength+"</font> ";
                        tv_total_streangth.setText(Html.fromHtml(name));
                    }


                    // No rows shows the no-records text; otherwise a fresh adapter replaces the
                    // one detached before the request.
                    if(list_attendance.size()==0)
                    { tv_no_records.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tv_no_records.setVisibility(View.INVISIBLE);
                        adaptor = new AttendanceReportAdapter();
                        lv_attendance_report.setAdapter(adaptor);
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
                Map<String, String> params = new HashMap<>();
                params.put("class_name", class_name);
                params.put("section", section);
                params.put("medium", medium);
                params.put("hid", hid);
                // The caller's id, normally a single student's admission id, is what picks the
                // rows on the server.
                params.put("id",id);
                return params;
            }
        };
        // Same timeout and retry settings as the class report.
        sr.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(sr);
    }

    /**
     * Fetches the class roster for class, section and medium, then fills the spinner for the
     * current sort_by mode. It has to run again after sort_by changes so that the other spinner
     * gets an adapter.
     */
    public void getStudentNames() {
        StringRequest sr = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listNmaes.clear();
                listAdmissionNo.clear();
                listAdmissionId.clear();

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("getStudentNames");

                    for (int i = 0; i < array.length(); i++) {
                        ClassesMediumsPojo cMediumsPojo=new ClassesMediumsPojo();
                        JSONObject object1 = array.getJSONObject(i);
                        String admission_id = object1.getString("AdmissionID");
                        String name = object1.getString("name");
                        String AdmissionNo = object1.getString("AdmissionNo");
                        // The three appends keep name, id and admission number at the same index.
                        listNmaes.add(name);
                        listAdmissionId.add(admission_id);
                        listAdmissionNo.add(AdmissionNo);
                    }

                    // Inserting the 'All' labels at index 0 of all three lists shifts every
                    // student by one and keeps the lists aligned; roster [A, B] becomes [All
                    // Student, A, B].
                    listNmaes.add(0,"All Student");
                    listAdmissionNo.add(0,"All Admission No");
                    listAdmissionId.add(0,"All AdmissinId No");

                    // Copies the ids into ad_id, sized to include the 'All' entry, so ad_id[i]
                    // matches name_ar[i].
                    if(listAdmissionId!=null) {
                        ad_id = new String[listAdmissionId.size()];
                        if (listAdmissionId.size() > 0) {
                            for (int i = 0; i < listAdmissionId.size(); i++) {
                                ad_id[i] = listAdmissionId.get(i);
                            }
                        }
                    }

                    // Any exception while building the adapters is caught and dropped, leaving the
                    // spinners as they were.
                    try  {
                        if (sort_by.equals("name")) {
                            name_ar = new String[listNmaes.size()];
                            // array.length() counts students only. With an empty roster the name
                            // spinner gets no adapter, even though the lists hold the 'All'
                            // entries.
                            if (array.length() > 0) {
                                if (listNmaes != null && listNmaes.size() > 0) {
                                    for (int i = 0; i < listNmaes.size(); i++) {
                                        name_ar[i] = listNmaes.get(i);
                                    }
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                                            android.R.layout.simple_spinner_item, name_ar);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp_names.setAdapter(dataAdapter);
                                }
                            } else {
                                sp_names.setAdapter(null);
                            }
                        } else {
                            // This adapter wraps listAdmissionNo itself rather than a copy, so its
                            // positions index straight into listAdmissionId.
                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(context,
                                    android.R.layout.simple_spinner_item, listAdmissionNo);
                            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if (array.length() > 0)
                                sp_add_no.setAdapter(dataAdapter1);
                            else
                                sp_add_no.setAdapter(null);
                        }

                    }catch(Exception e)
                    {

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the three lists stay cleared.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed roster request leaves the spinners with whatever adapters they had
                // before.
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("class_name", class_name);
                params.put("section", section);
                params.put("medium", medium);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(sr);
    }

    /**
     * Finishes the activity, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
       @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow, enabled in onCreate, closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws list_attendance row by row. Because it reads the field directly, each load attaches a
     * new instance instead of notifying a change.
     */
    public class AttendanceReportAdapter extends BaseAdapter {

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
        public int getItemViewType(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused. The Holder constructor stores itself as the
            // view's tag, so later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_homework_report_teacher, null);
                new Holder(convertView);
            }
            AttendanceTeacherRecordPojo student_data_pojo = list_attendance.get(position);
            Holder holder = (Holder) convertView.getTag();
            holder.tv_addId.setText(student_data_pojo.getAdmission_no());
            holder.tv_name.setText(student_data_pojo.getName());
            // 'Not Done' is shown in red and 'Done' in blue; the status text is set only for these
            // two values.
            if(student_data_pojo.getAttend_status().equals("Not Done")){
                holder.tv_attend_status.setTextColor(getResources().getColor(R.color.Red));
                holder.tv_attend_status.setText(student_data_pojo.getAttend_status());
            }
            if(student_data_pojo.getAttend_status().equals("Done")){
                holder.tv_attend_status.setTextColor(getResources().getColor(R.color.Blue));
                holder.tv_attend_status.setText(student_data_pojo.getAttend_status());
            }
            if(list_attendance.size()==0)
            {
                lv_attendance_report.removeHeaderView(header);
            }
            return convertView;
        }

        /**
         * Caches a row's text views and attaches itself to the row as its tag, where getView reads
         * it back.
         */
        class Holder {
            TextView tv_name, tv_addId, tv_attend_status;
            LinearLayout ll_attendance_data;

            public Holder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_addId = (TextView) view.findViewById(R.id.tv_addId);
                tv_attend_status=(TextView) view.findViewById(R.id.tv_attend_status);
                view.setTag(this);
            }
        }
    }
}

/*
 * Shows the activity report for one class, whose name, section and medium are read from default
 * shared preferences, and lets the teacher narrow it to a single student. On creation it starts
 * two independent Volley POSTs: getStudentNames fills the student spinners and getActivities(0)
 * loads the report for all students. Choosing a spinner entry stores the choice in preferences and
 * in stud_id, then asks for the report again. Both requests rebuild shared lists and arrays that
 * must stay index-aligned, with an "All" placeholder at index 0. ActivityReportAdapter renders the
 * rows of list, including up to three photos loaded with Glide.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Fab;
import com.vallenix.sansraigarh.teacher.ModelClasses.ActivityListPojo;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import java.text.DateFormat;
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
 * All fields are written and read on the main thread, since Volley delivers responses there, so
 * the listeners and the adapter share them without locking.
 */
public class AssignedActivityView extends AppCompatActivity {

    TextView tv_sort_by_name, tv_sort_by_no;
    SearchableSpinner sp_add_no, sp_names;
    ProgressBar p_bar;
    /**
     * Array copies of listNmaes, listAdmissionId and listAdmissionNo, rebuilt by every
     * getStudentNames response; a spinner position i points at the same student in all three, and
     * position 0 is the "All" placeholder.
     */
    String[] name_ar, ad_id, ad_no;
    ListView lv_activity;
    /**
     * Report rows read by position in ActivityReportAdapter; each getActivities response clears
     * and refills it.
     */
    List<ActivityListPojo> list;
    /**
     * stud_id is either "all" or one AdmissionID, and getParams reads it when the report request
     * is sent; check_date holds today's date as yyyy-MM-dd.
     */
    String stud_id = "all", check_date = "";
    HorizontalCalendar horizontalCalendar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Button load_btn;
    ProgressBar progressbar;
    ActivityReportAdapter adapter;
    /**
     * Filled together in one loop, so they stay index-aligned; both the names response and the
     * report response clear all three.
     */
    List<String> listNmaes, listAdmissionNo, listAdmissionId;
    LinearLayout linearLayout_homework;
    Context context;
    KProgressHUD hud;
    /**
     * Sheet that holds the two sort choices; each choice hides it before refetching the names.
     */
    private MaterialSheetFab materialSheetFab;
    /**
     * Either "name" or "admission_no"; it decides which spinner getStudentNames fills and which
     * array or list the spinner listeners compare against.
     */
    String sort_by = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_view);
        context = this;
        tv_sort_by_no = (TextView) findViewById(R.id.tv_sort_by_no);
        tv_sort_by_name = (TextView) findViewById(R.id.tv_sort_by_name);

        p_bar = (ProgressBar) findViewById(R.id.p_bar);
        // Shown only around the student-names request and dismissed on its success or its error;
        // being cancellable, the user can close it early.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        load_btn = (Button) findViewById(R.id.load_btn);

        listNmaes = new ArrayList<String>();
        listAdmissionNo = new ArrayList<String>();
        listAdmissionId = new ArrayList<String>();

        list = new ArrayList<ActivityListPojo>();
        lv_activity = (ListView) findViewById(R.id.lv_activity);
        sp_names = (SearchableSpinner) findViewById(R.id.sp_names);
        sp_add_no = (SearchableSpinner) findViewById(R.id.sp_add_no);

        // Supplies Class_Name, Class_Section, Class_Medium and Teacher_id to both requests; the
        // single editor stages the selection keys, and any later commit() writes everything staged
        // on it.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        Fab fab = (Fab) findViewById(R.id.fab);
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);
        int sheetColor = getResources().getColor(R.color.White);
        int fabColor = getResources().getColor(R.color.colorAccent);

        //create material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);


        // Asynchronous: the spinners get their adapters only when the response arrives, after
        // onCreate has finished.
        getStudentNames();

        // Created once and reused; it reads list directly, so each setAdapter call in
        // getActivities just rebinds this same instance to the latest data.
        adapter = new ActivityReportAdapter();
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formats the current time as yyyy-MM-dd, for example four-digit year, two-digit month and
        // two-digit day joined by dashes.
        check_date = sdf.format(date);


        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Hidden until getActivities shows it while a report request is pending.
        progressbar.setVisibility(View.GONE);


        setTitle("Activity Report");


        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, 3);


        Date selectedDate = new Date();
        DateFormat df = DateFormat.getDateTimeInstance();
        String date1 = df.format(selectedDate);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, -12);


        // The visibility switch around getActivities(0) happens synchronously, so the end state is
        // sp_names visible and sp_add_no gone, matching the initial sort_by of "name".
        sp_add_no.setVisibility(View.VISIBLE);
        sp_names.setVisibility(View.GONE);

        // First report request: loadMode 0 and stud_id still "all", so it asks for every student's
        // activities without the "all" flag.
        getActivities(0);

        sp_names.setVisibility(View.VISIBLE);
        sp_add_no.setVisibility(View.GONE);


        // The position i indexes name_ar and ad_id in name mode, or ad_no and ad_id in
        // admission-number mode. The ad_id guard skips selections made before getStudentNames has
        // built the arrays.
        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (ad_id != null) {

                    // Staged only; it is written by one of the commit() calls below, which share
                    // this editor. In the "Select Student" branch nothing commits it.
                    editor.putString("admissionid", ad_id[i] + "");
                    if (sort_by.equals("name")) {
                        if (name_ar[i].equals("Select Student")) {

                        } else if (name_ar[i].equals("All Student")) {
                            // get all students
                            stud_id = "all";
                            getActivities(0);
                            editor.putString("studentlist", "all").commit();
                        } else {

                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", ad_id[i] + "");
                            // Example: with two students loaded, ad_id is the placeholder followed
                            // by the two AdmissionIDs; picking position 2 sets stud_id to the
                            // second student's AdmissionID.
                            stud_id = ad_id[i] + "";

                            // Drops the old rows right away and tells the list view; the list is
                            // refilled when the new report response arrives.
                            list.clear();
                            adapter.notifyDataSetChanged();

                            getActivities(0);

                        }
                    } else {
                        // Uses the arrays, which keep the data of the last names response even
                        // after a report response has emptied the lists.
                        if (ad_no[i].equals("Select Student")) {

                        } else if (ad_no[i].equals("All Admission No")) {
                            // get all students
                            stud_id = "all";
                            getActivities(0);
                            editor.putString("studentlist", "all").commit();
                        } else {

                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", ad_id[i] + "");
                            stud_id = ad_id[i] + "";

                            list.clear();
                            adapter.notifyDataSetChanged();

                            getActivities(0);

                        }
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Unlike sp_names this listener has no ad_id guard, and it commits admissionid
        // immediately.
        sp_add_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                editor.putString("admissionid", ad_id[i] + "").commit();

                if (sort_by.equals("name")) {
                    if (name_ar[i].equals("Select Student")) {

                    } else if (name_ar[i].equals("All Student")) {
                        // get all students
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getActivities(0);
                    } else {

                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", ad_id[i] + "");
                        stud_id = ad_id[i] + "";

                        list.clear();
                        adapter.notifyDataSetChanged();

                        getActivities(0);

                    }

                } else {
                    // ad_no index 0 is "All Admission No", the placeholder that getStudentNames
                    // prepends.
                    if (ad_no[i].equals("Select Student")) {

                    } else if (ad_no[i].equals("All Admission No")) {
                        // get all students
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getActivities(0);
                    } else {

                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", ad_id[i] + "");
                        stud_id = ad_id[i] + "";

                        list.clear();
                        adapter.notifyDataSetChanged();

                        getActivities(0);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Switches to name mode and refetches the names, so the freshly built name_ar becomes the
        // adapter of the now visible sp_names.
        tv_sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_by = "name";
                sp_add_no.setVisibility(View.GONE);
                sp_names.setVisibility(View.VISIBLE);
                materialSheetFab.hideSheet();
                getStudentNames();
            }
        });

        tv_sort_by_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_add_no.setVisibility(View.VISIBLE);
                sp_names.setVisibility(View.GONE);
                // sort_by has to be set before getStudentNames, because the response checks it to
                // decide that sp_add_no gets the admission-number adapter.
                sort_by = "admission_no";

                sp_add_no.setTitle("Admission No");
                materialSheetFab.hideSheet();
                getStudentNames();
            }
        });


        // Requests the report with loadMode 1, which adds the "all" parameter; that response then
        // always hides this button.
        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivities(1);
            }
        });


    }

    /**
     * Posts the class, section and medium, then parses the "getStudentNames" array into the three
     * aligned lists. It prepends one "All" entry to each list, copies them into name_ar, ad_id and
     * ad_no, and attaches an adapter to the spinner that matches sort_by.
     */
    public void getStudentNames() {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the progress dialog closes even when the
                        // JSON turns out to be malformed.
                        hud.dismiss();

                        // Clearing first keeps repeated calls, such as sort toggles, from
                        // appending duplicate students.
                        listAdmissionNo.clear();
                        listNmaes.clear();
                        listAdmissionId.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("getStudentNames");


                            ClassesMediumsPojo pojo = null;
                            for (int i = 0; i < jsonArray.length(); i++) {

                                pojo = new ClassesMediumsPojo();
                                jsonObject = jsonArray.getJSONObject(i);
                                String admissionid = jsonObject.getString("AdmissionID");
                                String name = jsonObject.getString("name");
                                String admission_no = jsonObject.getString("AdmissionNo");

                                listNmaes.add(name);
                                listAdmissionId.add(admissionid);
                                listAdmissionNo.add(admission_no);
                            }

                            // Inserting at 0 after the loop shifts the real students to positions
                            // 1..n; for example, 2 students give lists of size 3 with the
                            // placeholder first.
                            listNmaes.add(0, "All Student");
                            listAdmissionNo.add(0, "All Admission No");
                            listAdmissionId.add(0, "All AdmissinId No");

                            if (listAdmissionId != null) {

                                // The array is sized to the list including the placeholder, so it
                                // always has at least one element once a response has parsed.
                                ad_id = new String[listAdmissionId.size()];

                                if (listAdmissionId.size() > 0) {

                                    for (int c = 0; c < listAdmissionId.size(); c++) {
                                        ad_id[c] = listAdmissionId.get(c);
                                    }
                                }
                            }

                            if (listNmaes != null) {
                                if (listNmaes.size() > 0) {
                                    // Because of the placeholder this size is at least 1 here, so
                                    // the array is always rebuilt.
                                    name_ar = new String[listNmaes.size()];

                                    for (int j = 0; j < listNmaes.size(); j++) {
                                        name_ar[j] = listNmaes.get(j);

                                    }
                                }
                            }

                            if (listAdmissionNo != null) {
                                if (listAdmissionNo.size() > 0) {
                                    ad_no = new String[listAdmissionNo.size()];

                                    for (int f = 0; f < listAdmissionNo.size(); f++) {
                                        ad_no[f] = listAdmissionNo.get(f);
                                    }
                                }
                            }

                            // When the server returns no students the spinner gets a null adapter,
                            // even though the arrays still hold the "All" placeholder. Any
                            // exception in this block is swallowed.
                            try {
                                if (sort_by.equals("name")) {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, name_ar);

                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (jsonArray.length() > 0) {
                                        sp_names.setAdapter(dataAdapter);
                                    } else {
                                        sp_names.setAdapter(null);
                                    }

                                } else {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ad_no);

                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    if (jsonArray.length() > 0) {
                                        sp_add_no.setAdapter(dataAdapter);
                                    } else {
                                        sp_add_no.setAdapter(null);
                                    }

                                }
                            } catch (Exception ex) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes; the lists and arrays are left as they were.
                Log.e("Volley", error.toString());
                hud.dismiss();
            }
        }) {
            // Volley calls this when the request is sent, so the preference values are the ones
            // current at dispatch, not at construction.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("class_name", preferences.getString("Class_Name", ""));
                map.put("section", preferences.getString("Class_Section", ""));
                map.put("medium", preferences.getString("Class_Medium", ""));
                Log.d("iss", "sizes=" + preferences.getString("Class_Name", "") + " " + preferences.getString("Class_Section", "") + " " + preferences.getString("Class_Medium", ""));
                return map;
            }
        };

        // 40-second timeout, no retries, and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0F));
        // Requests go to the single queue that AppMainClass.getInstance() manages.
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }


    /**
     * Posts the class filters plus stud_id, and adds the "all" flag for loadMode 1. The response
     * replaces list with the "ActivityReport" rows and rebinds the ListView; loadMode also decides
     * whether load_btn is hidden.
     */
    public void getActivities(final int loadMode) {

        progressbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_ACTIVITY_REPORT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Also empties the three student lists, which stay empty until
                        // getStudentNames runs again; the arrays are not touched.
                        listAdmissionNo.clear();
                        listNmaes.clear();
                        listAdmissionId.clear();

                        try {

                            // Hidden before parsing, so a malformed response still removes the
                            // spinner; on an error response it stays visible.
                            progressbar.setVisibility(View.GONE);

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("ActivityReport");

                            ActivityListPojo pojo = null;

                            list.clear();
                            load_btn.setVisibility(View.VISIBLE);

                            // load_btn ends up hidden in three cases: a loadMode 1 request, any
                            // row whose "visible" value is not "1", or zero rows. For example,
                            // three rows with visible "1", "1" and "0" hide it.
                            if (loadMode == 1) {
                                load_btn.setVisibility(View.GONE);
                            }
                            int size = 0;
                            for (int count = 0; count < jsonArray.length(); count++) {
                                pojo = new ActivityListPojo();
                                jsonObject = jsonArray.getJSONObject(count);
                                pojo.setStudent_name(jsonObject.getString("student_name"));
                                // The "admission_id" value from the server is stored through
                                // setAdmission_no.
                                pojo.setAdmission_no(jsonObject.getString("admission_id"));
                                pojo.setType(jsonObject.getString("Atype"));
                                pojo.setSubject(jsonObject.getString("ASubject"));
                                String Notes = jsonObject.getString("Notes");
                                String visibility = jsonObject.getString("visible");

                                if (!visibility.equals("1")) {
                                    load_btn.setVisibility(View.GONE);
                                }

                                pojo.setNote(Notes);
                                String date = jsonObject.getString("date");

                                pojo.setTeacher_name(jsonObject.getString("teacher_name"));

                                // Class name and section come from preferences, not from the
                                // response, so every row shows the class currently selected on
                                // this device.
                                pojo.setClassName(preferences.getString("Class_Name", ""));
                                pojo.setSection(preferences.getString("Class_Section", ""));
                                pojo.setDate(date);
                                //photos
                                pojo.setPhoto1(jsonObject.getString("photo1"));
                                pojo.setPhoto2(jsonObject.getString("photo2"));
                                pojo.setPhoto3(jsonObject.getString("photo3"));
                                // approval message from admin
                                pojo.setApMsg(jsonObject.getString("ap_msg"));
                                // After a full loop size equals jsonArray.length(); it stays 0
                                // only when the array is empty.
                                size++;
                                list.add(pojo);
                            }


                            if (size == 0) {
                                load_btn.setVisibility(View.GONE);
                            }

                            if (loadMode == 1) {
                                load_btn.setVisibility(View.GONE);
                            }


                            // Setting the adapter again makes the ListView query the refilled
                            // list; a null adapter shows nothing when the array is empty.
                            if (jsonArray.length() > 0) {
                                lv_activity.setAdapter(adapter);
                            } else {

                                lv_activity.setAdapter(null);
                            }


                        } catch (Exception ex) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the old rows and the visible progressbar remain.
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("class_name", preferences.getString("Class_Name", ""));

                map.put("section", preferences.getString("Class_Section", ""));

                map.put("medium", preferences.getString("Class_Medium", ""));

                // stud_id is read at send time, so a selection made just before dispatch is
                // already included.
                map.put("stud_id", stud_id);

                map.put("Teacher_id",preferences.getString("Teacher_id",""));
                // The "all" parameter is sent only for the load-button request (loadMode == 1).
                if (loadMode == 1)
                    map.put("all", "all");


                return map;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0F));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }


    /**
     * Reads the outer list by position; it holds no data of its own, so getCount always reflects
     * the latest response.
     */
    public class ActivityReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ActivityListPojo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Caches the view lookups of one inflated row; it is stored with setTag and reused when
         * the row view is recycled.
         */
        class ViewHolder {
            TextView tv_title, tv_subject, tv_date, tv_description, tv_name, tv_teacher_name, tv_class, tv_medium, tv_section, tv_act_status;
            LinearLayout ll_title;
            ImageView iv_photo1, iv_photo2, iv_photo3;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled view already carries its holder, so inflation and findViewById run only
            // for new rows.
            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.row_activity_report, null);
                holder.tv_title = (TextView) v.findViewById(R.id.tv_activitytitle);
                holder.tv_subject = (TextView) v.findViewById(R.id.tv_activitysubject);
                holder.tv_date = (TextView) v.findViewById(R.id.tv_activitydate);
                holder.tv_description = (TextView) v.findViewById(R.id.tv_activitydescription);
                holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
                holder.ll_title = (LinearLayout) v.findViewById(R.id.ll_title);
                holder.tv_class = (TextView) v.findViewById(R.id.tv_class);
                holder.tv_teacher_name = (TextView) v.findViewById(R.id.tv_teacher_name);
                holder.tv_medium = (TextView) v.findViewById(R.id.tv_medium);
                holder.tv_section = (TextView) v.findViewById(R.id.tv_section);
                holder.iv_photo1 = (ImageView) v.findViewById(R.id.iv_photo1);
                holder.iv_photo2 = (ImageView) v.findViewById(R.id.iv_photo2);
                holder.iv_photo3 = (ImageView) v.findViewById(R.id.iv_photo3);
                holder.tv_act_status = (TextView) v.findViewById(R.id.act_status);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final ActivityListPojo obj = getItem(position);

            // Each of the seven known types gets its own title background colour and white text; a
            // type matching none of them sets neither the title nor the colour here.
            if (obj.getType().equals("Appreciation")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Green));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("Complaint")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Red));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("General")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.SkyBlue));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("Notebook")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Tomato));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("Prize")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.BlueViolet));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("Notice")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Olive));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }
            if (obj.getType().equals("School Fees")) {
                holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.DarkCyan));
                holder.tv_title.setText(obj.getType());
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));

            }


            holder.tv_subject.setText(obj.getSubject());
            // Server dates in yyyy-MM-dd are shown as dd-MM-yyyy; unparseable input is shown as an
            // empty string.
            holder.tv_date.setText(convertFormat(obj.getDate()));
            holder.tv_description.setText(obj.getNote());
            holder.tv_name.setText(obj.getStudent_name());
            holder.tv_teacher_name.setText(obj.getTeacher_name());
            holder.tv_class.setText(obj.getClassName() + " ");
            holder.tv_section.setText(obj.getSection());
            // Medium comes from preferences rather than from the row itself.
            holder.tv_medium.setText(preferences.getString("Class_Medium", ""));

            // set approved or disapproved message from admin

            if (obj.getApMsg().trim().equals("") || obj.getApMsg().trim().equals("null")) {
                holder.tv_act_status.setText("Pending for Approval");
            } else {
                holder.tv_act_status.setText(obj.getApMsg());
            }
            // for images

            if (obj.getPhoto1().equals("")) {
                holder.iv_photo1.setVisibility(View.GONE);
            } else {
                holder.iv_photo1.setVisibility(View.VISIBLE);
                Glide.with(context).load(WebUtil.ActivityImages + obj.getPhoto1()).dontAnimate().into(holder.iv_photo1);
            }

            if (obj.getPhoto2().equals("")) {
                holder.iv_photo2.setVisibility(View.GONE);
            } else {
                holder.iv_photo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(WebUtil.ActivityImages + obj.getPhoto2()).dontAnimate().into(holder.iv_photo2);
            }

            if (obj.getPhoto3().equals("")) {
                holder.iv_photo3.setVisibility(View.GONE);
            } else {
                holder.iv_photo3.setVisibility(View.VISIBLE);
                Glide.with(context).load(WebUtil.ActivityImages + obj.getPhoto3()).dontAnimate().into(holder.iv_photo3);
            }


            // The listeners are set again on every bind, so each click opens the photo of the row
            // shown now and not the recycled row's earlier item.
            holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoomImageViewActivity.class);
                    intent.putExtra("image", WebUtil.ActivityImages + obj.getPhoto1());
                    context.startActivity(intent);
                }
            });

            holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoomImageViewActivity.class);
                    intent.putExtra("image", WebUtil.ActivityImages + obj.getPhoto2());
                    context.startActivity(intent);
                }
            });

            holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoomImageViewActivity.class);
                    intent.putExtra("image", WebUtil.ActivityImages + obj.getPhoto3());
                    context.startActivity(intent);
                }
            });
            return v;
        }

        /**
         * Parses the leading yyyy-MM-dd part of the text and reformats it; when parsing fails the
         * exception is printed, date stays null and the method returns "".
         */
        public String convertFormat(String str) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = sdf.parse(str);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                return formatter.format(date);

            } else {
                return "";
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes the activity here, so finish() just requests the
        // same ending again.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes this screen in the same way as Back.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

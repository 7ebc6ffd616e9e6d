/*
 * Gathers a class, section and medium from three spinners filled from the server, saves the
 * choices to default shared preferences and opens either an attendance status screen or an
 * activity view. The "check_from" intent extra chooses between the two. onCreate binds views and
 * then queues two independent Volley requests: getData fills the class, section and medium
 * spinners, and getStudentNames fills the student-name and admission-number spinners. The two
 * responses can arrive in either order. Before saving and navigating, the submit button compares
 * each selection with the placeholder text that getData puts at position 0.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMonthlyReportActivity extends AppCompatActivity {

    Spinner sp_class,sp_section,sp_medium,sp_admission_no,sp_names;
    Button btn_submit,btn_search_student;
    Context context;

    TextView title_text;
    LinearLayout ll_main;
    List<String> listClassNames,listMediums,listSections,listAdmissionId,listNmaes,listAdmissionNo;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String AttendanceDate="";
    ProgressDialog pd;
    RadioButton rb_student_name,rb_admission_no;

    TextView tv_holiday_msg;
    View v;
    String check_from = "";
    RadioGroup rg_student_search;

    EditText et_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_monthly_report);

        // Must be set before initView, which passes it to PreferenceManager.
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();

        // The extra must be present, since equals is called on it below: "Att" selects attendance,
        // and any other value selects the activity view.
        check_from = getIntent().getStringExtra("check_from");

        // These three lists must exist before getStudentNames' response handler clears and fills
        // them.
        listNmaes=new ArrayList<>();
        listAdmissionNo=new ArrayList<>();
        listAdmissionId=new ArrayList<>();

        sp_names=(Spinner)findViewById(R.id.sp_names);
        sp_admission_no=(Spinner)findViewById(R.id.sp_admission_no);

        title_text =findViewById(R.id.title_text);

        // Both requests go onto the queue together; nothing orders their responses.
        getData();
        getStudentNames();
        if(check_from.equals("Att")){
            title_text.setText("Attendance");
            setTitle("Attendance Report");

        }else {
            title_text.setText("Activity Report");
            setTitle("Activity View");
        }
        Calendar calendar=Calendar.getInstance();
        // Holds today's date as yyyy-MM-dd.
        AttendanceDate=new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in class, section, medium order, so only the first spinner still
                // on its placeholder, or with no items yet, is reported.
                if(sp_class.getSelectedItem()==null || sp_class.getSelectedItem().toString().equals("Select Class")){
                    Toast.makeText(context,"Please Select Class",Toast.LENGTH_SHORT).show();
                }
                else if(sp_section.getSelectedItem()==null || sp_section.getSelectedItem().toString().equals("Select Section")){
                    Toast.makeText(context,"Please Select Section",Toast.LENGTH_SHORT).show();
                }
                else if(sp_medium.getSelectedItem()==null || sp_medium.getSelectedItem().toString().equals("Select Medium")){
                    Toast.makeText(context,"Please Select Medium",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Each value is saved under its key with a synchronous commit before the next
                    // screen starts.
                    editor.putString("Class_Name",sp_class.getSelectedItem().toString()).commit();
                    editor.putString("Class_Section",sp_section.getSelectedItem().toString()).commit();
                    editor.putString("Class_Medium",sp_medium.getSelectedItem().toString()).commit();
                    // Uses the same check_from test as the title, so the screen reached matches
                    // the title shown.
                    if(check_from.equals("Att")){
                        startActivity(new Intent(context, TeacherMonthlyReportStatus.class));

                    }else {
                        startActivity(new Intent(context,AssignedActivityView.class));
                    }

                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the selector views and the submit button, creates the class, section and medium lists
     * and makes submit visible; context must already be set.
     */
    public void initView() {
        sp_class = findViewById(R.id.sp_class);
        sp_section = findViewById(R.id.sp_section);
        sp_medium = findViewById(R.id.sp_medium);
        btn_submit = findViewById(R.id.btn_submit);
        listClassNames = new ArrayList<>();
        listMediums = new ArrayList<>();
        listSections = new ArrayList<>();
        ll_main = findViewById(R.id.ll_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        tv_holiday_msg = (TextView) findViewById(R.id.tv_holiday_msg);


        btn_submit.setVisibility(View.VISIBLE);

        btn_search_student = (Button) findViewById(R.id.btn_search_student);

        rg_student_search = (RadioGroup)findViewById(R.id.rg_student_search);

        rb_student_name = (RadioButton)findViewById(R.id.rb_student_name);
        rb_admission_no = (RadioButton)findViewById(R.id.rb_admission_no);
    }

    /**
     * Posts with no parameters; the response carries getClass, getSection and getMedium arrays,
     * and each becomes one spinner's items with a placeholder in front.
     */
    public void getData() {
        StringRequest sr = new StringRequest(Request.Method.POST, WebUtil.urlAttendanceDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getClass");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String class_name = jsonObject1.getString("class");

                        // These lists are never cleared here, so a second call would append to the
                        // first call's entries; onCreate calls this once.
                        listClassNames.add(class_name);
                    }
                    // The placeholder moves server entries to indexes 1..n: three classes from the
                    // server give four items, and "Select Class" is shown first.
                    listClassNames.add(0, "Select Class");
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listClassNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_class.setAdapter(adapter);


                    // The arrays are read in order, so a missing getSection key throws before the
                    // medium spinner is filled, while the class spinner is already set.
                    JSONArray jsonArraySection = jsonObject.getJSONArray("getSection");
                    for (int i = 0; i < jsonArraySection.length(); i++) {
                        JSONObject jsonObject1 = jsonArraySection.getJSONObject(i);
                        String section = jsonObject1.getString("section");

                        listSections.add(section);
                    }
                    listSections.add(0, "Select Section");
                    ArrayAdapter<String> adapterSection = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listSections);
                    adapterSection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_section.setAdapter(adapterSection);

                    JSONArray jsonArrayMedium = jsonObject.getJSONArray("getMedium");
                    for (int i = 0; i < jsonArrayMedium.length(); i++) {
                        JSONObject jsonObject1 = jsonArrayMedium.getJSONObject(i);
                        String medium = jsonObject1.getString("medium");

                        listMediums.add(medium);
                    }

                    listMediums.add(0, "Select Medium");
                    ArrayAdapter<String> adapterMedium = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listMediums);
                    adapterMedium.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_medium.setAdapter(adapterMedium);
                } catch (JSONException e) {
                    // A parse failure is printed and told; spinners not yet reached keep no adapter.
                    e.printStackTrace();
                    Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                Toast.makeText(context,R.string.ConnectionFail,Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body is sent empty; the server returns the full class, section and medium
                // sets.
                Map<String, String> params = new HashMap<>();


                return params;
            }

        };
        // 40-second timeout with zero retries, matching getStudentNames.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppMainClass.getInstance().addToReqQueue(sr);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    /**
     * Fills three parallel lists, where index i of the names, admission ids and admission numbers
     * all describe the same student.
     */
    public void getStudentNames() {
        final StringRequest sr = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing before parsing keeps a repeated response from duplicating students.
                listAdmissionNo.clear();
                listNmaes.clear();
                listAdmissionId.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getStudentNames");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        final ClassesMediumsPojo classesMediumsPojo = new ClassesMediumsPojo();
                        final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Read first, so an entry without "AdmissionID" throws before anything is
                        // added for that student.
                        String admission_id = jsonObject1.getString("AdmissionID");

                        String name = jsonObject1.getString("name");
                        String admissionNo = jsonObject1.getString("AdmissionNo");
                        listNmaes.add(name);
                        listAdmissionId.add(admission_id);
                        listAdmissionNo.add(admissionNo);

                    }
                    // The same index-0 insert in all three lists keeps them aligned: with two
                    // students each list has three entries, and the first student sits at index 1
                    // in all of them.
                    listNmaes.add(0, "Select Student");
                    listAdmissionNo.add(0, "Select Admission No");

                    listAdmissionId.add(0, "Select Admission Id");
                    // Any failure while building or setting these adapters is silently ignored,
                    // leaving both spinners as they were.
                    try {
                        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listNmaes);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // An empty array clears the adapter, so the spinner shows nothing rather
                        // than only the placeholder.
                        if (jsonArray.length() > 0) {
                            sp_names.setAdapter(adapter);
                        } else {
                            sp_names.setAdapter(null);
                        }
                        final ArrayAdapter<String> adapterAdmissionNo = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listAdmissionNo);
                        adapterAdmissionNo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        if (jsonArray.length() > 0) {
                            sp_admission_no.setAdapter(adapterAdmissionNo);
                        } else {
                            sp_admission_no.setAdapter(null);
                        }

                    } catch (Exception e) {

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
                // Class, section and medium are all sent as empty strings, so this request does
                // not depend on the spinner choices.
                Map<String, String> params = new HashMap<>();

                params.put("class_name", "");
                params.put("section", "");
                params.put("medium", "");


                return params;
            }
        };
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppMainClass.getInstance().addToReqQueue(sr);
    }

}

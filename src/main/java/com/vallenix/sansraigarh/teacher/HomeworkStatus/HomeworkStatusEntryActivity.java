/*
 * Loads the student list for one homework item and hands it to HomeworkEntryAdapter for marking.
 * onCreate reads the class, section, medium, subject, hid and date from the launching intent. It
 * then calls getStudentData, which posts the class, section, medium and hid. Each returned student
 * is turned into a StudentHomeworkListPojo and the list is attached to the ListView. Submitting
 * statuses is then handled by the adapter through the shared btn_submit.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkStatusEntryActivity extends AppCompatActivity {
    Context context;
    List<StudentHomeworkListPojo> list;
    ListView lv_student_list;
    String date2;
    KProgressHUD hud;
    LinearLayout ll_main_linear;
    Button btn_submit;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
   /**
    * Filled from intent extras in onCreate; getStudentData reads them when the request builds its
    * params.
    */
   String  ClassName,hwSection,hwMedium,hmSubject,hid,hw_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_staus_entry);
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_student_list = (ListView) findViewById(R.id.lv_student_list);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        list = new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        ll_main_linear = (LinearLayout) findViewById(R.id.ll_main_linear);
        setTitle("Homework Status");
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Intent intent=getIntent();
        hid=intent.getStringExtra("hid");
        ClassName=intent.getStringExtra("class_name");
        hwSection=intent.getStringExtra("section");
        hwMedium=intent.getStringExtra("medium");
        hmSubject=intent.getStringExtra("sub_name");
        hw_date=intent.getStringExtra("hw_date");
        hud = KProgressHUD.create(HomeworkStatusEntryActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // Called last so the HUD and the intent fields are ready before the request uses them.
        getStudentData();


    }


    /**
     * Appends to list and never clears it, so each call adds the full response to any rows already
     * present.
     */
    public void getStudentData() {
        hud.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.url_getClassWiseStudentListHomeworkStatus,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject obj = new JSONObject(response);
                            // A missing array or a missing key in any student throws. The loop
                            // stops there, and the rows already added stay in list, but no adapter
                            // is set.
                            JSONArray getStudentList = obj.getJSONArray("getStudentList");
                            for (int k = 0; k < getStudentList.length(); k++) {
                                StudentHomeworkListPojo data = new StudentHomeworkListPojo();
                                JSONObject student = getStudentList.getJSONObject(k);
                                String AdmissionNo = student.getString("AdmissionNo");
                                String StudentFName = student.getString("StudentFN");
                                String StudentLN = student.getString("StudentLN");
                                String AdmissionId = student.getString("AdmissionId");
                                String rollNo = student.getString("rollNo");
                                String HomeworkStatus = student.getString("HomeworkStatus");
                                String status = student.getString("status");
                                // The serial number is the 1-based position in the response: the
                                // first student (k=0) gets "1".
                                data.setSrno(""+(k+1));
                                // hid and hw_date come from the intent, not the server, so every
                                // row carries the same values.
                                data.setHid(hid);
                                data.setRollno(rollNo);
                                data.setAdmissionId(AdmissionId);
                                // First and last names are joined with two spaces, for example
                                // "Asha" and "Rao" become "Asha  Rao".
                                data.setName(StudentFName+"  "+StudentLN);
                                data.setAdmission_no(AdmissionNo);
                                // The server's per-student status decides whether the adapter's
                                // submit inserts or updates.
                                data.setStatus(status);
                                data.setHomework_status(HomeworkStatus);
                                data.setHw_date(hw_date);
                                list.add(data);

                            }
                            if (getStudentList.length() > 0) {
                                HomeworkEntryAdapter adapter = new HomeworkEntryAdapter(HomeworkStatusEntryActivity.this, list, btn_submit, date2);
                                lv_student_list.setAdapter(adapter);
                            } else {
                                 // An empty response clears the list view instead of showing an
                                 // empty adapter.
                                 lv_student_list.setAdapter(null);
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            e.printStackTrace();
                            Log.d("iss", "Error=" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network failure or timeout the HUD is hidden, the error is only
                        // logged, and the list stays empty.
                        hud.dismiss();

                        Log.d("Volley", error.toString());

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("className", ClassName);
                params.put("Section", hwSection);
                params.put("Medium", hwMedium);
                params.put("hid", hid);
                return params;
            }
        };
        // A 40-second timeout with no retries.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(postRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

}

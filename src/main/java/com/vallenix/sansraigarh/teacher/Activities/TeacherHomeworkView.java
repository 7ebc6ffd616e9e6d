/*
 * Lists a teacher's homework entries, fetched from the server with Volley, in a ListView through
 * HomeWorkViewAdapter. onCreate prepares shared state in IntiView and then requests with mode 0.
 * The load button requests again with mode 1, which adds an "all" parameter.
 * Every request clears the shared list and shows a spinner dialog; the response handler refills
 * the list and sets a fresh adapter. The button stays visible only while the last response had
 * entries and its last entry's "visible" flag was not "0".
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
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.HomeWorkViewAdapter;
import com.vallenix.sansraigarh.teacher.ModelClasses.HomeworkViewPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherHomeworkView extends AppCompatActivity {


    Context context;
    ListView lv_homework_view;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    KProgressHUD hud;
    HorizontalCalendar horizontalCalendar;
    ProgressDialog pd;
    Button load_btn;
    List<HomeworkViewPojo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework_view);
        // Must run before GetHomeWork, because the request and its response handler use the
        // context and list created there.
        IntiView();

        hud = KProgressHUD.create(TeacherHomeworkView.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(.5f);

        load_btn=(Button)findViewById(R.id.load_btn);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Homework View");

        long currentTime = System.currentTimeMillis();
        // Today's date in yyyy-MM-dd form; declared final so the click listener can pass the same
        // value as the first load.
        final String today=new SimpleDateFormat("yyyy-MM-dd").format(currentTime);

        Calendar futureYear = Calendar.getInstance();
        futureYear.add(Calendar.DAY_OF_MONTH,+3);
        Calendar pastYear = Calendar.getInstance();
        pastYear.add(Calendar.MONTH, -12);

        // Mode 0 is the first load and does not add the "all" parameter.
        GetHomeWork(today,0);

        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               GetHomeWork(today,1);
            }
        });

    }

    /**
     * Sets the context, preferences and an empty list that GetHomeWork clears and refills;
     * onCreate calls it once.
     */
    public void IntiView(){
        context=this;
        preferences=PreferenceManager.getDefaultSharedPreferences(context);
        editor=preferences.edit();

        lv_homework_view=(ListView)findViewById(R.id.lv_homework_view);
        list=new ArrayList<>();

    }

    /**
     * Builds a new dialog on every call and stores it in pd, so the response and error handlers
     * dismiss the dialog of the latest request.
     */
    private void showprogressdialog() {
        pd = new ProgressDialog(context);
        pd.setTitle("Loading .....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /*
     * What this screen lists. ApproveHomeworkListActivity lists the homework waiting for approval
     * the same way, from its own address and through its own adapter.
     */

    protected String listUrl() {
        return WebUtil.URL_GET_TEACHER_HOMEWork;
    }

    /** The posted field that names the teacher. */
    protected String staffKey() {
        return "admission_staff_id";
    }

    protected BaseAdapter listAdapter() {
        return new HomeWorkViewAdapter(list, context);
    }

    public void GetHomeWork(final String date, final int mode){
        // Clearing first means that after a successful response the list holds only that
        // response's entries; the list view lets go of it until then.
        list.clear();
        lv_homework_view.setAdapter(null);
        showprogressdialog();
        StringRequest sr = new StringRequest(Request.Method.POST, listUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Dismissed before parsing, so malformed JSON still removes the dialog.
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array=jsonObject.getJSONArray("getTeacherHomework");
                    // count ends equal to the array length; zero means no homework came back,
                    // which hides the load button.
                    int count=0;
                    // Overwritten on every pass, so only the last entry's flag decides the button;
                    // with an empty array it stays "", and the count check handles that case.
                    String visible="";
                    for (int i=0 ;i<array.length();i++){
                        count++;
                        HomeworkViewPojo pojo=new HomeworkViewPojo();
                        JSONObject jsonObject1=array.getJSONObject(i);
                        pojo.setSubject_name(jsonObject1.getString("subject_name"));
                        pojo.setFaculty_name(jsonObject1.getString("faculty_name"));
                        pojo.setStd(jsonObject1.getString("std"));
                        pojo.setDate(jsonObject1.getString("date"));
                        pojo.setQuestions(jsonObject1.getString("questions"));
                        visible=jsonObject1.getString("visible");
                        pojo.setSec(jsonObject1.getString("sec"));
                        pojo.setPhoto1(jsonObject1.getString("photo1"));
                        pojo.setPhoto2(jsonObject1.getString("photo2"));
                        pojo.setPhoto3(jsonObject1.getString("photo3"));
                        pojo.setHid(jsonObject1.getString("hid"));
                        pojo.setMedium(jsonObject1.getString("medium"));
                        // The server's "ap_msg" field is stored as the homework status.
                        pojo.setHomeworkStatus(jsonObject1.getString("ap_msg"));

                        list.add(pojo);
                    }

                    if(count==0){

                        load_btn.setVisibility(View.GONE);
                    }
                    if (visible.equals("0")){
                        load_btn.setVisibility(View.GONE);
                    }
                    // A new adapter over the shared list replaces the old one on every successful
                    // response.
                    BaseAdapter adapter=listAdapter();
                    lv_homework_view.setAdapter(adapter);
                }
                catch (Exception e){
                    // Missing keys or bad JSON end here: the adapter is not replaced and the error
                    // is only logged.
                    Log.e("Volley",e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // On a network error the dialog is dismissed and the list stays cleared.
               pd.dismiss();
                Log.e("Volley",error.toString());
            }
        }) {
            // Volley calls this while building the POST body; mode is captured from the
            // GetHomeWork call that created the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(staffKey(),new SessionManager(TeacherHomeworkView.this).getUserId());
                if(mode==1){
                    params.put("all","all");
                }

                return params;
            }
        };
        // 40-second timeout and zero retries: a slow request fails once and is not sent again, so
        // the backoff multiplier never applies.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        AppMainClass.getInstance().addToReqQueue(sr);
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
}

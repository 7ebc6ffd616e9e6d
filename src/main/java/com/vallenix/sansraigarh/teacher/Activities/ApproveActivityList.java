/*
 * Shows a teacher the activity records that are waiting for approval, and lets them approve,
 * cancel or edit each one. onCreate first wires the views, then loads every record for the stored
 * teacher id, then attaches the date pickers and the search icon that reload the records for a
 * chosen date range. Both loaders parse the same "ActivityReport" JSON array into the shared list,
 * and the inner adapter draws that list. Approving or cancelling a row posts its said value and
 * restarts this screen, so the list is fetched again from the server.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.ActivityListPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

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

public class ApproveActivityList extends AppCompatActivity{
    ProgressDialog pd;
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    KProgressHUD hud;
    ListView lv_activity;
    TextView et_from_date,et_to_date;
    ImageView iv_search;
    /**
     * Shared by both loaders and the adapter. It is cleared and refilled in place, and the adapter
     * reads it by position, so it must hold exactly the rows that the current adapter shows.
     */
    List<ActivityListPojo> list;
    /**
     * Written by both date pickers, so it holds only the most recently picked date in yyyy-MM-dd
     * form. The values sent to the server are read from the two text views, not from this field.
     */
    String servey_date;
    /**
     * The order matters: initView must run before getActivities and searchActivity, because both
     * use preferences, list and the views it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_list);
        context=ApproveActivityList.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Approve Activity");
        initView();
        getActivities();
        searchActivity();
    }

    /**
     * Looks up the views, creates the empty list and reads the default shared preferences, where
     * the Teacher_id used by every request is stored.
     */
    public void initView(){
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        lv_activity=(ListView)findViewById(R.id.lv_activity);
        list=new ArrayList<>();
        et_from_date=(TextView) findViewById(R.id.et_from_date);
        et_to_date=(TextView) findViewById(R.id.et_to_date);
        iv_search=(ImageView)findViewById(R.id.iv_search);
        hud = KProgressHUD.create(ApproveActivityList.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    /**
     * Opens the pickers from the two date fields and runs a date-ranged reload from the search
     * icon.
     */
    public void searchActivity(){
        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });
        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunctionTo();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dates must be picked before anything is sent. The order of the two dates is
                // not checked here, so the server receives whatever range was picked.
                if (et_from_date.getText().toString().equals("")){
                    Toast.makeText(ApproveActivityList.this, "Select from date", Toast.LENGTH_SHORT).show();
                }else if (et_to_date.getText().toString().equals("")){
                    Toast.makeText(ApproveActivityList.this, "Select to date", Toast.LENGTH_SHORT).show();
                }else {
                    // The list and adapter are emptied before the request, so old rows vanish at
                    // once rather than staying on screen while the new range loads.
                    list.clear();
                    lv_activity.setAdapter(null);
                    final ProgressDialog progressDialog = new ProgressDialog(ApproveActivityList.this);
                    progressDialog.setTitle("Loading...");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    // Same parsing as getActivities, but sent to the date-wise endpoint with the
                    // from and to values added.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.GET_Activity_Ap_List_datewise, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is dismissed first, so it closes even when the parse
                                // below throws.
                                progressDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray activity_Report = jsonObject.getJSONArray("ActivityReport");
                                list.clear();
                                // getString throws if any field is absent. If one record lacks a
                                // field, parsing stops with the list partly filled, the catch
                                // below shows the message, and no adapter is attached.
                                for (int i = 0; i < activity_Report.length(); i++) {
                                    ActivityListPojo activityListPojo = new ActivityListPojo();
                                    JSONObject jsonObject1 = activity_Report.getJSONObject(i);

                                    activityListPojo.setStudent_name(jsonObject1.getString("student_name"));
                                    activityListPojo.setAdmission_no(jsonObject1.getString("admission_id"));
                                    activityListPojo.setType(jsonObject1.getString("Atype"));
                                    activityListPojo.setSubject(jsonObject1.getString("ASubject"));
                                    activityListPojo.setNote(jsonObject1.getString("Notes"));
                                    String date = jsonObject1.getString("date");
                                    activityListPojo.setTeacher_name(jsonObject1.getString("teacher_name"));
                                    activityListPojo.setDate(date);
                                    activityListPojo.setClassName(jsonObject1.getString("class_name"));
                                    activityListPojo.setPhoto1(jsonObject1.getString("photo1"));
                                    activityListPojo.setPhoto2(jsonObject1.getString("photo2"));
                                    activityListPojo.setPhoto3(jsonObject1.getString("photo3"));
                                    activityListPojo.setSaid(jsonObject1.getString("said"));
                                    activityListPojo.setApMsg(jsonObject1.getString("ap_msg"));
                                    list.add(activityListPojo);
                                }
                                ActivityReportAdapter2 activityReportAdapter2 = new ActivityReportAdapter2();
                                activityReportAdapter2.notifyDataSetChanged();
                                // An empty array leaves no adapter at all, so the list shows
                                // nothing rather than an empty adapter.
                                if (activity_Report.length() > 0) {
                                    lv_activity.setAdapter(activityReportAdapter2);
                                } else {
                                    lv_activity.setAdapter(null);
                                }
                            } catch (Exception e) {
                                Toast.makeText(ApproveActivityList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Volley", error.toString());
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Teacher_id", preferences.getString("Teacher_id",""));
                            params.put("from", et_from_date.getText().toString());
                            params.put("to", et_to_date.getText().toString());
                            return params;
                        }
                    };
                    // 40000 ms timeout with 0 retries, so one slow reply fails after 40 seconds
                    // with no second attempt.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Queued on the app-wide request queue held by AppMainClass. The listeners
                    // then run on the main thread, which is why they can touch views.
                    AppMainClass.getInstance().addToReqQueue(stringRequest);
                }

            }
        });
    }



    /**
     * Lets the user pick the start date, opening on today. The chosen date is rewritten as
     * yyyy-MM-dd into et_from_date.
     */
    public void dateFunction() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ApproveActivityList.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months start at 0, hence the +1. For example, day 5, month index 2
                // and year Y give "5/3/Y", which the pattern dd/MM/yyyy parses and yyyy-MM-dd then
                // prints as "Y-03-05".
                String date=selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date cdate = null;
                try {
                    cdate = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                servey_date=simpleDateFormat2.format(cdate);
                et_from_date.setText(servey_date);
            }
        }, year, month, day);
        // The picker's upper bound is the current moment, so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Works the same way as dateFunction, but writes the end date into et_to_date.
     */
    public void dateFunctionTo() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ApproveActivityList.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                String date=selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date cdate = null;
                try {
                    cdate = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                servey_date=simpleDateFormat2.format(cdate);
                et_to_date.setText(servey_date);
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Loads all of the teacher's activity records with no date filter; onCreate runs it once at
     * startup. Each record is mapped field by field into an ActivityListPojo in the shared list,
     * and then an adapter is attached only if at least one record came back.
     */
    public void getActivities(){
        final ProgressDialog progressDialog=new ProgressDialog(ApproveActivityList.this);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, WebUtil.GET_Activity_Ap_List, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray activity_Report=jsonObject.getJSONArray("ActivityReport");
                    list.clear();
                    for (int i=0;i<activity_Report.length();i++){
                        ActivityListPojo activityListPojo=new ActivityListPojo();
                        JSONObject jsonObject1=activity_Report.getJSONObject(i);

                        activityListPojo.setStudent_name(jsonObject1.getString("student_name"));
                        activityListPojo.setAdmission_no(jsonObject1.getString("admission_id"));
                        activityListPojo.setType(jsonObject1.getString("Atype"));
                        activityListPojo.setSubject(jsonObject1.getString("ASubject"));
                        String note=jsonObject1.getString("Notes");
                        activityListPojo.setClassName(jsonObject1.getString("class_name"));
                        activityListPojo.setNote(note);
                        String date=jsonObject1.getString("date");
                        activityListPojo.setTeacher_name(jsonObject1.getString("teacher_name"));
                        activityListPojo.setDate(date);
                        activityListPojo.setPhoto1(jsonObject1.getString("photo1"));
                        activityListPojo.setPhoto2(jsonObject1.getString("photo2"));
                        activityListPojo.setPhoto3(jsonObject1.getString("photo3"));
                        activityListPojo.setSaid(jsonObject1.getString("said"));
                        activityListPojo.setApMsg(jsonObject1.getString("ap_msg"));
                        list.add(activityListPojo);
                    }
                    ApproveActivityList.ActivityReportAdapter2 activityReportAdapter2=new ApproveActivityList.ActivityReportAdapter2();
                    activityReportAdapter2.notifyDataSetChanged();
                    if (activity_Report.length()>0){
                        lv_activity.setAdapter(activityReportAdapter2);
                    }else {
                        lv_activity.setAdapter(null);
                    }
                }catch (Exception e){
                    Toast.makeText(ApproveActivityList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley",error.toString());
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String,String>();
                // If no Teacher_id was ever stored, an empty string is sent in its place.
                params.put("Teacher_id",preferences.getString("Teacher_id",""));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }

    //Adapter
    public class ActivityReportAdapter2 extends BaseAdapter{
        /**
         * Caches the row's child views once per inflated row, so views that are reused skip the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView tv_title, tv_subject, tv_date, tv_description,tv_name,tv_class,tv_section,tv_medium,tv_class_name,tv_teacher_name,tv_status;
            ImageView iv_photo1,iv_photo2,iv_photo3;
            LinearLayout ll_title,status_view;
            Button cancel_btn,ap_btn,up_ap_btn;
        }


        @Override
        public int getCount() {
            // The count and item lookups go straight to the outer list, so changing that list
            // changes what this adapter reports.
            return list.size();
        }

        @Override
        public ActivityListPojo getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the id, since the records carry no numeric key here.
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Row views are inflated only when the ListView has none to reuse. The ViewHolder
                // is then stored as the tag, and later calls read it back from there.
                convertView = inflater.inflate(R.layout.row_activity_report_list, null);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_activitytitle);
                viewHolder.tv_subject = (TextView) convertView.findViewById(R.id.tv_activitysubject);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_activitydate);
                viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_activitydescription);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id. tv_name);
                viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
                viewHolder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                viewHolder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
                viewHolder.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
                viewHolder.iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
                viewHolder.up_ap_btn = (Button) convertView.findViewById(R.id.up_ap_btn);
                viewHolder.ap_btn = (Button) convertView.findViewById(R.id.ap_btn);
                viewHolder.cancel_btn = (Button) convertView.findViewById(R.id.cancel_btn);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.act_status);
                viewHolder.status_view = (LinearLayout) convertView.findViewById(R.id.status_view);
                viewHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final, so that the click listeners below capture this row's record, not whichever
            // record the reused view shows later.
            final ActivityListPojo activityListPojo = list.get(position);

            // Each of the seven known type strings sets its own header colour and the title text.
            // Only an exact match counts, so a type outside these seven leaves the header as it
            // already was.
            if (activityListPojo.getType().equals("Appreciation")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Green));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("Complaint")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Red));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("General")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.SkyBlue));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("Notebook")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Tomato));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("Prize")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.BlueViolet));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("Notice")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Olive));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            if (activityListPojo.getType().equals("School Fees")) {
                viewHolder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.DarkCyan));
                viewHolder.tv_title.setText(activityListPojo.getType());
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
            }
            viewHolder.tv_subject.setText(activityListPojo.getSubject());
            viewHolder.tv_date.setText(activityListPojo.getDate());
            viewHolder.tv_description.setText(activityListPojo.getNote());
            viewHolder.tv_name.setText(activityListPojo.getStudent_name());
            viewHolder.tv_teacher_name.setText(activityListPojo.getTeacher_name());
            viewHolder.tv_class_name.setText(activityListPojo.getClassName());

            // An ap_msg equal to the four-letter text "null" (which is what getString returns for
            // a JSON null) marks a record with no decision yet, so the three action buttons show.
            // Any other text is shown as the status, and the buttons are hidden.
            if (activityListPojo.getApMsg().equals("null")){
                viewHolder.tv_status.setVisibility(View.GONE);
                viewHolder.status_view.setVisibility(View.GONE);
                viewHolder.cancel_btn.setVisibility(View.VISIBLE);
                viewHolder.ap_btn.setVisibility(View.VISIBLE);
                viewHolder.up_ap_btn.setVisibility(View.VISIBLE);
            }else{
                viewHolder.status_view.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setText(activityListPojo.getApMsg());
                viewHolder.cancel_btn.setVisibility(View.GONE);
                viewHolder.ap_btn.setVisibility(View.GONE);
                viewHolder.up_ap_btn.setVisibility(View.GONE);
            }

            // Photo 1
            if (activityListPojo.getPhoto1().equals("")){
                viewHolder.iv_photo1.setVisibility(View.GONE);
            }else {
                viewHolder.iv_photo1.setVisibility(View.VISIBLE);
                // The image URL is the ActivityImages prefix followed by the stored file name. An
                // empty file name hides the image instead of loading it.
                Glide.with(context)
                        .load(WebUtil.ActivityImages+activityListPojo.getPhoto1())
                        .dontAnimate()
                        .into(viewHolder.iv_photo1);
            }

            // Photo 2
            if (activityListPojo.getPhoto2().equals("")){
                viewHolder.iv_photo2.setVisibility(View.GONE);
            }else {
                viewHolder.iv_photo2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(WebUtil.ActivityImages+activityListPojo.getPhoto2())
                        .dontAnimate()
                        .into(viewHolder.iv_photo2);
            }

            // Photo 3
            if (activityListPojo.getPhoto3().equals("")){
                viewHolder.iv_photo3.setVisibility(View.GONE);
            }else {
                viewHolder.iv_photo3.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(WebUtil.ActivityImages+activityListPojo.getPhoto3())
                        .dontAnimate()
                        .into(viewHolder.iv_photo3);
            }

            // Each photo opens ZoomImageViewActivity with the same full URL in the "image" extra.
            // A hidden photo takes no taps, so an empty name never opens the zoom screen.
            viewHolder.iv_photo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ZoomImageViewActivity.class);
                    intent.putExtra("image",WebUtil.ActivityImages+activityListPojo.getPhoto1());
                    context.startActivity(intent);
                }
            });

            viewHolder.iv_photo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ZoomImageViewActivity.class);
                    intent.putExtra("image",WebUtil.ActivityImages+activityListPojo.getPhoto2());
                    context.startActivity(intent);
                }
            });

            viewHolder.iv_photo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ZoomImageViewActivity.class);
                    intent.putExtra("image",WebUtil.ActivityImages+activityListPojo.getPhoto3());
                    context.startActivity(intent);
                }
            });

            // Cancels this record on the server, keyed by its said value together with the
            // logged-in user's name.
            viewHolder.cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Updating");
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Cancel_Activity, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a success value of "1" counts. Any other reply just closes
                                // the dialog, and the row stays as it was.
                                if (jsonObject.getString("success").equals("1")) {
                                    Toast.makeText(context, "Cancel Successfully", Toast.LENGTH_SHORT).show();
                                    list.clear();
                                    notifyDataSetChanged();
                                    // On success the screen restarts itself and finishes the
                                    // current instance. The new instance runs onCreate again, so
                                    // the list is fetched fresh and the handled row shows its new
                                    // status.
                                    Intent intent = new Intent(context, ApproveActivityList.class);
                                    context.startActivity(intent);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.e("Volley", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();
                            // The SessionManager is created when Volley builds the body, so the
                            // name sent is whoever is logged in at that moment.
                            params.put("said", activityListPojo.getSaid());
                            SessionManager sessionManager=new SessionManager(context);
                            params.put("name", sessionManager.getUserName());
                            Log.d("iss","said="+activityListPojo.getSaid() );
                            return params;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    AppMainClass.getInstance().addToReqQueue(stringRequest);
                }
            });
            // Hands this record's three photo names, its note and its said value to
            // UpdateApproveActivity. This list is not refreshed when that screen returns.
            viewHolder.up_ap_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UpdateApproveActivity.class);
                    intent.putExtra("photo1", activityListPojo.getPhoto1());
                    intent.putExtra("photo2", activityListPojo.getPhoto2());
                    intent.putExtra("photo3", activityListPojo.getPhoto3());
                    intent.putExtra("note", activityListPojo.getNote());
                    intent.putExtra("said", activityListPojo.getSaid());
                    context.startActivity(intent);
                }
            });
            // Works like cancel_btn, but posts to the approve endpoint. On success it shows an
            // approval message and restarts the screen in the same way.
            viewHolder.ap_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Updating");
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Approve_ACTIVITY, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("success").equals("1")) {
                                    Toast.makeText(context, "Approved Successfully", Toast.LENGTH_SHORT).show();
                                    list.clear();
                                    notifyDataSetChanged();
                                    Intent intent = new Intent(context, ApproveActivityList.class);
                                    context.startActivity(intent);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Log.e("Volley", error.toString());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("said", activityListPojo.getSaid());
                            SessionManager sessionManager=new SessionManager(context);
                            params.put("name", sessionManager.getUserName());
                            Log.d("iss","said="+activityListPojo.getSaid() );
                            return params;
                        }
                    };
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    AppMainClass.getInstance().addToReqQueue(stringRequest);
                }
            });
            return convertView;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow turned on in onCreate closes this screen. Every other menu item is left
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}

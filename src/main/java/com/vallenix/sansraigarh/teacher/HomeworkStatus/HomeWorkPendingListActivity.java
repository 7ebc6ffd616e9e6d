/*
 * Shows the list of homework entries for one date, class, section, medium and subject, as chosen
 * on the status selection screen. onCreate first builds the views, list and progress indicator in
 * IntiView, then reads the five selection values from the launching intent and passes them to
 * GetHomeWork. GetHomeWork posts them with the logged-in staff id to the web service and turns
 * each returned row into a HomeworkNotDoneListPojo. The rows are then shown through a
 * HomeworkNotDoneAdapter bound to the list view.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.HomeworkNotDoneListPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkPendingListActivity extends AppCompatActivity {
    ListView lv_homework_view;
    /**
     * Backing list for the adapter; it is created once in IntiView and each response appends its
     * rows to it.
     */
    List<HomeworkNotDoneListPojo> list;
    Context context;
    ProgressDialog pd;
    /**
     * Spinner overlay shown while the homework request is in flight; GetHomeWork needs it to exist
     * already.
     */
    KProgressHUD hud;
    /**
     * Selection values taken from the intent extras; any extra the caller did not set is null.
     */
    String dateString,ClassName,hwSection,hwMedium;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    HorizontalCalendar horizontalCalendar;
    String hmSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_pending_list);
        // Must run before GetHomeWork, because the request uses hud and list, and IntiView creates
        // both.
        IntiView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Homework View");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        // The extra keys match those written by HomeWorkStatusSelectionActivity before it starts
        // this screen.
        Intent in=getIntent();
        dateString=in.getStringExtra("hwdate");
        ClassName=in.getStringExtra("class_name");
        hwSection=in.getStringExtra("section");
        hwMedium=in.getStringExtra("medium");
        hmSubject=in.getStringExtra("subject");
        GetHomeWork(dateString,ClassName,hwSection,hwMedium,hmSubject);
    }


    /**
     * Sets up the context, preferences, list view, empty row list and progress overlay for later
     * use; it does not load any data itself.
     */
    public void IntiView() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        lv_homework_view = (ListView) findViewById(R.id.lv_homework_view);
        list = new ArrayList<>();
        // Indeterminate spinner that the user can cancel, with a half-dimmed background; only show
        // and dismiss are called on it later.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Loading homework")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(.5f);
    }


    private void showprogressdialog() {
        pd = new ProgressDialog(context);
        pd.setTitle("Loading .....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /**
     * Sends one POST with the staff id and the five selection values, then fills the list view
     * from the JSON reply; the same values arrive through the final parameters so the anonymous
     * getParams can read them.
     */
    public void GetHomeWork(final String check_date,final String hw_class_name,final String hw_section,
                            final String hw_medium, final String hw_subject) {
        hud.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.HomeworkNotdoneEntryList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The overlay is dismissed before parsing so that a malformed reply,
                            // which is caught below and told, still hides it.
                            hud.dismiss();
                            Log.d("iss", response);
                            JSONObject object = new JSONObject(response);
                            // Each element of the "getTeacherHomework" array must carry "hid" and
                            // "questions"; if one is missing, the loop stops there and the catch
                            // block tells the user without binding any adapter.
                            JSONArray jsonArray = object.getJSONArray("getTeacherHomework");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeworkNotDoneListPojo poj = new HomeworkNotDoneListPojo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String hid=jsonObject.getString("hid");
                                String hWork= jsonObject.getString("questions");
                                poj.setHid(hid);
                                poj.setHomework(hWork);
                                list.add(poj);
                            }
                            // With an empty array the adapter is still bound and the list simply
                            // shows no rows.
                            HomeworkNotDoneAdapter adapter = new HomeworkNotDoneAdapter(list, HomeWorkPendingListActivity.this);
                            lv_homework_view.setAdapter(adapter);
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                            Toast.makeText(HomeWorkPendingListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the request body, so the staff id is read from
                // the session at send time.
                SessionManager sessionManager = new SessionManager(HomeWorkPendingListActivity.this);
                params.put("admission_staff_id", sessionManager.getUserId());
                params.put("check_date", check_date);
                params.put("hw_class_name", hw_class_name);
                params.put("hw_section", hw_section);
                params.put("hw_medium", hw_medium);
                params.put("hw_subject", hw_subject);
                return params;
            }
        };
        // 40-second timeout with zero retries, so each call makes exactly one attempt before the
        // error listener runs.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate closes this screen and returns to the
            // selection screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                //If we got here, the user's action was not recognized.
                //Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }
}

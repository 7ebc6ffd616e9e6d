/*
 * Fetches the schedule for one class, section and medium and lists it. onCreate reads the three
 * values from the launching intent, then getScheduleList posts them to the scheduler endpoint. On
 * success, the listener turns each entry of the reply's result array into a SceduleListPojo
 * holding month and link, and hands the list to a SchedulerAdapter. On a parse failure or a
 * request failure, the listeners hide the progress bar and show a toast. The fields are shared
 * between onCreate, the listeners and getParams, so they must be set before the request is queued.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.SchedulerAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewScheduleActivity extends AppCompatActivity {

    /**
     * Filter values sent as the std, sec and medium form fields; they are set in onCreate and read
     * later by getParams.
     */
    String schClassName;
    String schSection;
    String schMedium;
    ProgressBar p_bar;
    /**
     * Rows for the adapter, cleared and refilled on each successful reply.
     */
    List<SceduleListPojo> list;
    ListView lv_sch_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_schedule);
        setTitle("Schedule");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        lv_sch_list = (ListView) findViewById(R.id.lv_sch_list);
        p_bar = (ProgressBar) findViewById(R.id.p_bar);
        list = new ArrayList<>();

        // Requires the launching intent to carry extras named schClassName, schSection and
        // schMedium; a missing key yields null here.
        schClassName = intent.getExtras().getString("schClassName");
        schSection = intent.getExtras().getString("schSection");
        schMedium = intent.getExtras().getString("schMedium");

        // Called only after the three fields are set, because getParams reads them when the
        // request body is built.
        getScheduleList();
    }

    /**
     * Posts the three filters and fills the list from the reply. Nothing is returned: every
     * outcome arrives through the listeners, which Volley runs on the main thread, so they can
     * update views directly.
     */
    public void getScheduleList() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_SCHEDULER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            list.clear();
                            p_bar.setVisibility(View.GONE);
                            // getJSONArray throws JSONException when the reply has no result
                            // array, which lands in the catch below; the bar is already hidden by
                            // then.
                            JSONArray result = jsonObject.getJSONArray("result");
                            list.clear();

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject obj = result.getJSONObject(i);
                                String month = obj.getString("month");
                                String link = obj.getString("link");

                                list.add(new SceduleListPojo(month,  link));
                            }

                            SchedulerAdapter schedulerAdapter = new SchedulerAdapter(list,
                                    ViewScheduleActivity.this);

                            // Example: a result of two entries gives two rows, while an empty
                            // array clears the adapter and shows the not-available toast instead
                            // of an empty list.
                            if (result.length()>0){
                                lv_sch_list.setAdapter(schedulerAdapter);
                            }else {
                                lv_sch_list.setAdapter(null);
                                Toast.makeText(ViewScheduleActivity.this, "Schedule Not Available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            p_bar.setVisibility(View.GONE);
                            Toast.makeText(ViewScheduleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers timeouts and HTTP errors; hiding the bar here means a failed
                        // request also ends the loading state.
                        Log.e("Volley", error.toString());
                        p_bar.setVisibility(View.GONE);
                        Toast.makeText(ViewScheduleActivity.this, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the POST body, so it sends whatever the three
                // fields hold at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("std", schClassName);
                params.put("sec", schSection);
                params.put("medium", schMedium);

                return params;
            }

        };
        // A 40,000 ms timeout with zero retries gives exactly one attempt, so the backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queues the request through the app-wide AppMainClass instance; the listeners above
        // handle the outcome.
        AppMainClass.getInstance().addToReqQueue(stringRequest);


    }

    /**
     * One schedule row as parsed from the reply: the month label and its link string, kept as
     * sent.
     */
    public static class SceduleListPojo {
        public String month;
        public String link;

        SceduleListPojo(String month, String link) {
            this.month = month;

            this.link = link;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar up arrow enabled in onCreate closes this screen; other items fall through
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {

            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Runs one records screen from start to finish. onCreate sets up the layout, views, list and
 * progress spinner, then calls getRecords at once. getRecords posts params() to url() through the
 * application's shared Volley queue. On an answer it rebuilds list from the arrayName() array
 * using record(), then either sets adapter() on the list view or shows the no-data text.
 * Subclasses supply the title, address, array name, row parser and adapter, and may override
 * params(). Because list and context are set before the request goes out, the subclass's record()
 * and adapter() can rely on them in the response callback.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the student's record screens (homework, exams, fees) share, in the manner of
 * NotificationDetailsActivity: one POST for the logged-in student under a progress HUD, the
 * answer's rows in a list, and the "no data" text when there are none.
 */
public abstract class StudentRecordsActivity<T> extends AppCompatActivity {
    ListView lv_records;
    /**
     * The same list object is given to the subclass's adapter. That is why getRecords clears and
     * refills it rather than replacing it.
     */
    List<T> list;
    TextView tv_no_data_found;
    /**
     * Set to this activity before getRecords runs, because the response handlers and the
     * subclasses' adapters build views and toasts with it.
     */
    Context context;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_records);
        context = this;
        // title() runs before the fields below are assigned, so a subclass's title cannot use
        // them.
        setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_records = (ListView) findViewById(R.id.lv_records);
        tv_no_data_found = (TextView) findViewById(R.id.tv_no_data_found);
        list = new ArrayList<>();
        // Cancellable, so the back key can hide the spinner. The request itself is not cancelled,
        // and its answer is still handled when it arrives.
        hud = KProgressHUD.create(StudentRecordsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        // Must stay last in onCreate: the request's callbacks use list, hud, context and both
        // views.
        getRecords();
    }

    protected abstract String title();

    /** The address and the name of the answer's array. */
    protected abstract String url();

    protected abstract String arrayName();

    /** What is posted: the student and the student's class, as the exam and fee lists ask. */
    protected Map<String, String> params(SessionManager session) {
        // Each value is read from the session when Volley asks for the body; an unset field is
        // posted as "".
        Map<String, String> params = new HashMap<String, String>();
        params.put("std", session.getClassName());
        params.put("sec", session.getSection());
        params.put("medium", session.getMedium());
        params.put("stud_id", session.getUserId());
        return params;
    }

    /** One row of the answer's array. */
    protected abstract T record(JSONObject object) throws JSONException;

    /** The adapter over list. */
    protected abstract ListAdapter adapter();

    public void getRecords() {
        hud.show();
        // Volley calls both listeners on the main thread, so they can touch views and show toasts
        // directly.
        StringRequest request = new StringRequest(Request.Method.POST, url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before parsing, so a parse failure still leaves no
                // spinner on screen.
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Throws when the key is absent or does not hold an array, for example on an
                    // error page; that is handled by the catch below.
                    JSONArray array = jsonObject.getJSONArray(arrayName());
                    // Cleared first, so a second call to getRecords replaces the rows instead of
                    // adding to them.
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(record(array.getJSONObject(i)));
                    }
                    // An array of three elements gives three rows and an adapter. An empty array
                    // sets no adapter and only makes the no-data text visible.
                    if (array.length() > 0) {
                        lv_records.setAdapter(adapter());
                    } else {
                        tv_no_data_found.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Catching Exception also covers runtime failures thrown from a subclass's
                    // record(), not only JSONException.
                    Log.e("Volley", e.toString());
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on timeout, on no connection, or on an HTTP error status; the spinner is
                // dismissed either way.
                hud.dismiss();
                Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so a new SessionManager reads
                // the session's values at send time rather than when the screen was created.
                return params(new SessionManager(context));
            }
        };
        // A 40-second timeout with zero retries means exactly one attempt; with no retries, the
        // backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The Application's onCreate runs before any activity is created, so getInstance() is
        // already set here; the queue is created on first use.
        AppMainClass.getInstance().addToReqQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the action bar's up arrow enabled in onCreate by closing this screen; other
        // items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

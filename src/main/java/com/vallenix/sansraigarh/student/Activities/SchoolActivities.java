/*
 * Shows school activities for the session's student as a list under a header with name, class,
 * section and medium, and offers one request for a further batch. onCreate builds the progress
 * dialog and views, fills the header from SessionManager, then calls getActivities(0); the load
 * button calls getActivities(1). Each call clears the shared list, POSTs the student id, and on
 * reply builds ModelActivity rows and a ViewActivitiesAdapter from the JSON array, then decides
 * whether the load button stays. The list must exist before the first getActivities call, which
 * clears it at once.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.ViewActivitiesAdapter;
import com.vallenix.sansraigarh.student.ModelClasses.ModelActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolActivities extends AppCompatActivity {
    ListView lv_activities;
    TextView tv_stud_name, tv_class, tv_medim, tv_sec;
    String stud_name="";
    String className="";
    String section="";
    String medium="";
    TextView tv_month;
    ImageView iv_left_arrow,iv_right_arrow;
    Calendar cal;
    SimpleDateFormat format,format1;
    int i=0;
    int j=1;
    String month;
    String current_date;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ViewActivitiesAdapter adapter;
    List<ModelActivity> list;
    Context context;
    KProgressHUD hud;
    Button load_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_activities);
        setTitle("Activities");
        context=this;
        hud = KProgressHUD.create(SchoolActivities.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        load_btn=(Button)findViewById(R.id.load_btn);
        preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=preferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv_activities=(ListView)findViewById(R.id.lv_activities);
        tv_stud_name=(TextView)findViewById(R.id.tv_stud_name);
        tv_class=(TextView)findViewById(R.id.tv_class);
        tv_medim=(TextView)findViewById(R.id.tv_medim);
        tv_sec=(TextView)findViewById(R.id.tv_sec);
        // stud_name comes from default shared preferences under "studentFullName"; the name shown
        // in the header is taken from SessionManager.
        stud_name=preferences.getString("studentFullName","");
        className=new SessionManager(SchoolActivities.this).getClassName();
        section=new SessionManager(SchoolActivities.this).getSection();
        medium=new SessionManager(SchoolActivities.this).getMedium();
        tv_stud_name.setText(new SessionManager(SchoolActivities.this).getUserName());
        // append keeps the label text set in the layout and adds the value after a space, so
        // running this again would repeat the value.
        tv_class.append(" "+className);
        tv_sec.append(" "+section);
        tv_medim.append(" "+medium);
        list=new ArrayList<ModelActivity>();
        getActivities(0);
        // The second load replaces the rows rather than appending, since getActivities clears the
        // list first.
        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivities(1);
            }
        });

    }

    /**
     * load_st 0 is the first load and 1 the button press; it decides the extra POST field and the
     * final button state.
     */
    public void getActivities(final int load_st)
    {
        // Cleared and detached before the request so the old rows disappear while the dialog is
        // shown.
        list.clear();
        lv_activities.setAdapter(null);
        hud.show();
        StringRequest request=new StringRequest(Request.Method.POST, WebUtil.GET_SCHOOL_ACTIVITY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("getActivities");
                    String visible="";
                    int count=0;
                    // Each row needs every key read here; a missing one throws into the catch
                    // before any adapter is set, leaving the list detached.
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        count++;
                        JSONObject object=jsonArray.getJSONObject(i);
                        String atype=object.getString("Atype");
                        String asubject=object.getString("ASubject");
                        String adated=object.getString("Adated");
                        String notes=object.getString("Notes");
                        String user_name=object.getString("UserName");
                        String photo1 = object.getString("photo1");
                        String photo2 = object.getString("photo2");
                        String photo3 = object.getString("photo3");
                        String read_id=object.getString("read_id");
                        // Overwritten per row, so only the last row's visible flag matters.
                        visible=object.getString("visible");
                        // Logs the image address made by prefixing WebUtil.ActivityImages to
                        // photo1; the model receives only the raw photo values.
                        Log.i("activity_image",WebUtil.ActivityImages+photo1);
                        // Constructor order matters: type, subject, date, notes, user name, three
                        // photos, then read id.
                        list.add(new ModelActivity(atype, asubject, adated, notes, user_name,photo1, photo2, photo3, read_id));
                    }
                    adapter=new ViewActivitiesAdapter(context,list);
                    // Traced: 8 rows ending with visible "1" on the first load keep the button; an
                    // empty array, a last visible "0", or any reply to load_st 1 hide it, and no
                    // path here shows it again.
                    if (visible.equals("0")) {
                        load_btn.setVisibility(View.GONE);
                    }
                    if(count==0)
                    {
                        load_btn.setVisibility(View.GONE);
                    }
                    if(jsonArray.length()>0)
                    {
                        lv_activities.setAdapter(adapter);
                    }
                    else
                    {
                        // An empty reply leaves the list without an adapter, so it shows no rows.
                        lv_activities.setAdapter(null);
                    }
                    if(load_st==1)
                    {
                        load_btn.setVisibility(View.GONE);
                    }
                }
                catch (Exception e)
                {
                    // Parse errors show the exception text in a toast.
                    hud.dismiss();
                    Log.e("Volley",e.toString());
                    Toast.makeText(SchoolActivities.this, ""+e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout gives a toast and a log entry, with the list left
                // cleared.
                hud.dismiss();
                Toast.makeText(SchoolActivities.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the student id is posted, plus load_st when it is 1; the class, section and
                // medium in the header are not sent.
                params.put("student_id",new SessionManager(context).getUserId());
                if(load_st==1)
                {
                    params.put("load_st","1");
                }
                return params;
            }

        };
        // A single 40000 ms attempt with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

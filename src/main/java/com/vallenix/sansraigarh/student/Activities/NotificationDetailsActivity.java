/*
 * Loads notifications for the student held in SessionManager and shows them in a list, with a
 * button that requests a further batch once. onCreate binds the views through initView, builds the
 * progress dialog and then calls GetNotification(0); the load button calls GetNotification(1).
 * Each call clears the shared list, POSTs session fields, and on reply rebuilds the list and
 * adapter from the JSON array, then decides whether the load button stays. The dialog must be
 * built before GetNotification runs, since the call shows it at once.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.ShowNotificationAdapter;
import com.vallenix.sansraigarh.student.ModelClasses.NotificationPojo;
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
import org.json.JSONObject;

public class NotificationDetailsActivity extends AppCompatActivity {
    ListView lv_notifications;
    List<NotificationPojo> list;
    TextView tv_no_data_found;
    Context context;
    String selected_date = "";
    KProgressHUD hud;
    Button load_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        initView();
        getIntent();
        setTitle("Notification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hud = KProgressHUD.create(NotificationDetailsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        load_btn=(Button)findViewById(R.id.load_btn);
       GetNotification(0);


    }

    /**
     * Creates the empty list and wires the button; it runs before any request because
     * GetNotification clears this list and the reply fills it.
     */
    public void initView()
    {
        context=this;
        lv_notifications=(ListView)findViewById(R.id.lv_notifications);
        tv_no_data_found=(TextView)findViewById(R.id.tv_no_data_found);
        list=new ArrayList<>();
        load_btn=(Button)findViewById(R.id.load_btn);
        // A press re-runs the whole request with load_st 1, which replaces the shown rows rather
        // than appending to them.
        load_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNotification(1);
            }
        });
    }
    /**
     * load_st is 0 for the first load and 1 for the button; it decides both the extra POST field
     * and whether the button is hidden afterwards.
     */
    public void GetNotification(final int load_st)
    {
        // Clearing and detaching first removes the old rows while the dialog is up and the reply
        // is pending.
        list.clear();
        lv_notifications.setAdapter(null);
        hud.show();
        StringRequest request=new StringRequest(Request.Method.POST, WebUtil.GET_NOTIFICATION_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray array=jsonObject.getJSONArray("getNotification");
                    String visible="";
                    int count=0;
                    // getString throws on any missing key, which jumps to the catch before an
                    // adapter is set, so a bad row leaves the list empty.
                    for(int i=0;i<array.length();i++)
                    {
                        count++;
                        NotificationPojo pojo=new NotificationPojo();
                        JSONObject object=array.getJSONObject(i);
                        String notification_id=object.getString("Noti_ID");
                        String date=object.getString("D_O_N");
                        String notification=object.getString("notification");
                        String faculty=object.getString("faculty_name");
                        String time=object.getString("noti_time");
                        // Overwritten on every row, so only the last row's visible value decides
                        // the button below.
                        visible=object.getString("visible");
                        pojo.setNoti_ID(notification_id);
                        pojo.setD_O_N(date);
                        pojo.setNotification(notification);
                        pojo.setFaculty_name(faculty);
                        pojo.setNoti_time(time);
                        String photo1 = object.getString("photo1");
                        String photo2 = object.getString("photo2");
                        String photo3 = object.getString("photo3");
                        String read_id=object.getString("read_noti_id");
                        pojo.setRead_noti_id(read_id);
                        pojo.setPhoto1(photo1);
                        pojo.setPhoto2(photo2);
                        pojo.setPhoto3(photo3);
                        list.add(pojo);
                    }
                    // Button outcome traced: 10 rows ending with visible "1" on the first load
                    // keep it shown; an empty array, a last visible of "0", or any reply to
                    // load_st 1 hide it, and no path here shows it again.
                    if(count==0)
                    {
                        load_btn.setVisibility(View.GONE);
                    }
                    if (visible.equals("0")) {
                        load_btn.setVisibility(View.GONE);
                    }
                    if(array.length()>0)
                    {
                        ShowNotificationAdapter adapter=new ShowNotificationAdapter(context,list);
                        lv_notifications.setAdapter(adapter);
                    }
                    else
                    {
                        tv_no_data_found.setVisibility(View.VISIBLE);
                    }
                    if(load_st==1)
                    {
                        load_btn.setVisibility(View.GONE);
                    }

                }
                catch (Exception e)
                {
                    // Parse failures show the exception text in a toast.
                    Log.e("Volley", e.toString());
                    Toast.makeText(NotificationDetailsActivity.this, ""+e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(NotificationDetailsActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }

        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("className", new SessionManager(NotificationDetailsActivity.this).getClassName());
                params.put("userType", new SessionManager(NotificationDetailsActivity.this).getLoginAs());
                params.put("section", new SessionManager(NotificationDetailsActivity.this).getSection());
                params.put("medium", new SessionManager(NotificationDetailsActivity.this).getMedium());
                params.put("admission_id",new SessionManager(NotificationDetailsActivity.this).getUserId());
                // Added only for the button press, so the first request lacks the key entirely
                // rather than sending 0.
                if(load_st==1)
                {
                    params.put("load_st","1");
                }
                return params;
            }

        };
        // One attempt with a 40000 ms timeout and zero retries, so a slow server yields the error
        // toast instead of a repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // screen.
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

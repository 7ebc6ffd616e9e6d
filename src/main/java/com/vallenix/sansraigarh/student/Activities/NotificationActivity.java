/*
 * Shows a month calendar, colours the days that have notifications for the signed-in student, and
 * opens a details screen for any tapped day. onCreate sets up the Caldroid fragment through
 * InitCalendar, then calls getNotificationDates, which posts the class name, a fixed user type and
 * the user id from SessionManager and marks each returned D_O_N date green. Tapping a date starts
 * NotificationDetailsActivity with that day as yyyy-MM-dd text.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    ArrayList<String> holyDayList;
    JSONArray jsonArray;
    CaldroidFragment caldroidFragment;
    List<String> storedEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.notification));
        // InitCalendar creates its own fragment and assigns it here, and that later instance is
        // the one shown and coloured.
        caldroidFragment = new CaldroidFragment();

        storedEvents = new ArrayList<>();
        datesList = new ArrayList<>();
        InitCalendar(savedInstanceState);

        flag = true;
        getNotificationDates();
        // Displays the class name that getNotificationDates sends as className.
        Toast.makeText(this, ""+new SessionManager(this).getClassName(), Toast.LENGTH_SHORT).show();
    }


    private void InitCalendar(Bundle savedInstanceState) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();

        // On recreation the fragment's saved calendar state is restored from the bundle under this
        // key.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero while Caldroid expects 1 to 12, hence the +1: March is 2
        // here and is passed as 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        // The grid shows only the weeks the month needs rather than a fixed six rows.
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
        caldroidFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment occupies the attendanceCalendar container.
        t.replace(R.id.attendanceCalendar, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {



                // Uses the same yyyy-MM-dd pattern that server dates are parsed with, so the
                // details screen gets a day in the format the calendar was marked from.
                String day = new SimpleDateFormat("yyyy-MM-dd").format(date);

                Intent intent =new Intent(NotificationActivity.this,NotificationDetailsActivity.class);
                intent.putExtra("date", day);
                startActivity(intent);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {
                Button leftButton = caldroidFragment.getLeftArrowButton();
            }

        };
        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
    }

    boolean flag = false;
    List<String> datesList;

    /**
     * Asks the server for this student's notifications and colours each one's date. Marking
     * happens on the main thread in the Volley listener, so the calendar may first appear
     * uncoloured.
     */
    public void getNotificationDates() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.GET_NOTIFICATION_DATES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // Getting JSON Array node
                            JSONArray notifications = jsonObj.getJSONArray("getNotification");


                            // mark every notification date on the calendar
                            for (int i = 0; i < notifications.length(); i++) {
                                JSONObject obj = notifications.getJSONObject(i);

                                String Noti_ID = obj.getString("Noti_ID");
                                String D_O_N = obj.getString("D_O_N");
                                String notification = obj.getString("notification");


                                // A D_O_N value that fails to parse leaves date null; the
                                // ParseException is only printed.
                                Date date = null;
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    date = formatter.parse(D_O_N);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.green));
                                // Green background and white text mark a day that has at least one
                                // notification; several notifications on one day give the same
                                // mark.
                                caldroidFragment.setBackgroundDrawableForDate(green, date);
                                // Caldroid takes a colour resource id here rather than a resolved
                                // colour value.
                                caldroidFragment.setTextColorForDate(R.color.white, date);
                                // Redraws the grid after each date is set, so marks appear as each
                                // entry is processed.
                                caldroidFragment.refreshView();


                            }

                        } catch (Exception e) {
                            // Any exception stops the loop; dates marked before it stay coloured.
                            Log.e("Volley", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap<String, String>();
                param.put("className", new SessionManager(NotificationActivity.this).getClassName());
                // User type is always sent as "S" from this screen.
                param.put("userType", "S");
                param.put("id", new SessionManager(NotificationActivity.this).getUserId());

                return param;

            }
        };
        // 40-second timeout and zero retries, so a timed-out request is not repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen, returning to the previous one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

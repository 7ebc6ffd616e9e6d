/*
 * Builds the teacher home screen: it inflates the layout, wires the header labels and social icons
 * to activities or external links, and starts a looping slide animation. It also fills a six-tile
 * menu grid and loads the latest notification, activity and homework text from the server.
 * onCreateView runs initView first because onClick, getTeacherDetails and getLastNWA rely on the
 * views and the preferences fields set there. Both Volley POST requests read the teacher id from
 * default SharedPreferences, and getTeacherDetails writes the name and board back into them. A
 * background HEAD request checks the profile picture URL.
 */
package com.vallenix.sansraigarh.teacher.Fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.TeacherHomeworkView;
import com.vallenix.sansraigarh.teacher.Activities.TeacherMonthlyReportActivity;
import com.vallenix.sansraigarh.teacher.Activities.TeacherNotificationView;
import com.vallenix.sansraigarh.teacher.Adapters.CoursesAdapter;
import com.vallenix.sansraigarh.teacher.ModelClasses.Courses;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherHomeFragment extends Fragment {

    ImageView st_profile_iv;
    Button btn_homework,btn_account,btn_activity,btn_noti,btn_exam,btn_attandance;

    View v;
    ProgressDialog pd;
    String unread_count = "0";
    String unread_homework = "0";
    String unread_activity = "0";
    ImageView facebook_img_view,utube_img_view;
    TextView not_head_txt,act_head_txt,hom_head_txt,noti_txt,activity_txt,homework_txt,user_name_txt;
    TextView tv_count,tv_activity_count,tv_homework_count;
    RecyclerView recyclerView;
    RelativeLayout rl_attendance,rl_account_details,rl_exam,rl_noti,rl_activity,rl_homework;
    GridLayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    LinearLayout linear_layout;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Backs the menu grid. It is a field, so it outlives a recreated view, which is why
     * onCreateView clears it before adding the tiles again.
     */
    ArrayList<Courses> list = new ArrayList<>();
    ValueAnimator mAnimator;

    /**
     * Parallel to imageId: entry i here pairs with imageId[i], so both arrays must keep the same
     * length. A longer courseName makes the tile loop throw ArrayIndexOutOfBoundsException.
     */
    String courseName[]={"Notification","Homework","Activity","Attendance","Exam","Yearly Planner"
    };
    int imageId[]={R.drawable.notification,R.drawable.homework_front,R.drawable.activity_front,
            R.drawable.att_front,R.drawable.exam_front,R.drawable.gallary_front};

    public TeacherHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_teacher_home, container, false);

        initView(v);

        onClick();

        getTeacherDetails();

        getActivity().setTitle("Home");

        // Runs from 0 to 1 every 10 seconds at constant speed and repeats forever. Each restart
        // snaps the slide layout back to its starting position.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(10000L);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Height is read on every frame, so a layout that is not measured yet (height 0)
                // stays put. For example, with a height of 200 px and progress 0.5, the layout is
                // shifted down by 100 px.
                float translationY = linear_layout.getHeight();
                float progress = (float) animation.getAnimatedValue();
                float mTagAnimationY = progress * translationY;
                linear_layout.setTranslationY(mTagAnimationY);
            }});

        mAnimator.start();

        // Position counter that pairs each name with the drawable at the same index.
        int i=0;
        list.clear();
        for(String name:courseName)
        {
            Courses courses = new Courses(imageId[i],name);
            i++;
            list.add(courses);

        }


        getTimeFromAndroid();

        return v;
    }


    /**
     * Sets the user name label, then starts the profile picture URL check and the preview request.
     * getLastNWA runs last, so its progress dialog appears after the view is built.
     */
    private void getTimeFromAndroid()
    {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        SessionManager manager = new SessionManager(getActivity());
        String UserName = manager.getUserName();
        // HOUR_OF_DAY is 0 to 23. The ranges share their edge hours, but the first matching branch
        // wins, so hour 12 takes the first branch. Every branch sets the same user name text.
        if (hour >= 0 && hour <=12) {
            user_name_txt.setText(UserName);
        }else if (hour >= 12 && hour <= 16) {
            user_name_txt.setText(UserName);
        } else if (hour >= 16 && hour <=21) {
            user_name_txt.setText(UserName);

        } else if (hour >= 21 && hour <= 24) {
            user_name_txt.setText(UserName);
        }

        // execute runs doInBackground on a worker thread, keeping the network call off the main
        // thread. Only the first array element is used as the URL.
        MyTask task = new MyTask();
        task.execute(new String[]{new SessionManager(getActivity()).getProfilePic()});
        getLastNWA();


    }

    public void initView(View v) {

        not_head_txt=(TextView)v.findViewById(R.id.not_head_txt);
        act_head_txt=(TextView)v.findViewById(R.id.act_head_txt);
        hom_head_txt=(TextView)v.findViewById(R.id.hom_head_txt);
        noti_txt=(TextView)v.findViewById(R.id.noti_txt);
        activity_txt=(TextView)v.findViewById(R.id.activity_txt);
        homework_txt=(TextView)v.findViewById(R.id.homework_txt);
        user_name_txt=(TextView)v.findViewById(R.id.user_name_txt);

        st_profile_iv = (ImageView) v.findViewById(R.id.st_profile_iv);
        // preferences and editor are kept in fields because the Volley callbacks and getParams
        // below read and write them later.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        linear_layout = (LinearLayout) v.findViewById(R.id.slide_layout);

        recyclerView=(RecyclerView)v.findViewById(R.id.recyclerView);
        // Three columns, so the six tiles fill two rows.
        layoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);
        adapter = new CoursesAdapter(list,getActivity());
        recyclerView.setAdapter(adapter);

        facebook_img_view=(ImageView)v.findViewById(R.id.facebook_img_view);
        utube_img_view=(ImageView)v.findViewById(R.id.utube_img_view);

        facebook_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link only when a non-blank URL is stored; a whitespace-only value
                // counts as empty. Any exception, such as a malformed URI or no app to handle it,
                // shows the toast.
                if (!new SessionManager(getActivity()).getFacebook().trim().equals("")) {

                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(new SessionManager(getActivity()).getFacebook()));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "link not found", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        utube_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Facebook handler, only ActivityNotFoundException is caught here.
                if (!new SessionManager(getActivity()).getYoutube().trim().equals("")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(new SessionManager(getActivity()).getYoutube())));
                    }
                    catch (ActivityNotFoundException e){
                        Toast.makeText(getActivity(), "link not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator repeats forever, so it must be cancelled here to stop it from moving the
        // destroyed view's layout.
        mAnimator.cancel();
    }

    /**
     * Makes each preview header open its screen. getLastNWA hides these labels when the matching
     * text is empty.
     */
    public void onClick() {
        not_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeacherNotificationView.class));

            }
        });
        act_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TeacherMonthlyReportActivity.class);
                // Passes "Act" under the check_from key for the report activity to read.
                i.putExtra("check_from","Act");
                startActivity(i);

            }
        });
        hom_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeacherHomeworkView.class));
            }
        });


    }



    // Sends a HEAD request to the given URL and reports whether it answered with HTTP 200.
    private class MyTask extends AsyncTask<String, Void, Boolean>
    {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try
            {
                // This setting is static, so it applies to every HttpURLConnection the process
                // opens afterwards. A redirect answer such as 301 therefore yields false instead
                // of being followed.
                HttpURLConnection.setFollowRedirects(false);

                HttpURLConnection con =  (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("HEAD");
                // The response code is fetched once. The second call on the next line reuses that
                // answer without sending a new request.
                System.out.println(con.getResponseCode());
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            }
            catch (Exception e)
            {
                // Any failure, including a null or malformed URL or a network error, reports
                // false.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            result.booleanValue();
        }
    }

    /**
     * Creates a new dialog on each call and stores it in pd, which is the dialog the getLastNWA
     * callbacks dismiss.
     */
    private void showprogressdialog() {
        pd = new ProgressDialog(getActivity());
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /**
     * POSTs the teacher id and copies UserName and Board from each element of getTeacherInfo into
     * preferences. With several elements, the last one's values remain.
     */
    public void getTeacherDetails() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.URL_TEACHER_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getTeacherInfo");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String username = jsonObject1.getString("UserName");
                        // commit writes synchronously on the main thread. If a later getString
                        // throws on a missing key, values already committed stay stored.
                        editor.putString("UserName", username).commit();
                        String contact = jsonObject1.getString("Contact");
                        String email = jsonObject1.getString("EmailID");
                        String board = jsonObject1.getString("Board");
                        editor.putString("teacher_board", board).commit();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Falls back to an empty string when no Teacher_id has been saved, and that empty
                // value is still sent.
                String AdmissionID = preferences.getString("Teacher_id", "");

                params.put("AdmissionID", AdmissionID);
                return params;
            }
        };

        // 40-second timeout and zero retries, so a slow or failed request gets exactly one
        // attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the queue held by AppMainClass.getInstance(). Volley delivers the callbacks on
        // the main thread, so they can touch views.
        AppMainClass.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * POSTs the teacher id and fills the notification, activity and homework previews from the
     * noti, act and hw keys while a spinner is shown.
     */
    public void getLastNWA() {

        showprogressdialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.url_LastActHomNotTeacher, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the spinner closes even when parsing throws.
                    // The catch dismisses it again as well.
                    pd.dismiss();

                    JSONObject obj = new JSONObject(response);
                    if (!obj.getString("noti").trim().equals("")) {
                        // Text longer than 25 characters is cut to its first 24 plus "...". For
                        // example, 30 characters become 27, while exactly 25 is shown whole.
                        if (obj.getString("noti").length() > 25) {
                            noti_txt.setText(obj.getString("noti").substring(0, 24) + "...");
                        } else {
                            noti_txt.setText(obj.getString("noti"));
                        }

                    } else {
                        // A blank value hides both the preview and its header label. Nothing in
                        // this class makes them visible again.
                        noti_txt.setText("");
                        noti_txt.setVisibility(View.GONE);
                        not_head_txt.setVisibility(View.GONE);


                    }
                    if (!obj.getString("act").trim().equals("")) {
                        if (obj.getString("act").length() > 25) {
                            activity_txt.setText(obj.getString("act").substring(0, 24) + "...");
                        } else {
                            activity_txt.setText(obj.getString("act"));
                        }
                    } else {
                        activity_txt.setText("");
                        activity_txt.setVisibility(View.GONE);
                        act_head_txt.setVisibility(View.GONE);
                    }
                    if (!obj.getString("hw").trim().equals("")) {
                        if (obj.getString("hw").length() > 25) {
                            homework_txt.setText(obj.getString("hw").substring(0, 24) + "...");
                        } else {
                            homework_txt.setText(obj.getString("hw"));
                        }
                    } else {
                        homework_txt.setText("");
                        homework_txt.setVisibility(View.GONE);
                        hom_head_txt.setVisibility(View.GONE);

                    }


                } catch (Exception e) {
                    pd.dismiss();
                    Log.e("Volley", e.toString());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and all three previews keep their layout
                // text.
                pd.dismiss();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This endpoint takes the id under admission_id, while getTeacherDetails sends it
                // as AdmissionID.
                String admission_id = preferences.getString("Teacher_id", "");

                params.put("admission_id", admission_id);

                return params;


            }
        };


        // Same single-attempt, 40-second policy as getTeacherDetails.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(stringRequest);

    }


}

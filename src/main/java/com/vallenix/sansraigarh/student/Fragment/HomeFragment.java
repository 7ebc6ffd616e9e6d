/*
 * Builds the student home screen: a grid of six feature tiles with unread counts, a greeting line
 * with the student's name, class and section, and a panel showing the latest notification,
 * activity and homework. onCreateView reads the unread counts from the arguments, finds the views
 * and wires their listeners, starts an endless slide animation and fills the tile list, then calls
 * getTimeFromAndroid. That method sets the greeting and launches two background jobs: a HEAD check
 * of the profile picture URL and a Volley POST whose JSON reply fills or hides the three
 * latest-item rows. The animator started here is cancelled in onDestroyView.
 */
package com.vallenix.sansraigarh.student.Fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.vallenix.sansraigarh.student.Activities.FeesDetailActivity;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.NotificationDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.SchoolActivities;
import com.vallenix.sansraigarh.student.Adapter.CoursesAdapter;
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

import org.json.JSONObject;

public class HomeFragment extends Fragment {
    View v;
    ImageView facebook_img_view, utube_img_view;
    public TextView not_head_txt, act_head_txt, hom_head_txt;
    TextView user_name_txt, noti_txt, activity_txt, homework_txt;
    Button btn_noti, btn_activity, btn_homework, btn_account, btn_exam, btn_attandance;
    TextView tv_count, tv_homework_count, tv_activity_count;
    RelativeLayout rl_noti, rl_exam, rl_homework, rl_activity, rl_account_details, rl_attendance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LinearLayout linear_layout;
    RecyclerView recyclerView;
    ArrayList<Courses> list;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    ImageView st_profile_iv;
    ProgressDialog pd;
    ValueAnimator animation;
    /**
     * Paired with courseName by index, so both arrays must keep the same length and order; the
     * loop in onCreateView reads imageId[i] for each name.
     */
    int[] imageId = {R.drawable.notification,
            R.drawable.homework_front, R.drawable.activity_front,
            R.drawable.att_front, R.drawable.exam_front, R.drawable.gallary_front};

    String courseName[] = {"Notification", "Homework", "Activity",
            "Attendance", "Exam", "Yearly Planner"};

    /**
     * The list object is created once per fragment instance and then cleared and refilled each
     * time the view is created.
     */
    public HomeFragment() {
        list = new ArrayList<>();
    }

    /**
     * These defaults are replaced in onCreateView by the argument values, which must be read
     * before initView because it hands them to the adapter.
     */
    String unread_count = "0";
    String unread_homework = "0";
    String unread_activity = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws; a key missing from the Bundle gives null here rather than "0".
        unread_count = getArguments().getString("unread_count");
        unread_homework = getArguments().getString("unread_homework");
        unread_activity = getArguments().getString("unread_activity");
        // initView must run before onClick and getTimeFromAndroid, because both use the TextViews
        // it looks up.
        initView(v);
        onClick();
        getActivity().setTitle("Home");
        // Moves slide_layout down from 0 to its full height over 10 seconds, then jumps back and
        // repeats forever until onDestroyView cancels it.
        animation = ValueAnimator.ofFloat(0, 1);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(10000L);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // The height is read on every frame, so the motion follows layout changes; before
                // the first layout pass the height is 0 and the view does not move.
                float height = linear_layout.getHeight();
                float translationY = height * progress;
                linear_layout.setTranslationY(translationY);
            }
        });
        animation.start();

        int i = 0;
        // Clearing first stops a re-created view from appending a second set of six tiles to the
        // same list.
        list.clear();
        for (String course : courseName) {
            // For example, at i = 1 this pairs R.drawable.homework_front with "Homework".
            Courses courses = new Courses(imageId[i], course);
            i++;
            list.add(courses);
        }

        getTimeFromAndroid();
        return v;
    }

    /**
     * Sets the greeting from the session data, then starts the profile picture check and the
     * latest-items request, so it must run after initView has found the views.
     */
    private void getTimeFromAndroid() {
        Date date = new Date();   // given date
        Calendar calendar = Calendar.getInstance(); // creates a new calendar instance
        calendar.setTime(date);   // assigns calendar to given date
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String name = new SessionManager(getActivity()).getUserName();
        // Every hour from 0 to 23 lands in one of these branches, and all four set the same text.
        if (hour >= 0 && hour <= 12) {
            // The name must be at least one character long for substring(0, 1); a stored name
            // "sTUDENT" in class 5 section A becomes "Student (5-A)".
            user_name_txt.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() + " (" + new SessionManager(getActivity()).getClassName() + "-" + new SessionManager(getActivity()).getSection() + ")");
        } else if (hour >= 12 && hour <= 16) {
            user_name_txt.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() + " (" + new SessionManager(getActivity()).getClassName() + "-" + new SessionManager(getActivity()).getSection() + ")");
        } else if (hour >= 16 && hour <= 21) {
            user_name_txt.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() + " (" + new SessionManager(getActivity()).getClassName() + "-" + new SessionManager(getActivity()).getSection() + ")");
        } else if (hour >= 21 && hour <= 24) {
            user_name_txt.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() + " (" + new SessionManager(getActivity()).getClassName() + "-" + new SessionManager(getActivity()).getSection() + ")");
        }


        // Runs on a background thread; its result is passed to onPostExecute.
        MyTask myTask = new MyTask();         //calling the class to check image Url is valid or not.
        myTask.execute(new SessionManager(getActivity()).getProfilePic());  //checking whether profilePic url is valid or not if url is valid booleanValue is true
        getLastNWA();
    }

    private void onClick() {
        not_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NotificationDetailsActivity.class));
            }
        });
        act_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SchoolActivities.class));
            }
        });
        hom_head_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeWorkDetailsActivity.class));
            }
        });
    }

    /**
     * user_name_txt is found through the view parameter and the other views through the field v;
     * both point to the same inflated layout because onCreateView assigns v before calling this.
     */
    private void initView(View view) {
        not_head_txt = (TextView) v.findViewById(R.id.not_head_txt);
        act_head_txt = (TextView) v.findViewById(R.id.act_head_txt);
        hom_head_txt = (TextView) v.findViewById(R.id.hom_head_txt);
        noti_txt = (TextView) v.findViewById(R.id.noti_txt);
        activity_txt = (TextView) v.findViewById(R.id.activity_txt);
        homework_txt = (TextView) v.findViewById(R.id.homework_txt);
        user_name_txt = (TextView) view.findViewById(R.id.user_name_txt);
        st_profile_iv = (ImageView) v.findViewById(R.id.st_profile_iv);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        linear_layout = (LinearLayout) v.findViewById(R.id.slide_layout);

        //initialization of recyclerview
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Three columns, so the six tiles fill two rows.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter receives the counts in the order notification, homework, activity, matching
        // the first three tiles; the list is still empty here and is filled after this method
        // returns.
        adapter = new CoursesAdapter(list, getActivity(), new String[]{unread_count, unread_homework, unread_activity});
        recyclerView.setAdapter(adapter);

        BottomNavigationView navigation = (BottomNavigationView) v.findViewById(R.id.navigationView);
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    // Returning true marks any tapped item as selected; only the fees item opens
                    // another screen.
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        if (item.getItemId() == R.id.navigation_fees) {
                            startActivity(new Intent(getActivity(), FeesDetailActivity.class));
                        }
                        return true;
                    }
                });

        facebook_img_view = (ImageView) v.findViewById(R.id.facebook_img_view);
        utube_img_view = (ImageView) v.findViewById(R.id.utube_img_view);

        facebook_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only link does nothing; getFacebook() must not return null
                // or trim() throws.
                if (!new SessionManager(getActivity()).getFacebook().trim().equals("")) {
                    try {
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new SessionManager(getActivity()).getFacebook()));
                        startActivity(facebookIntent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "link not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        utube_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new SessionManager(getActivity()).getYoutube().trim().equals("")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new SessionManager(getActivity()).getYoutube())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "link not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each call creates and shows a new dialog stored in pd; getLastNWA dismisses it on success,
     * on a parse failure and on a network error.
     */
    private void showprogressdialog() {
        pd = new ProgressDialog(getActivity());
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /**
     * Sends an HTTP HEAD request to the URL in params[0] and reports whether the server answered
     * with status 200.
     */
    private class MyTask extends AsyncTask<String, Void, Boolean> {      //For checking downloadable image URL is valid or not
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // This setting is static, so it turns off redirect following for every
                // HttpURLConnection created afterwards in the process, not just this one.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection huc =
                        (HttpURLConnection) new URL(params[0]).openConnection();

                huc.setRequestMethod("HEAD");
                System.out.println(huc.getResponseCode());
                // Only 200 counts as available; with redirects off, a 301 or 302 answer returns
                // false.
                return (huc.getResponseCode() == HttpURLConnection.HTTP_OK);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean imageAvailable) {
            if (imageAvailable) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the infinite animator would keep updating linear_layout after the
        // fragment's view is gone.
        animation.cancel();
    }

    /**
     * Posts the student's class, section, medium and admission id and expects a JSON object with
     * string keys "noti", "act" and "hw" holding the latest notification, activity and homework
     * text.
     */
    public void getLastNWA() {
        showprogressdialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.url_LastActHomNotStudent,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pd.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // Text longer than 25 characters is cut to its first 24 plus "...": a
                            // 30-character notice shows 24 characters and the dots, while a
                            // 25-character one is shown whole.
                            if (!jsonObject.getString("noti").trim().equals("")) {
                                if (jsonObject.getString("noti").length() > 25)
                                    noti_txt.setText(jsonObject.getString("noti").substring(0, 24) + "...");
                                else
                                    noti_txt.setText(jsonObject.getString("noti"));
                            } else {
                                // An empty or blank value hides both the text and its heading, so
                                // the section no longer takes up space.
                                noti_txt.setText("");
                                noti_txt.setVisibility(View.GONE);
                                not_head_txt.setVisibility(View.GONE);
                            }

                            if (!jsonObject.getString("act").trim().equals("")) {
                                if (jsonObject.getString("act").length() > 25)
                                    activity_txt.setText(jsonObject.getString("act").substring(0, 24) + "...");
                                else
                                    activity_txt.setText(jsonObject.getString("act"));
                            } else {
                                activity_txt.setText("");
                                activity_txt.setVisibility(View.GONE);
                                act_head_txt.setVisibility(View.GONE);
                            }

                            if (!jsonObject.getString("hw").trim().equals("")) {
                                if (jsonObject.getString("hw").length() > 25)
                                    homework_txt.setText(jsonObject.getString("hw").substring(0, 24) + "...");
                                else
                                    homework_txt.setText(jsonObject.getString("hw"));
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
                pd.dismiss();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Each value is read fresh from the session when Volley builds the request body.
                params.put("ENClass", new SessionManager(getActivity()).getClassName());
                params.put("section", new SessionManager(getActivity()).getSection());
                params.put("medium", new SessionManager(getActivity()).getMedium());
                params.put("admission_id", new SessionManager(getActivity()).getUserId());
                return params;
            }
        };
        // 40-second timeout with zero retries, so a slow server leads straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sends the request through the app-wide queue held by AppMainClass.
        AppMainClass.getInstance().addToReqQueue(stringRequest);
    }
}

/*
 * Lets a teacher choose a date, class, section, medium and subject, then opens the
 * pending-homework list for that choice. On open it loads class, medium and section names into
 * spinners, fills the date with today, and asks the server whether that date is a holiday, which
 * hides the form when it is. Picking both a class and a medium loads that combination's subjects.
 * Submit checks every field, stores the choice in shared preferences, checks the chosen date for a
 * holiday again and, if it is not one, starts HomeWorkPendingListActivity with the selection as
 * extras. All server calls go through the app's shared Volley queue as single-attempt POSTs.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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

public class HomeWorkStatusSelectionActivity extends AppCompatActivity {
    EditText et_date;
    Spinner sp_classname, sp_section, sp_medium,sp_subject;
    Button btn_submit;
    List<String> listClass;
    List<String> listSection;
    List<String> listMedium;
    List<String> listSubject;
    ProgressDialog pd;
    Context context;
    /**
     * Chosen date in yyyy-MM-dd form; onCreate sets it to today and dateFunction replaces it. Both
     * holiday checks send this field, not the text of et_date.
     */
    String AttendanceDate = "";
    TextView tv_holiday_msg;
    /**
     * Last values read by the class and medium spinner listeners, used only to decide whether to
     * load subjects.
     */
    String selected_medium;
    String selected_class;
    LinearLayout ll_main;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_statu_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // initView must come first, because getData's reply writes into the lists and spinners
        // that initView creates and seeds with placeholders.
        initView();
        getData();
        setTitle("Homework Status");
        // Today's date is formatted the same way as a date from the picker, so the server always
        // receives yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        AttendanceDate = sdf.format(Calendar.getInstance().getTime());
        et_date.setText("" + AttendanceDate);
        // Checks today as soon as the screen opens, so on a holiday the form is hidden before the
        // user fills it in.
        CheckForHoliday(AttendanceDate);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in screen order and stop at the first failure; a spinner still
                // showing its "Select ..." placeholder, or with no items, counts as not chosen,
                // so only one toast appears at a time.
                if (et_date.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (sp_classname.getSelectedItem() == null || sp_classname.getSelectedItem().toString().equals("Select Class")) {
                    Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (sp_section.getSelectedItem() == null || sp_section.getSelectedItem().toString().equals("Select Section")) {
                    Toast.makeText(context, "Please Select Section", Toast.LENGTH_SHORT).show();
                } else if (sp_medium.getSelectedItem() == null || sp_medium.getSelectedItem().toString().equals("Select Medium")) {
                    Toast.makeText(context, "Please Select Medium", Toast.LENGTH_SHORT).show();
                }else if(sp_subject.getSelectedItem() == null || sp_subject.getSelectedItem().toString().equals("Select Subject")){
                    Toast.makeText(context, "Please Select Subject", Toast.LENGTH_SHORT).show();
                } else {
                    // Each value is committed at once under its own key; these keys differ from
                    // the intent extra keys used when the list screen is started.
                    editor.putString("hw_date",et_date.getText().toString()).commit();
                    editor.putString("hwClassName",sp_classname.getSelectedItem().toString()).commit();
                    editor.putString("hwSection",sp_section.getSelectedItem().toString()).commit();
                    editor.putString("hwMedium",sp_medium.getSelectedItem().toString()).commit();
                    editor.putString("hmSubject",sp_subject.getSelectedItem().toString()).commit();
                    // Submission re-checks the date, which may have changed in the picker since
                    // the first check. The list screen opens only from that request's reply.
                    CheckForHolidaySelectedDate();
                }
            }
        });
        // Medium and class share the same rule, so whichever of the two is chosen second triggers
        // the subject load, and changing either one later reloads it.
        sp_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selected_medium = (String) sp_medium.getSelectedItem();
                selected_class = (String) sp_classname.getSelectedItem();

                if (!selected_medium.equals("Select Medium") && !selected_class.equals("Select Class")) {
                    getSubjectList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_classname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selected_medium = (String) sp_medium.getSelectedItem();
                selected_class = (String) sp_classname.getSelectedItem();
                // Putting the constant first means a null selected item just fails the test
                // instead of throwing.
                if (!"Select Medium".equals(selected_medium) && !"Select Class".equals(selected_class)) {
                    getSubjectList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public void initView() {
        et_date = (EditText) findViewById(R.id.et_date);
        sp_classname = (Spinner) findViewById(R.id.sp_classname);
        sp_section = (Spinner) findViewById(R.id.sp_section);
        sp_medium = (Spinner) findViewById(R.id.sp_medium);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        listClass = new ArrayList<>();
        listMedium = new ArrayList<>();
        listSection = new ArrayList<>();
        listSubject=new ArrayList<>();
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        tv_holiday_msg = (TextView) findViewById(R.id.tv_holiday_msg);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);
        // Each list starts with its placeholder at index 0, so server values are appended after it
        // and the validation in onCreate can compare against the placeholder text.
        listClass.add(0, "Select Class");
        listMedium.add(0, "Select Medium");
        listSubject.add(0,"Select Subject");
        listSection.add(0, "Select Section");
    }

    /**
     * Opens a date picker starting on today; the chosen day updates both AttendanceDate and the
     * field, but it does not trigger a holiday check until submit.
     */
    public void dateFunction() {
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                // The picker gives a zero-based month, hence the +1. For example, day 5 of the
                // third month arrives as month 2, becomes "5/3/yyyy", is parsed as dd/MM/yyyy and
                // is written back out as yyyy-03-05.
                String selectDate = selectedday + "/" + (selectedmonth + 1) + "/"
                        + selectedyear;
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

                Date strDate = null;
                try {
                    strDate = df.parse(selectDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
                AttendanceDate = dff.format(strDate);
                et_date.setText(AttendanceDate);
            }
        }, mYear, mMonth, mDay);
        // Capping the picker at the current moment means a future date cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    /**
     * Sends the given date to the holiday service and toggles the form from the answer; the
     * parameter shadows the field, so getParams sends exactly the date passed in.
     */
    public void CheckForHoliday(final String AttendanceDate) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.URL_CHECK_HOLDAY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String succ = jsonObject.getString("success");
                            // A "success" value of "1" hides the form and submit button and shows
                            // tv_holiday_msg. Any other value restores them, so choosing a
                            // non-holiday date later brings the form back.
                            if (succ.equals("1")) {
                                ll_main.setVisibility(View.GONE);
                                tv_holiday_msg.setVisibility(View.VISIBLE);
                                btn_submit.setVisibility(View.GONE);
                            } else {
                                ll_main.setVisibility(View.VISIBLE);
                                tv_holiday_msg.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Single parameter; the holiday service receives nothing about the class or
                // subject.
                params.put("AttendanceDate", AttendanceDate);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Same request as CheckForHoliday, but on a non-holiday answer it also moves on to the list
     * screen. It reads the selection from the spinners at reply time, not at submit time.
     */
    public void CheckForHolidaySelectedDate() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.URL_CHECK_HOLDAY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String succ = jsonObject.getString("success");
                            // On a holiday the form is hidden as at startup, and nothing is
                            // started.
                            if (succ.equals("1")) {
                                ll_main.setVisibility(View.GONE);
                                tv_holiday_msg.setVisibility(View.VISIBLE);
                                btn_submit.setVisibility(View.GONE);
                            } else {
                                // The form itself is left as it is; only the button is made
                                // visible again before the next screen opens.
                                btn_submit.setVisibility(View.VISIBLE);
                                // pass the selection on to the list screen, which reads it from the intent
                                Intent intent = new Intent(context,HomeWorkPendingListActivity.class);
                                intent.putExtra("hwdate", et_date.getText().toString());
                                intent.putExtra("class_name", sp_classname.getSelectedItem().toString());
                                intent.putExtra("section", sp_section.getSelectedItem().toString());
                                intent.putExtra("medium", sp_medium.getSelectedItem().toString());
                                intent.putExtra("subject", sp_subject.getSelectedItem().toString());
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the AttendanceDate field, which matches et_date because both are set
                // together in onCreate and in the picker.
                params.put("AttendanceDate", AttendanceDate);
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }

    private void showprogressdialog() {
        pd = new ProgressDialog(context);
        pd.setTitle("Loading.....");
        pd.setMessage("Please Wait.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();

    }



    /**
     * Loads the class, medium and section names in one POST with no parameters, then binds each
     * list to its spinner behind the placeholder added in initView.
     */
    public void getData() {
        showprogressdialog();
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GETCLASSES_MEDIUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The dialog closes once the reply has parsed as JSON; if a later
                            // array or key is missing, the catch below logs it and the spinners
                            // after that point keep no adapter.
                            pd.dismiss();

                            // Class names come from the "CLName" field of each element of
                            // "getClassDetails" and are appended after "Select Class".
                            JSONArray Class = jsonObject.getJSONArray("getClassDetails");
                            for (int i = 0; i < Class.length(); i++) {
                                ClassesMediumsPojo pojo = new ClassesMediumsPojo();
                                JSONObject obj = Class.getJSONObject(i);
                                String ClassName = obj.getString("CLName");
                                pojo.setClassName(ClassName);
                                listClass.add(ClassName);
                            }

                            JSONArray medium = jsonObject.getJSONArray("getMedium");
                            for (int i = 0; i < medium.length(); i++) {
                                JSONObject obj = medium.getJSONObject(i);
                                String Medium = obj.getString("Medium");
                                listMedium.add(Medium);
                            }

                            JSONArray section = jsonObject.getJSONArray("getSection");
                            for (int i = 0; i < section.length(); i++) {
                                JSONObject obj = section.getJSONObject(i);
                                String Section = obj.getString("section");
                                listSection.add(Section);
                            }

                            // Setting the adapters selects index 0, the placeholder, so the
                            // spinner listeners see it and do not load subjects yet.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_spinner_item, listClass);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_classname.setAdapter(adapter);//setting the adapter to the class spinner

                            ArrayAdapter<String> adapterSection = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_spinner_item, listSection);
                            adapterSection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_section.setAdapter(adapterSection);//setting the adapter to the section spinner

                            ArrayAdapter<String> adapterMedium = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_spinner_item, listMedium);
                            adapterMedium.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_medium.setAdapter(adapterMedium);//setting the adapter to the medium spinner
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request carries no parameters, so every user receives the same lists.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }

    /**
     * Replaces the subject list with the subjects for the class and medium now selected and
     * rebinds the subject spinner with a new adapter.
     */
    public void getSubjectList() {
        showprogressdialog();
        // Cleared before sending, so each reply starts from empty and subjects from an earlier
        // class or medium never remain; the spinner lets go of it until the reply binds it anew.
        listSubject.clear();
        sp_subject.setAdapter(null);
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_SUBJECT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pd.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray subjects = jsonObject.getJSONArray("getSubjectList");
                            for (int i = 0; i < subjects.length(); i++) {
                                ClassesMediumsPojo pojo = new ClassesMediumsPojo();
                                JSONObject obj = subjects.getJSONObject(i);
                                String subjectName = obj.getString("Subject_Name");
                                listSubject.add(subjectName);
                            }
                            // The placeholder goes back to the front after the loop. A reply of
                            // "Math" and "Science" becomes [Select Subject, Math, Science], and
                            // the new adapter starts on the placeholder.
                            listSubject.add(0, "Select Subject");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_spinner_item, listSubject);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_subject.setAdapter(adapter);
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read from the spinners when Volley builds the body, not from selected_medium and
                // selected_class.
                params.put("className", sp_classname.getSelectedItem().toString());
                params.put("medium", sp_medium.getSelectedItem().toString());
                return params;
            }
        };
        // 40-second timeout with no retries, matching the other requests on this screen.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(strRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen without submitting anything.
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

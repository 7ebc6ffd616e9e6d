/*
 * Shows one row per student with a pair of Done / Not Done checkboxes and sends every student's
 * status to the server when the shared submit button is tapped. getView binds each row and writes
 * any checkbox change straight into the matching list item, so the list always holds what is on
 * screen. The submit listener walks the whole list and builds a JSON array. A row status of
 * "insert" sends that array through sendHomeworkStatus; any other status sends it through
 * UpdateHomework. A successful insert switches every row to "update", so later taps take the
 * update path. The button stays disabled from the tap until a response or error arrives.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list and submit button come from the hosting screen, and the adapter changes both: it edits
 * item statuses and replaces the button's click listener.
 */
public class HomeworkEntryAdapter extends BaseAdapter {
    Context context;
    List<StudentHomeworkListPojo> list;
    TextView tv_no_records;
    KProgressHUD hud;
    JSONArray jsonArrayUpdateList;
    JSONObject jsonObjectUpdateList;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String attendanceDate;
    Button btn_submit;
    ProgressDialog pd;

    /**
     * The list reference is kept as is, so status changes made here are seen by any other holder
     * of the same list.
     */
    public HomeworkEntryAdapter(Context context, List<StudentHomeworkListPojo> list, Button btn_submit, String attendanceDate) {
        this.context = context;
        this.list = list;
        this.attendanceDate = attendanceDate;
        this.btn_submit = btn_submit;
        jsonArrayUpdateList = new JSONArray();
        jsonObjectUpdateList = new JSONObject();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        // One HUD is built here and reused by both network methods; it is cancellable, so the user
        // can hide it while a request is still running.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StudentHomeworkListPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position has its own view type, so a recycled convertView is only ever the one first
     * built for that same position, and its old checkbox listeners still point at the right row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Must match getItemViewType: with N rows there are N types, numbered 0 to N-1.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Holder registers itself as the view's tag, which the cast below depends on.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_homework_status_entry, null);
            new Holder(convertView);

        }
        final StudentHomeworkListPojo data = list.get(position);

        Holder h = (Holder) convertView.getTag();

        h.tv_no_addmission_no.setText(data.getAdmission_no());
        h.tv_name.setText(data.getName());
        h.tv_sno.setText(data.getSrno());
        // A blank status counts as Done and is written back to the list, so it is also sent as
        // Done. For example "" becomes "Done" with only cb_done checked. A status that is neither
        // Done, Not Done nor blank leaves both checkboxes as they were.
        if (data.getHomework_status().equals("Done") || data.getHomework_status().trim().equals("")) {
            list.get(position).setHomework_status("Done");
            h.cb_done.setChecked(true);
            h.cb_not_done.setChecked(false);
        } else if (data.getHomework_status().equals("Not Done")) {
            list.get(position).setHomework_status("Not Done");
            h.cb_done.setChecked(false);
            h.cb_not_done.setChecked(true);
        }

        // Only checking has an effect. notifyDataSetChanged rebinds the row, and the block above
        // then clears the other box. Unchecking a box changes neither the list nor the other box.
        h.cb_done.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.get(position).setHomework_status("Done");
                    notifyDataSetChanged();
                }
            }
        });
        h.cb_not_done.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.get(position).setHomework_status("Not Done");
                    notifyDataSetChanged();
                }
            }
        });


        // This listener is replaced on every getView call. The captured data is this call's row,
        // so the insert-or-update choice follows whichever row was bound last.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks repeated taps; every response, parse failure and network error path turns
                // it back on.
                btn_submit.setEnabled(false);

                // Both branches build the same payload and differ only in which endpoint receives
                // it.
                if (data.getStatus().equals("insert")) {
                    JSONArray presentArr = new JSONArray();
                    JSONObject obj;
                    // Covers every student in the list, not only the visible rows. With three
                    // students the array holds three objects, each carrying AdmissionID, hid,
                    // homework_status, admission_no, teacher_id and hw_date.
                    for (int i = 0; i < list.size(); i++) {
                        obj = new JSONObject();
                        try {
                            obj.put("AdmissionID", list.get(i).getAdmissionId());
                            obj.put("hid", list.get(i).getHid());
                            obj.put("homework_status", list.get(i).getHomework_status());
                           Log.i("iss","status="+list.get(i).getHomework_status());
                            obj.put("admission_no", list.get(i).getAdmission_no());
                            // The teacher id is read from default shared preferences for every
                            // student, so every object carries the same value.
                            obj.put("teacher_id", preferences.getString("Teacher_id", ""));
                            obj.put("hw_date", list.get(i).getHw_date());
                            presentArr.put(obj);
                        } catch (JSONException e) {
                            // A failed put skips that student's object but still sends the others.
                            e.printStackTrace();
                        }
                    }
                    sendHomeworkStatus(presentArr);
                } else {

                    JSONArray presentArr = new JSONArray();
                    JSONObject obj;
                    for (int i = 0; i < list.size(); i++) {
                        obj = new JSONObject();
                        try {
                            obj.put("AdmissionID", list.get(i).getAdmissionId());
                            obj.put("hid", list.get(i).getHid());
                            obj.put("homework_status",list.get(i).getHomework_status().toString());
                            obj.put("admission_no", list.get(i).getAdmission_no());
                            obj.put("teacher_id", preferences.getString("Teacher_id", ""));
                            obj.put("hw_date", list.get(i).getHw_date());
                            presentArr.put(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    UpdateHomework(presentArr);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views once per inflated view so getView does not look them up on each bind.
     */
    class Holder {
        TextView tv_name, tv_no_addmission_no, tv_sno;
        CheckBox cb_done, cb_not_done;
        public Holder(View convertView) {
            tv_no_addmission_no = (TextView) convertView.findViewById(R.id.tv_no_addmission_no);
            tv_sno = (TextView) convertView.findViewById(R.id.tv_sno);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            cb_done = (CheckBox) convertView.findViewById(R.id.cb_done);
            cb_not_done = (CheckBox) convertView.findViewById(R.id.cb_not_done);
            convertView.setTag(this);
        }
    }

    /**
     * Posts the whole array as one form field. The response must be JSON with a "success" key.
     */
    private void sendHomeworkStatus(final JSONArray presentArr) {

        hud.show();
        final StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.url_sendHomeworkStatus,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so an unreadable response still hides the
                            // HUD.
                            hud.dismiss();
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            if (success.equals("1")) {
                                btn_submit.setEnabled(true);
                                Toast.makeText(context, "Homework Submitted Successfully", Toast.LENGTH_SHORT).show();
                                // Every row is marked "update" once the insert succeeded, so the
                                // next tap goes to UpdateHomework instead of inserting again.
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).setStatus("update");
                                }
                            } else {
                                hud.dismiss();
                                Toast.makeText(context, "Could not submit", Toast.LENGTH_SHORT).show();
                                btn_submit.setEnabled(true);
                            }
                        } catch (Exception e) {
                            // Reached when the body is not JSON or lacks "success"; the rows keep
                            // their old status.
                            hud.dismiss();
                            btn_submit.setEnabled(true);
                            e.printStackTrace();
                            Log.i("exception", "" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure or timeout: no row status changes, so a retry tap takes
                        // the same path.
                        btn_submit.setEnabled(true);
                        hud.dismiss();
                        Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the array as a JSON string in a single form field, not as
                // separate fields.
                params.put("presentyData", presentArr.toString());
                return params;
            }
        };
        // Waits up to 40 seconds and makes no retry, so a slow server produces one error callback
        // and no duplicate post.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(postRequest);
    }

    /**
     * Sends the same payload shape as sendHomeworkStatus to the update endpoint. Row statuses are
     * left untouched afterwards.
     */
    public void UpdateHomework(final JSONArray datalist) {
        hud.show();
        Log.i("datalist",datalist.toString());
        final StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_updateHomeworkStatus,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            // Enabled before parsing, so even a malformed response frees the
                            // button.
                            btn_submit.setEnabled(true);
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("success");
                            if (success.equals("1")) {
                                Toast.makeText(context, "Homework Updated Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                btn_submit.setEnabled(true);
                                hud.dismiss();
                                Toast.makeText(context, "Could not update", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            hud.dismiss();
                            btn_submit.setEnabled(true);
                            e.printStackTrace();
                            Log.i("exception", "" + e);
                            // The exception text is shown to the user as well as logged.
                            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btn_submit.setEnabled(true);
                        hud.dismiss();
                        Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("presentyData", datalist.toString());
                params.put("", "");

                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(postRequest);
    }

}

/*
 * Lists homework entries for review, one row per HomeworkViewPojo with subject, class, questions,
 * date, teacher and up to three photos. A status string of null marks an entry that is still
 * pending: its row shows cancel, approve and update buttons, while any other status hides them and
 * shows the status text. Cancel and approve each post the entry's hid and the session user name to
 * their own endpoint. On a success value of 1, they clear the list, start
 * ApproveHomeworkListActivity again and finish the current activity. Update and photo taps only
 * open other screens, passing values through intent extras.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.ApproveHomeworkListActivity;
import com.vallenix.sansraigarh.teacher.Activities.UpdateHomeworkApActivity;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.HomeworkViewPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkListAdapeter extends BaseAdapter {

    /**
     * Held by reference and emptied by the cancel and approve handlers after a successful call.
     */
    List<HomeworkViewPojo> list;
    /**
     * Must be an Activity, not just any Context: the success handlers cast it to Activity to
     * finish it, and ProgressDialog needs an activity window.
     */
    Context context;

    public HomeWorkListAdapeter(List<HomeworkViewPojo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeworkViewPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.row_homework_list_view, null);
            // The Holder constructor tags the view with itself, which the getTag call below
            // depends on.
            new Holder(view);

        }
        // Final so that the click listeners created below capture this row's item; each later bind
        // replaces them with listeners for the new item.
        final HomeworkViewPojo current = list.get(pos);

        final Holder holder = (Holder) view.getTag();

        holder.tv_subject.setText(current.getSubject_name());
        holder.tv_class.setText(current.getStd());
        holder.tv_questions.setText(current.getQuestions());
        holder.tv_date.setText(current.getDate());
        holder.iv_photo1 = (ImageView) view.findViewById(R.id.iv_photo1);
        holder.iv_photo2 = (ImageView) view.findViewById(R.id.iv_photo2);
        holder.iv_photo3 = (ImageView) view.findViewById(R.id.iv_photo3);
        holder.tv_teacher.setText(current.getFaculty_name());

        // The literal text null, not a Java null, marks a pending entry that still needs a
        // decision.
        if (current.getHomeworkStatus().equals("null")) {
            holder.tv_homework_status.setVisibility(View.GONE);
            holder.status_view.setVisibility(View.GONE);
            holder.cancel_btn.setVisibility(View.VISIBLE);
            holder.ap_btn.setVisibility(View.VISIBLE);
            holder.up_ap_btn.setVisibility(View.VISIBLE);
        } else {
            holder.status_view.setVisibility(View.VISIBLE);
            holder.tv_homework_status.setVisibility(View.VISIBLE);
            holder.tv_homework_status.setText(current.getHomeworkStatus());
            holder.cancel_btn.setVisibility(View.GONE);
            holder.ap_btn.setVisibility(View.GONE);
            holder.up_ap_btn.setVisibility(View.GONE);
        }

        // An empty file name means no photo. Otherwise the name is appended to
        // WebUtil.HomewokImages; for example, a stored name of a.jpg loads the base URL followed
        // by a.jpg.
        if (current.getPhoto1().equals("")) {

            holder.iv_photo1.setVisibility(View.GONE);

        } else {
            holder.iv_photo1.setVisibility(View.VISIBLE);

            // dontAnimate turns off Glide's transition, so a reused row does not fade from the old
            // image to the new one.
            Glide.with(context).load(WebUtil.HomewokImages + current.getPhoto1()).dontAnimate().into(holder.iv_photo1);
        }
        if (current.getPhoto2().equals("")) {
            holder.iv_photo2.setVisibility(View.GONE);
        } else {

            holder.iv_photo2.setVisibility(View.VISIBLE);

            Glide.with(context).load(WebUtil.HomewokImages + current.getPhoto2()).dontAnimate().into(holder.iv_photo2);

        }

        if (current.getPhoto3().equals("")) {
            holder.iv_photo3.setVisibility(View.GONE);
        } else {
            holder.iv_photo3.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.HomewokImages + current.getPhoto3()).dontAnimate().into(holder.iv_photo3);
        }

        // Passes the same full URL that was loaded, so the zoom screen shows the matching image.
        // The listener is set even when the view is gone, but a gone view receives no taps.
        holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ZoomImageViewActivity.class);
                i.putExtra("image", WebUtil.HomewokImages + current.getPhoto1());
                context.startActivity(i);
            }
        });
        holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ZoomImageViewActivity.class);
                i.putExtra("image", WebUtil.HomewokImages + current.getPhoto2());
                context.startActivity(i);
            }
        });
        holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ZoomImageViewActivity.class);
                i.putExtra("image", WebUtil.HomewokImages + current.getPhoto3());
                context.startActivity(i);
            }
        });

        // Cancels a pending entry on the server; the dialog stays up until either listener
        // dismisses it.
        holder.cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Updating");
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Cancel_Homework,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Dismissed before parsing, so the dialog closes even when the
                                    // reply is not valid JSON.
                                    progressDialog.dismiss();

                                    JSONObject jsonObject = new JSONObject(response);
                                    // getString throws when success is absent, and the catch only
                                    // prints the trace, leaving the screen unchanged.
                                    String result = jsonObject.getString("success");
                                    Log.d("iss", result);

                                    // Only the value 1 counts as success; any other value just
                                    // closes the dialog, with no message.
                                    if (result.equals("1")) {

                                        Toast.makeText(context, "Cancel Successfully", Toast.LENGTH_SHORT).show();
                                        // Empties the list shown here and starts the list screen
                                        // afresh, then the cast finishes the current activity so
                                        // the old list does not stay in the back stack.
                                        list.clear();
                                        notifyDataSetChanged();
                                        context.startActivity(new Intent(context,ApproveHomeworkListActivity.class));
                                        ((Activity) context).finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure only the dialog closes and the error is logged; the
                                // row keeps its buttons, so the tap can be repeated.
                                progressDialog.dismiss();
                                Log.e("Volley", error.toString());
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // hid identifies the entry, and the user name is read from the session at
                        // the moment Volley builds the body.
                        params.put("hid", current.getHid());
                        params.put("name", new SessionManager(context).getUserName());

                        return params;
                    }

                };
                // One 40,000 ms attempt with no retries, matching the approve call below.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppMainClass.getInstance().addToReqQueue(stringRequest);
            }
        });

        holder.up_ap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands over the photo file names without the base URL, plus the question text and
                // hid, to the update screen.
                Intent i = new Intent(context, UpdateHomeworkApActivity.class);
                i.putExtra("photo1", current.getPhoto1());
                i.putExtra("photo2", current.getPhoto2());
                i.putExtra("photo3", current.getPhoto3());
                i.putExtra("question", current.getQuestions());
                i.putExtra("hid", current.getHid());
                context.startActivity(i);
            }
        });
        // Same flow as cancel, posted to the approve endpoint with the same hid and name fields
        // and the same success rule.
        holder.ap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Updating");
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Approve_Homework,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();

                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.getString("success");
                                    Log.d("iss", result);

                                    // As with cancel, only a success value of 1 clears the list
                                    // and restarts the list screen.
                                    if (result.equals("1")) {

                                        Toast.makeText(context, "Approved Successfully", Toast.LENGTH_SHORT).show();
                                        list.clear();
                                        notifyDataSetChanged();
                                        context.startActivity(new Intent(context,ApproveHomeworkListActivity.class));
                                        ((Activity) context).finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Log.e("Volley", error.toString());
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("hid", current.getHid());
                        params.put("name", new SessionManager(context).getUserName());

                        return params;
                    }

                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppMainClass.getInstance().addToReqQueue(stringRequest);
            }
        });
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches every view of a row once per inflated row; status_view is shown and hidden together
     * with the status text for decided entries.
     */
    class Holder {

        TextView tv_subject;
        TextView tv_class;
        TextView tv_questions;
        TextView tv_date;
        TextView tv_teacher;
        TextView tv_homework_status;

        ImageView iv_photo1;
        ImageView iv_photo2;
        ImageView iv_photo3;
        Button up_ap_btn;
        Button ap_btn;
        Button cancel_btn;
        LinearLayout status_view;

        public Holder(View v) {
            tv_subject = (TextView) v.findViewById(R.id.tv_subject);
            tv_class = (TextView) v.findViewById(R.id.tv_class);
            tv_questions = (TextView) v.findViewById(R.id.tv_questions);
            tv_homework_status = (TextView) v.findViewById(R.id.homework_status);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_teacher=(TextView) v.findViewById(R.id.tv_teacher);
            iv_photo1 = (ImageView) v.findViewById(R.id.iv_photo1);
            iv_photo2 = (ImageView) v.findViewById(R.id.iv_photo2);
            iv_photo3 = (ImageView) v.findViewById(R.id.iv_photo3);
            up_ap_btn = (Button) v.findViewById(R.id.up_ap_btn);
            ap_btn = (Button) v.findViewById(R.id.ap_btn);
            cancel_btn = (Button) v.findViewById(R.id.cancel_btn);
            status_view = (LinearLayout) v.findViewById(R.id.status_view);
            v.setTag(this);

        }
    }

}

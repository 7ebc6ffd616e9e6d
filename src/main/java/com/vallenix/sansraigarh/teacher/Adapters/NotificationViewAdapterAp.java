/*
 * Binds a list of notification records to rows that show date, time, text, teacher name, an
 * optional class name and up to three photos. A row whose status message is still unset gets
 * cancel, approve and update buttons; any other row shows its status message instead. Cancel and
 * approve each send a POST through the shared Volley queue with the notification id and the
 * session user name. On a success response they clear the backing list, open
 * ApproveNotificationList and close the screen they were shown on. The update button and photo
 * taps only start other activities, with extras read from the same record.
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
import com.vallenix.sansraigarh.teacher.Activities.ApproveNotificationList;
import com.vallenix.sansraigarh.teacher.Activities.UpdateNotificationActivity;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.NotificationViewPojo;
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

public class NotificationViewAdapterAp extends BaseAdapter {
    /**
     * Held by reference, so the clear() calls in the response handlers also empty the list the
     * caller passed in.
     */
    List<NotificationViewPojo> list;
    /**
     * Used to inflate rows, build dialogs and toasts, read the session and start activities;
     * startActivity is called on it without FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    public NotificationViewAdapterAp(List<NotificationViewPojo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NotificationViewPojo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id matches a record only while the list is
        // unchanged.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Only a freshly inflated row needs a Holder; a recycled convertView already carries one
        // in its tag, and the cast below relies on that.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_notification_ap_view, null);
            // The holder attaches itself to the view as its tag
            new Holder(convertView);
        }
        final NotificationViewPojo pojo = list.get(position);
        final Holder holder = (Holder) convertView.getTag();
        holder.tv_date.setText(pojo.getNoti_date());
        holder.tv_noti.setText(pojo.getNotification());
        holder.tv_time.setText(pojo.getNoti_time());
        holder.tv_teacher_name.setText(pojo.getTeacher_name());
        // The status is compared with the literal text "null", which marks a record not yet acted
        // on. Because row views are recycled, both branches set all five visibilities explicitly.
        if (pojo.getStatusMsg().equals("null")) {
            holder.tv_noti_status.setVisibility(View.GONE);
            holder.status_view.setVisibility(View.GONE);
            holder.cancel_btn.setVisibility(View.VISIBLE);
            holder.ap_btn.setVisibility(View.VISIBLE);
            holder.up_ap_btn.setVisibility(View.VISIBLE);
        } else {
            holder.status_view.setVisibility(View.VISIBLE);
            holder.tv_noti_status.setVisibility(View.VISIBLE);
            holder.tv_noti_status.setText(pojo.getStatusMsg());
            holder.cancel_btn.setVisibility(View.GONE);
            holder.ap_btn.setVisibility(View.GONE);
            holder.up_ap_btn.setVisibility(View.GONE);
        }

        // Shows a progress dialog, then posts noti_id and the session user name to
        // WebUtil.Cancel_Notification.
        holder.cancel_btn.setOnClickListener(view -> {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Updating");
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Cancel_Notification, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is dismissed before parsing, so a response that throws
                        // JSONException still closes it.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("success");
                        Log.d("iss",msg);
                        // Any other success value closes the dialog but leaves the list and screen
                        // unchanged, with no message shown.
                        if (msg.equals("1")) {
                            Toast.makeText(context,"Notification Successfully Cancel ",Toast.LENGTH_SHORT).show();
                            // The shared list is emptied before ApproveNotificationList starts.
                            list.clear();
                            notifyDataSetChanged();
                            context.startActivity(new Intent(context, ApproveNotificationList.class));
                            ((Activity) context).finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error or timeout, only the dialog closes and the error is
                    // logged; the row stays as it was.
                    progressDialog.dismiss();
                    Log.e("Volley", error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("noti_id", pojo.getNoti_id());
                    params.put("name", new SessionManager(context).getUserName());
                    return params;
                }
            };

            // A 40000 ms timeout, 0 retries and a backoff multiplier of 1.0 mean Volley makes one
            // attempt and never resends the POST after a timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    40000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppMainClass.getInstance().addToReqQueue(stringRequest);
        });
        // Passes the three photo names, the message text and the id to UpdateNotificationActivity;
        // nothing is sent to the server from here.
        holder.up_ap_btn.setOnClickListener(view -> {
            Intent i = new Intent(context, UpdateNotificationActivity.class);
            i.putExtra("photo1", pojo.getPhoto1());
            i.putExtra("photo2", pojo.getPhoto2());
            i.putExtra("photo3", pojo.getPhoto3());
            i.putExtra("not_msg", pojo.getNotification());
            i.putExtra("noti_id", pojo.getNoti_id());
            context.startActivity(i);
        });
        // Follows the cancel flow but posts to WebUtil.Approve_Notification.
        holder.ap_btn.setOnClickListener(view -> {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Updating");
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebUtil.Approve_Notification, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("success");
                        Log.d("iss",msg);
                        if (msg.equals("1")) {
                            Toast.makeText(context,"Approve Successfully",Toast.LENGTH_SHORT).show();
                            list.clear();
                            notifyDataSetChanged();
                            context.startActivity(new Intent(context, ApproveNotificationList.class));
                            ((Activity) context).finish();
                        } else {
                            Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley", error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("noti_id", pojo.getNoti_id());
                    params.put("name", new SessionManager(context).getUserName());
                    return params;
                }
            };

            // Uses the same single-attempt policy as cancel.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    40000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppMainClass.getInstance().addToReqQueue(stringRequest);       });
        // Type "T" hides the class line, and "S" shows it with the class name. Any other type only
        // sets the text, so the class line keeps whatever visibility this row view last had.
        if (pojo.getNotificationType().equals("T")) {
            holder.ll_class.setVisibility(View.GONE);
        } else if (pojo.getNotificationType().equals("S")) {
            holder.ll_class.setVisibility(View.VISIBLE);
            holder.tv_class.setText(pojo.getClassName());
        } else {
            holder.tv_class.setText(pojo.getClassName());
        }


        // These lookups return the same ImageViews the Holder already found for this row view.
        holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
        holder.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
        holder.iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
        // An empty photo name hides that image. A non-empty name is appended to
        // WebUtil.NotificationImage to form the load address; for example, "a.jpg" loads
        // WebUtil.NotificationImage + "a.jpg". dontAnimate turns off Glide's transition.
        if (pojo.getPhoto1().equals("")) {

            holder.iv_photo1.setVisibility(View.GONE);
        } else {
            holder.iv_photo1.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.NotificationImage + pojo.getPhoto1()).dontAnimate().into(holder.iv_photo1);

        }
        if (pojo.getPhoto2().equals("")) {

            holder.iv_photo2.setVisibility(View.GONE);
        } else {
            holder.iv_photo2.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.NotificationImage + pojo.getPhoto2()).dontAnimate().into(holder.iv_photo2);

        }
        if (pojo.getPhoto3().equals("")) {

            holder.iv_photo3.setVisibility(View.GONE);
        } else {
            holder.iv_photo3.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.NotificationImage + pojo.getPhoto3()).dontAnimate().into(holder.iv_photo3);

        }

        // Each photo tap opens ZoomImageViewActivity with the same address used for loading. A
        // view hidden with GONE receives no clicks, so an empty photo name never opens it.
        holder.iv_photo1.setOnClickListener(view -> {
            Intent i = new Intent(context, ZoomImageViewActivity.class);
            i.putExtra("image", WebUtil.NotificationImage + pojo.getPhoto1());
            context.startActivity(i);
        });
        holder.iv_photo2.setOnClickListener(view -> {
            Intent i = new Intent(context, ZoomImageViewActivity.class);
            i.putExtra("image", WebUtil.NotificationImage + pojo.getPhoto2());
            context.startActivity(i);
        });
        holder.iv_photo3.setOnClickListener(view -> {
            Intent i = new Intent(context, ZoomImageViewActivity.class);
            i.putExtra("image", WebUtil.NotificationImage + pojo.getPhoto3());
            context.startActivity(i);
        });


        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class Holder {
        TextView tv_date, tv_noti, tv_class, tv_time, tv_noti_status, tv_teacher_name;
        ImageView iv_photo1, iv_photo2, iv_photo3;
        Button ap_btn, cancel_btn, up_ap_btn;
        LinearLayout ll_class, status_view;

        public Holder(View view) {
            tv_noti_status = (TextView) view.findViewById(R.id.noti_status);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_class = (TextView) view.findViewById(R.id.tv_class);
            tv_noti = (TextView) view.findViewById(R.id.tv_noti);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
            ll_class = (LinearLayout) view.findViewById(R.id.ll_class);
            iv_photo1 = (ImageView) view.findViewById(R.id.iv_photo1);
            iv_photo2 = (ImageView) view.findViewById(R.id.iv_photo2);
            iv_photo3 = (ImageView) view.findViewById(R.id.iv_photo3);
            up_ap_btn = (Button) view.findViewById(R.id.up_ap_btn);
            ap_btn = (Button) view.findViewById(R.id.ap_btn);
            cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
            status_view = (LinearLayout) view.findViewById(R.id.status_view);

            // The tag is what getView casts back on later binds; without it, a recycled row would
            // yield null.
            view.setTag(this);
        }
    }
}

/*
 * Adapts a list of NotificationPojo records into ListView rows showing a date heading, the message
 * text, the sender's name, a time and up to three photos. Each non-empty photo name is joined to
 * the WebUtil.NotificationImage base, loaded with Glide, and on tap passed as a full URL to
 * ZoomImageViewActivity. Notifications whose read id is the text "null" are drawn bold with the
 * check mark hidden; the rest use normal weight with the check mark shown. The heading date is
 * converted from year-month-day to day-month-year by convertFormat.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.student.ModelClasses.NotificationPojo;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShowNotificationAdapter extends BaseAdapter {
    List<NotificationPojo> list;
    Context activity;

    public ShowNotificationAdapter(Context activity, List<NotificationPojo> list) {
        this.list = list;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NotificationPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        TextView tv_eventTitle,tv_eventDescription,tv_teacher_name,tv_time;
        ImageView iv_photo1,iv_photo2,iv_photo3,check_iv;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = null;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewHolder;

        // A null view means there is no row to recycle, so one is inflated and its holder attached
        // as the tag; otherwise the holder is read back from the recycled row's tag.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.row_notification_details, null);

            viewHolder.tv_eventTitle = rowView.findViewById(R.id.tv_eventTitle);
            viewHolder.tv_eventDescription = rowView.findViewById(R.id.tv_eventDescription);
            viewHolder.tv_teacher_name = rowView.findViewById(R.id.tv_teacher_name);
            viewHolder.tv_time = rowView.findViewById(R.id.tv_time);
            viewHolder.iv_photo1=rowView.findViewById(R.id.iv_photo1);
            viewHolder.iv_photo2=rowView.findViewById(R.id.iv_photo2);
            viewHolder.iv_photo3=rowView.findViewById(R.id.iv_photo3);
            viewHolder.check_iv = rowView.findViewById(R.id.check_sign_iv);
            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }
        // Turns off automatic link detection for the message text before it is set, so URLs, phone
        // numbers and addresses in it stay plain text.
        viewHolder.tv_eventDescription.setAutoLinkMask(0);

        final NotificationPojo notification = list.get(position);
        // The title view shows the reformatted notification date, not a title; a date that does
        // not parse leaves it empty.
        viewHolder.tv_eventTitle.setText(convertFormat(notification.getD_O_N()));
        viewHolder.tv_eventDescription.setText(notification.getNotification());
        viewHolder.tv_teacher_name.setText(notification.getFaculty_name());
        viewHolder.tv_time.setText(notification.getNoti_time());
        // Visibility is set in both branches because rows are recycled; a photo shown for the
        // previous item would otherwise remain for one with no photo.
        if(notification.getPhoto1().equals("")){
            viewHolder.iv_photo1.setVisibility(View.GONE);
        }else{
            viewHolder.iv_photo1.setVisibility(View.VISIBLE);
            Glide.with(activity).load(WebUtil.NotificationImage+notification.getPhoto1()).dontAnimate().into(viewHolder.iv_photo1);
        }
        if(notification.getPhoto2().equals("")){
            viewHolder.iv_photo2.setVisibility(View.GONE);
        }else{
            viewHolder.iv_photo2.setVisibility(View.VISIBLE);
            Glide.with(activity).load(WebUtil.NotificationImage+notification.getPhoto2()).dontAnimate().into(viewHolder.iv_photo2);
        }
        if(notification.getPhoto3().equals("")){
            viewHolder.iv_photo3.setVisibility(View.GONE);
        }else{
            viewHolder.iv_photo3.setVisibility(View.VISIBLE);
            Glide.with(activity).load(WebUtil.NotificationImage+notification.getPhoto3()).dontAnimate().into(viewHolder.iv_photo3);
        }

        // Set on each bind so the listener captures the notification now at this position rather
        // than the one a recycled row held before.
        viewHolder.iv_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.NotificationImage+notification.getPhoto1());
                activity.startActivity(intent);
            }
        });


        viewHolder.iv_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.NotificationImage+notification.getPhoto2());
                activity.startActivity(intent);
            }
        });

        viewHolder.iv_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.NotificationImage+notification.getPhoto3());
                activity.startActivity(intent);
            }
        });

        // Every text view's weight is set in both branches, since a recycled row may carry the
        // bold or normal style of its last item.
        if(notification.getRead_noti_id().equals("null")){
            viewHolder.tv_eventDescription.setTypeface(null, Typeface.BOLD);
            viewHolder.check_iv.setVisibility(View.GONE);
            viewHolder.tv_eventTitle.setTypeface(null, Typeface.BOLD);
            viewHolder.tv_eventDescription.setTypeface(null, Typeface.BOLD);
            viewHolder.tv_teacher_name.setTypeface(null, Typeface.BOLD);
            viewHolder.tv_time.setTypeface(null, Typeface.BOLD);
        }else{
            viewHolder.check_iv.setVisibility(View.VISIBLE);
            viewHolder.tv_eventTitle.setTypeface(null, Typeface.NORMAL);
            viewHolder.tv_eventDescription.setTypeface(null, Typeface.NORMAL);
            viewHolder.tv_teacher_name.setTypeface(null, Typeface.NORMAL);
            viewHolder.tv_time.setTypeface(null, Typeface.NORMAL);
        }
        return rowView;
    }

    /**
     * Same conversion as in HomeworkAdapter: a year-month-day value is rewritten as day-month-year
     * with the same fields, text after the date is ignored, and a string that does not parse gives
     * an empty result after the stack trace is printed.
     */
    public static String convertFormat(String dateToConvert) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = formatter.parse(dateToConvert);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) return "";
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
        return newFormat.format(date);
    }
}

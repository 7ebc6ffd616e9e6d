/*
 * Binds a list of notifications to list rows that show date, time, sender name, message text,
 * approval status, an optional class line and up to three photos. Rows are inflated once and
 * recycled, and a Holder kept in the row's tag holds the child views. Each bind rewrites the row
 * from the current item and replaces the photo click listeners, which open a zoom screen for the
 * tapped image.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.NotificationViewPojo;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationViewAdapter extends BaseAdapter {
	/**
	 * Stores the caller's list reference, so getCount and getView read its contents at the moment
	 * they are called.
	 */
	public NotificationViewAdapter(List<NotificationViewPojo> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	List<NotificationViewPojo> list;
	Context context;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NotificationViewPojo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id does not stay with an item when the list
		// changes order.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder constructor tags the new row with itself, and the cast below depends on that
		// tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_notification_view,
					null);
			new Holder(convertView);
		}

		// set data
		final NotificationViewPojo item = list.get(position);
		Holder holder = (Holder) convertView.getTag();
		holder.tv_date.setText(convertFormat(item.getNoti_date()));
		// The auto-link mask is cleared before setText, so the message shows as plain text and no
		// URLs or numbers in it become links.
		holder.tv_noti.setAutoLinkMask(0);
		holder.tv_noti.setText(item.getNotification());
		holder.tv_time.setText(item.getNoti_time());
		holder.tv_teacher_name.setText(item.getTeacher_name());

		// The status must be non-null. An empty status, or the literal text null after trimming,
		// shows as Pending for Approval.
		if (item.getStatusMsg().trim().equals("")|| item.getStatusMsg().trim().equals("null"))
			holder.tv_act_status.setText("Pending for Approval");
		else
			holder.tv_act_status.setText(item.getStatusMsg());

		// Type T hides the class line, and type S shows it with the class name. Any other type
		// leaves ll_class at the visibility the recycled row last had.
		if(item.getNotificationType().equals("T"))
			holder.ll_class.setVisibility(View.GONE);
		else if(item.getNotificationType().equals("S"))
		{
			holder.ll_class.setVisibility(convertView.VISIBLE);
			holder.tv_class.setText(item.getClassName());
		}


		holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
		holder.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
		holder.iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);

		// An empty photo name hides its view. Otherwise the name is appended to the notification
		// image base URL and loaded by Glide without animation. Setting visibility in both
		// branches keeps a recycled row from showing another item's photos.
		if (item.getPhoto1().equals("")) {
			holder.iv_photo1.setVisibility(View.GONE);
		} else {
			holder.iv_photo1.setVisibility(convertView.VISIBLE);

			Glide.with(context)
					.load(WebUtil.NotificationImage+ item.getPhoto1())
					.dontAnimate().into(holder.iv_photo1);

		}

		if (item.getPhoto2().equals("")) {
			holder.iv_photo2.setVisibility(View.GONE);
		} else {
			holder.iv_photo2.setVisibility(convertView.VISIBLE);

			Glide.with(context)
					.load(WebUtil.NotificationImage+ item.getPhoto2())
					.dontAnimate().into(holder.iv_photo2);

		}

		if (item.getPhoto3().equals("")) {
			holder.iv_photo3.setVisibility(View.GONE);
		} else {
			holder.iv_photo3.setVisibility(convertView.VISIBLE);

			Glide.with(context)
					.load(WebUtil.NotificationImage+ item.getPhoto3())
					.dontAnimate().into(holder.iv_photo3);

		}

		// Listeners capture this bind's final item. Hidden photos receive no clicks, so only
		// visible images open the zoom screen with their full URL.
		holder.iv_photo1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.NotificationImage + item.getPhoto1());
				context.startActivity(intent);

			}
		});
		holder.iv_photo2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.NotificationImage + item.getPhoto2());
				context.startActivity(intent);

			}
		});
		holder.iv_photo3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.NotificationImage + item.getPhoto3());
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	class Holder {

		TextView tv_date, tv_class, tv_noti, tv_time, tv_teacher_name;
		LinearLayout ll_class;
		ImageView iv_photo1, iv_photo2, iv_photo3;
		TextView tv_act_status;

		public Holder(View convertView) {
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_class = (TextView) convertView.findViewById(R.id.tv_class);
			tv_noti = (TextView) convertView.findViewById(R.id.tv_noti);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			ll_class = (LinearLayout)convertView.findViewById(R.id.ll_class);


			iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
			iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
			iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
			tv_act_status = (TextView) convertView.findViewById(R.id.act_status);

			convertView.setTag(this);
		}

	}

	/**
	 * Converts yyyy-MM-dd to dd-MM-yyyy; on a ParseException the stack trace is printed and an
	 * empty string is returned.
	 */
	public static String convertFormat(String str) {

		SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// Parsing is lenient by default, so out-of-range fields roll over instead of failing,
			// and text after a valid date is ignored.
			date = originalFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null) {
			return "";
		}

		SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
		return targetFormat.format(date);
	}
}

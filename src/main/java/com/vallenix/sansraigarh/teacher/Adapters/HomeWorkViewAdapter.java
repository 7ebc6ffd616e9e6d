/*
 * Binds a list of homework records to list rows that show subject, class, questions, a reformatted
 * date, an approval status and up to three photos. Rows are inflated once and then recycled. A
 * Holder stored as the row's tag keeps the child views, so later binds skip the lookups. Every
 * bind resets the status text, button visibility, photo visibility and all click listeners from
 * the current item, so recycling carries nothing over from an earlier row. The two buttons and the
 * photos start other activities, passing the item's fields as intent extras.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.HomeworkStatusEntryActivity;
import com.vallenix.sansraigarh.teacher.HomeworkStatus.TeacherHomeworkStatusReportView;
import com.vallenix.sansraigarh.teacher.ModelClasses.HomeworkViewPojo;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeWorkViewAdapter extends BaseAdapter {

	/**
	 * Stores the caller's list reference, so getCount and getView read whatever that list holds at
	 * the moment they are called.
	 */
	public HomeWorkViewAdapter(List<HomeworkViewPojo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	List<HomeworkViewPojo> list;
	Context context;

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
		// The row id is simply the position, so ids do not follow an item if the list is
		// reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent, and the Holder constructor attaches itself as
		// the row's tag; the cast below relies on that tag for new and recycled rows alike.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_homework_view, null);
			new Holder(convertView);
		}

		// set data
		final HomeworkViewPojo item = list.get(position);
		Holder holder = (Holder) convertView.getTag();
		holder.tv_subject.setText(item.getSubject_name());
		holder.tv_class.setText(item.getStd());
		holder.tv_questions.setText(item.getQuestions());
		// The date goes through convertFormat, so a date that cannot be parsed shows as an empty
		// string rather than the raw value.
		holder.tv_date.setText(convertFormat(item.getDate()));

		holder.iv_photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
		holder.iv_photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
		holder.iv_photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);

		// The status must be non-null, because equals is called on it directly. The exact text
		// Cancel by Administrator hides both buttons and shows that text; this match is case- and
		// space-sensitive, unlike the trimmed check below.
		if(item.getHomeworkStatus().equals("Cancel by Administrator"))
		{
			holder.status_btn.setVisibility(View.GONE);
			holder.set_status_btn.setVisibility(View.GONE);
			holder.tv_status.setText(item.getHomeworkStatus());
		}else
		{
			// A status that is empty, or is the literal text null after trimming, counts as not
			// yet approved: both buttons are hidden and a fixed label replaces the status.
			if (item.getHomeworkStatus().trim().equals("")|| item.getHomeworkStatus().trim().equals("null")) {
				holder.status_btn.setVisibility(View.GONE);
				holder.set_status_btn.setVisibility(View.GONE);
				holder.tv_status.setText("Pending for Approval");
			} else {
				holder.tv_status.setText(item.getHomeworkStatus());
				// Any other status shows both buttons. Every branch sets both visibilities, so a
				// recycled row never keeps the previous item's buttons.
				holder.status_btn.setVisibility(convertView.VISIBLE);
				holder.set_status_btn.setVisibility(convertView.VISIBLE);
			}
		}



		// Listeners are replaced on every bind and capture this bind's final item, so a click
		// always acts on the item the row currently shows.
		holder.status_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,TeacherHomeworkStatusReportView.class);
				intent.putExtra("hid", item.getHid());
				intent.putExtra("class_name", item.getStd());
				intent.putExtra("section", item.getSec());
				intent.putExtra("medium", item.getMedium());
				intent.putExtra("subject", item.getSubject_name());
				context.startActivity(intent);
			}
		});

		holder.set_status_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the report screen, the entry screen receives sub_name instead of subject,
				// plus hw_date as the unconverted yyyy-MM-dd value.
				Intent intent = new Intent(context,HomeworkStatusEntryActivity.class);
				intent.putExtra("hid", item.getHid());
				intent.putExtra("class_name", item.getStd());
				intent.putExtra("sub_name", item.getSubject_name());
				intent.putExtra("medium", item.getMedium());
				intent.putExtra("section", item.getSec());
				intent.putExtra("hw_date", item.getDate());

				context.startActivity(intent);
			}
		});

		// A non-empty photo name is appended to the homework image base URL and loaded by Glide
		// without animation, and an empty name hides the view. Photo names must be non-null.
		if (!item.getPhoto1().equals("")) {

			holder.iv_photo1.setVisibility(convertView.VISIBLE);

			Glide.with(context).load(WebUtil.HomewokImages + item.getPhoto1())
					.dontAnimate().into(holder.iv_photo1);

		} else {
			holder.iv_photo1.setVisibility(convertView.GONE);
		}
		if (!item.getPhoto2().equals("")) {

			holder.iv_photo2.setVisibility(convertView.VISIBLE);

			Glide.with(context).load(WebUtil.HomewokImages + item.getPhoto2())
					.dontAnimate().into(holder.iv_photo2);

		} else {
			holder.iv_photo2.setVisibility(convertView.GONE);
		}
		if (!item.getPhoto3().equals("")) {

			holder.iv_photo3.setVisibility(convertView.VISIBLE);

			Glide.with(context).load(WebUtil.HomewokImages + item.getPhoto3())
					.dontAnimate().into(holder.iv_photo3);

		} else {
			holder.iv_photo3.setVisibility(convertView.GONE);
		}

		// Zoom listeners are set on hidden photos too, but a GONE view receives no clicks, so only
		// visible photos open the zoom screen with the full URL.
		holder.iv_photo1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.HomewokImages + item.getPhoto1());
				context.startActivity(intent);

			}
		});

		holder.iv_photo2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.HomewokImages + item.getPhoto2());
				context.startActivity(intent);

			}
		});
		holder.iv_photo3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageViewActivity.class);
				intent.putExtra("image",WebUtil.HomewokImages + item.getPhoto3());
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	class Holder {
		TextView tv_subject, tv_class, tv_questions, tv_date;
		ImageView iv_photo1, iv_photo2, iv_photo3;
		TextView tv_status;
		Button status_btn,set_status_btn;

		public Holder(View view) {
			tv_subject = (TextView) view.findViewById(R.id.tv_subject);
			tv_class = (TextView) view.findViewById(R.id.tv_class);
			tv_questions = (TextView) view.findViewById(R.id.tv_questions);
			tv_date = (TextView) view.findViewById(R.id.tv_date);

			iv_photo1 = (ImageView) view.findViewById(R.id.iv_photo1);
			iv_photo2 = (ImageView) view.findViewById(R.id.iv_photo2);
			iv_photo3 = (ImageView) view.findViewById(R.id.iv_photo3);

			tv_status = (TextView) view.findViewById(R.id.act_status);
			status_btn = (Button) view.findViewById(R.id.status_btn);
			set_status_btn = (Button) view.findViewById(R.id.set_status_btn);
			view.setTag(this);
		}
	}

	/**
	 * Parses a yyyy-MM-dd string and rewrites it as dd-MM-yyyy, with the day and year swapping
	 * ends. A ParseException is printed and returns an empty string.
	 */
	public static String convertFormat(String str) {

		SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// The default lenient parser rolls out-of-range fields over instead of failing, so
			// month 13 becomes January of the following year. It also ignores any text after a
			// valid date.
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

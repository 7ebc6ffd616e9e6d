/*
 * Fills view_activity rows from ModelActivity records: a coloured title bar chosen by the title,
 * then subject, reformatted date, description, teacher name, up to three photos and a read marker.
 * Each photo is loaded by Glide from WebUtil.ActivityImages plus the stored file name. Tapping a
 * photo opens ZoomImageViewActivity with that same address in the "image" extra. Every position
 * gets its own view type, so the list only hands back a recycled row that was built for the same
 * position. convertFormat is a static helper that turns year-month-day strings into day-month-year
 * for display.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.student.ModelClasses.ModelActivity;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ViewActivitiesAdapter extends BaseAdapter
{
    List<ModelActivity> list;
    Context context;

    public ViewActivitiesAdapter(Context context, List<ModelActivity> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public ModelActivity getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Works together with getViewTypeCount, which declares as many types as there are rows, so
        // type n is used only by position n.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Math.max keeps the count at one or more when the list is empty, because a list view
        // needs at least one view type; with three rows it returns 3.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A new row looks up every child view once and keeps them in a ViewHolder tag; a recycled
        // row just reads that tag back.
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_activity, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_activitytitle);
            holder.tv_subject = (TextView) view.findViewById(R.id.tv_activitysubject);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_activitydate);
            holder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
            holder.tv_description = (TextView) view.findViewById(R.id.tv_activitydescription);
            holder.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);

            holder.iv_photo1 = (ImageView)view.findViewById(R.id.iv_photo1);
            holder.iv_photo2 = (ImageView)view.findViewById(R.id.iv_photo2);
            holder.iv_photo3 = (ImageView)view.findViewById(R.id.iv_photo3);

            holder.check_iv = (ImageView)view.findViewById(R.id.check_sign_iv);


            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();

        // Declared final because the three click listeners below capture it and read the photo
        // names when tapped.
        final ModelActivity activity = list.get(position);
        // Each known title sets white title text over its own bar colour. A title matching none of
        // the seven leaves the bar and the title text as the layout or an earlier binding left
        // them.
        if(activity.getTitle().equals("Appreciation"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }
        if(activity.getTitle().equals("Complaint"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }
        if(activity.getTitle().equals("General"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.skyblue));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }
        if(activity.getTitle().equals("Notebook"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }
        if(activity.getTitle().equals("Prize"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.BlueViolet));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }
        if(activity.getTitle().equals("Notice"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.Olive));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }

        if(activity.getTitle().equals("School Fees"))
        {
            holder.ll_title.setBackgroundColor(context.getResources().getColor(R.color.DarkCyan));
            holder.tv_title.setText(activity.getTitle());
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.White));
        }

        holder.tv_subject.setText(activity.getSubject());
        // The raw date goes through convertFormat, so an unparseable value shows as an empty date
        // cell.
        holder.tv_date.setText(convertFormat(activity.getDate()));
        holder.tv_description.setText(activity.getDescription());
        holder.tv_teacher_name.setText(activity.getUserName());

        // An empty file name hides the image view so the row collapses. Any other value makes the
        // view visible again before loading, which matters when a reused row had hidden it.
        if (activity.getPhoto1().equals(""))
        {
            holder.iv_photo1.setVisibility(View.GONE);
        }
        else
            {
            holder.iv_photo1.setVisibility(View.VISIBLE);
                // dontAnimate makes Glide put the image in place without its default crossfade.
                Glide
                    .with(context)
                    .load(WebUtil.ActivityImages + activity.getPhoto1())
                    .dontAnimate()
                    .into(holder.iv_photo1);
        }

        if (activity.getPhoto2().equals(""))
        {
            holder.iv_photo2.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_photo2.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(WebUtil.ActivityImages + activity.getPhoto2())
                    .dontAnimate()
                    .into(holder.iv_photo2);
        }


        if (activity.getPhoto3().equals(""))
        {
            holder.iv_photo3.setVisibility(View.GONE);
        }
        else
            {

                holder.iv_photo3.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(WebUtil.ActivityImages + activity.getPhoto3())
                    .dontAnimate()
                    .into(holder.iv_photo3);
        }


        // Listeners are set on all three views even when they are hidden. A view with visibility
        // GONE receives no taps, so only the photos shown open the zoom screen.
        holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, ZoomImageViewActivity.class);
                // The extra carries the full address, built the same way as for the load above,
                // not just the file name.
                intent.putExtra("image", (WebUtil.ActivityImages+activity.getPhoto1()));
                context.startActivity(intent);
            }
        });

        holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, ZoomImageViewActivity.class);
                intent.putExtra("image", (WebUtil.ActivityImages+activity.getPhoto2()));
                context.startActivity(intent);
            }
        });

        holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, ZoomImageViewActivity.class);
                intent.putExtra("image", (WebUtil.ActivityImages+activity.getPhoto3()));
                context.startActivity(intent);
            }
        });

        // no read id: unread, so hide the check mark and show the text in bold
        if (activity.getRead_id().equals("null"))
        {
           holder.check_iv.setVisibility(View.GONE);
           holder.tv_teacher_name.setTypeface(null, Typeface.BOLD);
           holder.tv_subject.setTypeface(null, Typeface.BOLD);
           holder.tv_date.setTypeface(null, Typeface.BOLD);
           holder.tv_description.setTypeface(null, Typeface.BOLD);
        }
        else
            {
            // Any other read id, including an empty one, counts as read and shows the check mark.
            holder.check_iv.setVisibility(View.VISIBLE);
        }


            return view;
    }

    class ViewHolder { TextView tv_title,tv_subject,tv_date, tv_description, tv_teacher_name;
        LinearLayout ll_title;
        ImageView iv_photo1,iv_photo2,iv_photo3;
        ImageView check_iv; }

    /**
     * Parses with the year-month-day pattern and, on success, renders the same date as
     * day-month-year with a two-digit day and month. DateFormat.parse reads from the start of the
     * string and may ignore trailing text, so a value with a time after the date still converts.
     * On ParseException the stack trace is printed, date stays null, and the method returns an
     * empty string instead of throwing.
     */
    public static String convertFormat(String dateString)
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = simpleDateFormat.parse(dateString);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (date == null)
            return "" ;

        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

}

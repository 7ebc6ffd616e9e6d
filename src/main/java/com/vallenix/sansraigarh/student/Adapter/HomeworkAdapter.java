/*
 * Adapts a list of HomeworkPojo records into ListView rows, one per homework entry, showing
 * teacher, subject, question, date, status text and up to three photos. Each photo name is
 * appended to the WebUtil.HomewokImages base to form the URL Glide loads, and tapping a photo
 * opens ZoomImageViewActivity with that same URL. Rows whose read status is the text "null" are
 * drawn in bold with the check mark hidden, and the others in normal weight with the check mark
 * shown. Dates arrive in year-month-day form and are shown day-month-year through convertFormat.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.ZoomImageViewActivity;
import com.vallenix.sansraigarh.student.ModelClasses.HomeworkPojo;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeworkAdapter extends BaseAdapter {

    List<HomeworkPojo> homeworkPojoList;
    Context context;


    public HomeworkAdapter(List<HomeworkPojo> homeworkPojoList, Context context) {
        this.homeworkPojoList = homeworkPojoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return homeworkPojoList.size();
    }

    @Override
    public HomeworkPojo getItem(int position) {
        return homeworkPojoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's child views; the constructor stores itself as the row view's tag, which is
     * how getView finds it again for a recycled row.
     */
    class Holder {
        TextView tv_faculty_name,tv_date,tv_subject,tv_question,tv_hm_status;
        ImageView iv_photo1,iv_photo2,iv_photo3,check_iv;

        public Holder(View view) {
            tv_faculty_name = view.findViewById(R.id.tv_faculty_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_question= view.findViewById(R.id.tv_question);
            iv_photo1= view.findViewById(R.id.iv_photo1);
            iv_photo2= view.findViewById(R.id.iv_photo2);
            iv_photo3 = view.findViewById(R.id.iv_photo3);
            check_iv = view.findViewById(R.id.check_sign_iv);
            tv_hm_status = view.findViewById(R.id.tv_hm_status);
            view.setTag(this);

        }
    }

    /**
     * Reformats a year-month-day string as day-month-year with the same fields, so four-digit
     * year, month, day comes back as day, month, four-digit year. Text after the date part, such
     * as a time, is ignored by parse. When parsing fails the stack trace is printed and an empty
     * string is returned.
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


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Holder holder=null;
        // Only a new row is inflated; a recycled convertView already carries its Holder as its tag
        // from the Holder constructor.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.row_homework_details,null);
            holder=new Holder(convertView);

        }

        final  HomeworkPojo item=homeworkPojoList.get(position);

        // Read back from the tag in both cases, so a freshly built holder and a recycled one are
        // handled the same way.
        holder= (Holder) convertView.getTag();

        holder.tv_faculty_name.setText(item.getFaculty_name());
        holder.tv_question.setText(item.getQuestions());
        holder.tv_subject.setText(item.getSubject_name());
        holder.tv_date.setText(convertFormat(item.getHdate()));

        // An empty status hides the label; any other value is shown after the word Homework, so a
        // status of submitted reads "Homework submitted".
        if (!item.getHm_status().equals("")){
            holder.tv_hm_status.setVisibility(View.VISIBLE);
            holder.tv_hm_status.setText("Homework "+item.getHm_status());
        }else
        {
            holder.tv_hm_status.setVisibility(View.GONE);
        }

        Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto1()).into(holder.iv_photo1);
        Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto2()).into(holder.iv_photo2);
        Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto3()).into(holder.iv_photo3);


        Log.d("iss",WebUtil.HomewokImages+item.getPhoto1());
        // Each photo slot is hidden when its name is empty, and otherwise made visible and loaded
        // again without Glide's fade animation.
        if(item.getPhoto1().equals("")){
            holder.iv_photo1.setVisibility(View.GONE);
        }else{
            holder.iv_photo1.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto1()).dontAnimate().into(holder.iv_photo1);
        }
        if(item.getPhoto2().equals("")){
            holder.iv_photo2.setVisibility(View.GONE);
        }else{
            holder.iv_photo2.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto2()).dontAnimate().into(holder.iv_photo2);
        }
        if(item.getPhoto3().equals("")){
            holder.iv_photo3.setVisibility(View.GONE);
        }else{
            holder.iv_photo3.setVisibility(View.VISIBLE);
            Glide.with(context).load(WebUtil.HomewokImages+item.getPhoto3()).dontAnimate().into(holder.iv_photo3);
        }

        // Unread state is signalled by the literal text "null" in the data, not by a Java null.
        if(item.getRead_st().equals("null")){
            holder.tv_faculty_name.setTypeface(null, Typeface.BOLD);
            holder.check_iv.setVisibility(View.GONE);
            holder.tv_question.setTypeface(null, Typeface.BOLD);
            holder.tv_subject.setTypeface(null, Typeface.BOLD);
            holder.tv_faculty_name.setTypeface(null, Typeface.BOLD);
        }else{
            holder.check_iv.setVisibility(View.VISIBLE);
            holder.tv_question.setTypeface(null, Typeface.NORMAL);
            holder.tv_subject.setTypeface(null, Typeface.NORMAL);
            holder.tv_faculty_name.setTypeface(null, Typeface.NORMAL);
        }

        // Listeners are set on every bind so that a recycled row's photos open the images of the
        // item now shown, not those of the item it held before.
        holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.HomewokImages+item.getPhoto1());
                context.startActivity(intent);
            }
        });


        holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.HomewokImages+item.getPhoto2());
                context.startActivity(intent);
            }
        });

        holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ZoomImageViewActivity.class);
                intent.putExtra("image",WebUtil.HomewokImages+item.getPhoto3());
                context.startActivity(intent);
            }
        });


        return convertView;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}

/*
 * Binds a list of AttendancePojo records to rows of the row_attendence layout, one record per row.
 * getView reuses or inflates a row and reaches its four text cells through a Holder stored as the
 * row's tag. It fills serial number, date, status and day, then styles the row from the status
 * text. P, L and AB each get their own text colour, and any other status gets a yellow background
 * on all four cells.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.student.ModelClasses.AttendancePojo;

import java.util.List;

public class StudentAttendanceAdapter extends BaseAdapter
{
    Context context;
    List<AttendancePojo> listAttendance;
    TextView tv_no_records;

    public StudentAttendanceAdapter(Context context, List<AttendancePojo> listAttendance, TextView tv_no_records) 
    {
        this.context = context;
        this.listAttendance = listAttendance;
        this.tv_no_records = tv_no_records;
    }


    @Override
    public int getCount()
    {
        return listAttendance.size();
    }

    @Override
    public AttendancePojo getItem(int i)
    {
        return listAttendance.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }
    @Override
    public int getItemViewType(int position) 
    {
        // Returns the position itself, so each row reports a distinct view type.
        return position;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) 
    {
        // Only the new-row branch assigns holder here. Both paths then read it back from the tag
        // below, which works because the Holder constructor stores itself with setTag.
        Holder holder = null;
        if (view == null) 
        {
            view = View.inflate(context, R.layout.row_attendence, null);
            holder = new Holder(view);

        }
        AttendancePojo attendancePojo = listAttendance.get(i);
        holder = (Holder) view.getTag();

        holder.tv_srno.setText(attendancePojo.getSrno());
        holder.tv_date.setText(attendancePojo.getAttendDate());
        holder.tv_attendance.setText(attendancePojo.getAttendStatus());
        holder.tv_day.setText(attendancePojo.getDay());
        // The status checks compare the text just set on the cell, so they see exactly what
        // getAttendStatus returned.
        if(holder.tv_attendance.getText().equals("P"))
        {
            holder.tv_attendance.setTextColor(context.getResources().getColor(R.color.green));
        }
        if(holder.tv_attendance.getText().equals("L"))
        {
            holder.tv_attendance.setTextColor(context.getResources().getColor(R.color.blue));
        }
        if(holder.tv_attendance.getText().equals("AB"))
        {
            holder.tv_attendance.setTextColor(context.getResources().getColor(R.color.dark_red));
        }

        // any other status highlights the whole row
        if(!holder.tv_attendance.getText().equals("AB") && !holder.tv_attendance.getText().equals("P") && !holder.tv_attendance.getText().equals("L"))
        {
            holder.tv_srno.setBackground(context.getResources().getDrawable(R.drawable.cell_shape_yellow));
            holder.tv_attendance.setBackground(context.getResources().getDrawable(R.drawable.cell_shape_yellow));
            holder.tv_date.setBackground(context.getResources().getDrawable(R.drawable.cell_shape_yellow));
            holder.tv_day.setBackground(context.getResources().getDrawable(R.drawable.cell_shape_yellow));
        }
        else
        {
            // Known statuses clear the backgrounds explicitly, since a recycled row may still
            // carry the yellow cells from an earlier unknown status.
            holder.tv_srno.setBackground(null);
            holder.tv_attendance.setBackground(null);
            holder.tv_date.setBackground(null);
            holder.tv_day.setBackground(null);
        }

        return view;
    }
    class Holder
    {
        TextView tv_attendance,tv_date,tv_day,tv_srno;
        /**
         * Looks up the four cells once per inflated row and attaches itself as the row's tag, so
         * later calls can skip findViewById.
         */
        public Holder(View view)
        {
            tv_attendance = (TextView) view.findViewById(R.id.tv_attendance);
            tv_date =  (TextView) view.findViewById(R.id.tv_date);
            tv_day  =  (TextView) view.findViewById(R.id.tv_day);
            tv_srno  =  (TextView) view.findViewById(R.id.tv_srno);
            view.setTag(this);
        }
    }

}

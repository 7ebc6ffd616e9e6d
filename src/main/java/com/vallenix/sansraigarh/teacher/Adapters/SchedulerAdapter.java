/*
 * Lists schedule entries as rows, each with a month label and a button that opens
 * SchedulerWebviewActivity with that entry's link as the "file_path" extra. It uses a view holder
 * stored in each row's tag so recycled rows skip the child lookups.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.teacher.Activities.SchedulerWebviewActivity;
import com.vallenix.sansraigarh.teacher.Activities.ViewScheduleActivity;

import java.util.List;

public class SchedulerAdapter extends BaseAdapter {
    /**
     * Read on every bind, so changes to it show after the ListView redraws.
     */
    List<ViewScheduleActivity.SceduleListPojo> list;
    Context context;

    public SchedulerAdapter(List<ViewScheduleActivity.SceduleListPojo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ViewScheduleActivity.SceduleListPojo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so it identifies an entry only while the list is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater is fetched on every call, though it is only used when a new row is
        // inflated.
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // A new row gets its holder filled and stored in the tag; a recycled row reuses the holder
        // it carries.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_scheduler, null);
            holder.tv_schedule = (TextView) convertView.findViewById(R.id.tv_schedule);
            holder.btn_view = (Button) convertView.findViewById(R.id.btn_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewScheduleActivity.SceduleListPojo obj = list.get(position);
        holder.tv_schedule.setText(obj.month);
        // The listener is replaced on every bind, so a recycled button opens the link of the entry
        // now shown, not the one it was first bound to.
        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, SchedulerWebviewActivity.class);
                i.putExtra("file_path", obj.link);
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * Holds the two child views looked up once per inflated row.
     */
    class ViewHolder {
        TextView tv_schedule;
        Button btn_view;

    }
}

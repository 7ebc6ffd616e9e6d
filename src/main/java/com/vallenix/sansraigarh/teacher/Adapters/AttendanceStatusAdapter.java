/*
 * Backs a ListView with AttNotDoneModel rows, each showing class, section and medium as text. It
 * uses the view-holder pattern. When no recycled row is given, a new row is inflated and a Holder
 * is created, which stores itself as the row's tag. getView then reads that tag, so the Holder
 * must exist before the tag is read.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.teacher.ModelClasses.AttNotDoneModel;

import java.util.List;

public class AttendanceStatusAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    List<AttNotDoneModel> list;
    Context context;

    public AttendanceStatusAdapter(List<AttNotDoneModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AttNotDoneModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; no stable ids are offered.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.row_attendance_status, null);
            // Created only for its side effect: the constructor stores itself as the view's tag.
            new Holder(view);

        }

        AttNotDoneModel current = list.get(pos);

        Holder holder = (Holder) view.getTag();

        holder.tv_class.setText(current.getClassName());
        holder.tv_section.setText(current.getSection());
        holder.tv_medium.setText(current.getMedium());


        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class Holder {

        TextView tv_class;
        TextView tv_section;
        TextView tv_medium;

        /**
         * Looks up the three text views once per inflated row, so binding a recycled row skips the
         * lookups.
         */
        public Holder(View v) {
            tv_class = (TextView) v.findViewById(R.id.tv_class);
            tv_section = (TextView) v.findViewById(R.id.tv_section);
            tv_medium = (TextView) v.findViewById(R.id.tv_medium);

            v.setTag(this);

        }
    }


}

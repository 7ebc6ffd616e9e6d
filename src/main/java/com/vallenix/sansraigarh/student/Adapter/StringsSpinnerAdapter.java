/*
 * Shows a list of plain strings as spinner rows, one spinner_row_item layout per entry with the
 * string in its single text view, reusing a recycled row and its cached holder when one is passed
 * in.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;

import java.util.List;

public class StringsSpinnerAdapter extends BaseAdapter {
    Context context;
    List<String> list;
    public StringsSpinnerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the string at that index typed as Object, so callers cast it back to String.
     */
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        TextView tvSpinnerRow;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder viewHolder;

        // A new row is inflated and tagged with its holder only when no recycled view is given.
        if (view == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.spinner_row_item, null);

            viewHolder.tvSpinnerRow = (TextView) rowView.findViewById(R.id.tvSpinnerRow);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view
                    .getTag();
            rowView = view;
        }

        viewHolder.tvSpinnerRow.setText(list.get(position));
        return rowView;
    }
}

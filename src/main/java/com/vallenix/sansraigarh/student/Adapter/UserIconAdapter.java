/*
 * Shows each string in the list as an image, which Glide loads into the circular image view of a
 * row_user_selection row. When no recycled view is given, getView inflates a row and caches its
 * image view in a ViewHolder tag; otherwise it reuses that tag. It then starts the load at
 * immediate priority.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallenix.sansraigarh.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.StringSignature;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserIconAdapter extends BaseAdapter
{
    Context context;
    List<String>  list;
    public UserIconAdapter(Context context, List<String> parentslist) {
        this.context = context;
        this.list = parentslist;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw string typed as Object, so callers must cast it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) 
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A recycled view already carries its ViewHolder from this branch, so only new rows pay
        // for inflation and lookup.
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_user_selection, null);
            holder.civ_childimage = (CircleImageView)view.findViewById(R.id.user_iv);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // time-based signature forces a fresh load instead of the cached image
        Glide
                .with(context)
                .load(list.get(position))
                .priority(Priority.IMMEDIATE)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(holder.civ_childimage);

        return view;
    }

    class ViewHolder {
        CircleImageView civ_childimage;
    }
}

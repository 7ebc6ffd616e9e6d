/*
 * Lists pending homework entries, one text row per item, each with a modify button. Tapping the
 * button opens HomeworkStatusEntryActivity for that homework's hid. It passes the class, subject,
 * medium, section and date fields currently held by the hosting HomeWorkPendingListActivity, so
 * those fields must be filled before a tap.
 */
package com.vallenix.sansraigarh.teacher.HomeworkStatus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.teacher.ModelClasses.HomeworkNotDoneListPojo;

import java.util.List;

public class HomeworkNotDoneAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity rather than Context, because the click handler reads that
     * activity's fields.
     */
    HomeWorkPendingListActivity context;
    List<HomeworkNotDoneListPojo> list;

    public HomeworkNotDoneAdapter(List<HomeworkNotDoneListPojo> list, HomeWorkPendingListActivity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HomeworkNotDoneListPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.row_homework_notdone_entry_list, null);
            new Holder(convertView);

        }
        final HomeworkNotDoneListPojo data = list.get(position);
        Holder h = (Holder) convertView.getTag();
        h.tv_homeowrk.setText(data.getHomework());
        // Only the hid comes from the row; all other extras come from the activity when the tap
        // happens. The extra keys match those read in HomeworkStatusEntryActivity.onCreate.
        h.modify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HomeworkStatusEntryActivity.class);
                intent.putExtra("hid",data.getHid());
                intent.putExtra("class_name",context.ClassName);
                intent.putExtra("sub_name",context.hmSubject);
                intent.putExtra("medium",context.hwMedium);
                intent.putExtra("section",context.hwSection);
                intent.putExtra("hw_date",context.dateString);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Cached row views, stored as the view's tag so getView can reuse them.
     */
    class Holder {
       TextView tv_homeowrk ;
       Button modify_btn;
        public Holder(View convertView) {
          tv_homeowrk=(TextView)convertView.findViewById(R.id.hw_txt);
          modify_btn=(Button) convertView.findViewById(R.id.modify_btn);
            convertView.setTag(this);
        }
    }

}

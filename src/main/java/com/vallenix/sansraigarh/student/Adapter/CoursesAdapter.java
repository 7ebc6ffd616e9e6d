/*
 * Feeds a list or grid of dashboard tiles, each a Courses item with an icon and a name, and routes
 * a tap on a tile to the screen for that name. The count_event array supplies unread badges by
 * fixed position: index 0 for Notification, 1 for Homework and 2 for Activity, so the caller must
 * pass at least three entries whenever those tiles are present. Binding and clicking both match on
 * the exact tile name text, so a tile whose name differs in spelling or case gets no badge and
 * opens nothing.
 */
package com.vallenix.sansraigarh.student.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.student.Activities.ExamActivity;
import com.vallenix.sansraigarh.student.Activities.HomeWorkDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.NotificationDetailsActivity;
import com.vallenix.sansraigarh.student.Activities.SchoolActivities;
import com.vallenix.sansraigarh.student.Activities.StudentAttendenceActivity;
import com.vallenix.sansraigarh.teacher.Activities.ViewScheduleActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.Courses;

import java.util.ArrayList;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CoursesViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter and caller share one
     * list object.
     */
    ArrayList<Courses> courses = new ArrayList<>();
    /**
     * Static, so the context from the most recently constructed adapter is the one every view
     * holder uses for the Exam and Yearly Planner launches.
     */
    static Context context;
    String[] count_event;
    Toolbar toolbar;


    public CoursesAdapter(ArrayList<Courses> courses, Context context, String[] count) {
        this.context = context;
        this.courses = courses;
        this.count_event = count;
    }


    @Override
    public CoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_layout, parent, false);
        return new CoursesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CoursesViewHolder holder, int position) {
        Courses course = courses.get(position);
        holder.courseImage.setImageResource(course.getImage_id());
        holder.courseName.setText(course.getName());
        // Hidden first on every bind because holders are recycled; without this a badge from a
        // previous tile would stay on a tile that has no count.
        holder.tv_count.setVisibility(View.GONE);

        // A count is shown only when it is not the text "0" and parses to a positive int: "3"
        // shows a badge reading 3, while "0" or "-1" leaves it hidden; text that is not a whole
        // number makes parseInt throw.
        if (course.getName().equals("Notification")) {
            if (!count_event[0].equals("0"))
                if (Integer.parseInt(count_event[0]) > 0) {
                    holder.tv_count.setText(count_event[0]);
                    holder.tv_count.setVisibility(View.VISIBLE);
                }
            Log.d("iss", "Noti=" + count_event[0]);
        } else if (course.getName().equals("Homework")) {
            if (!count_event[1].equals("0"))
                if (Integer.parseInt(count_event[1]) > 0) {
                    holder.tv_count.setVisibility(View.VISIBLE);
                    holder.tv_count.setText(count_event[1]);
                }
            Log.d("iss", "Homework=" + count_event[1]);
        } else if (course.getName().equals("Activity")) {
            if (!count_event[2].equals("0"))
                if (Integer.parseInt(count_event[2]) > 0) {
                    holder.tv_count.setVisibility(View.VISIBLE);
                    holder.tv_count.setText(count_event[2]);
                }
            Log.d("iss", "Activity=" + count_event[2]);
        }
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Holds the views of one tile and acts as its click listener, registered on the whole item
     * view in the constructor.
     */
    public static class CoursesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView courseImage;
        TextView courseName;
        Button tv_count;

        public CoursesViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            courseImage = (ImageView) itemView.findViewById(R.id.courImage);
            courseName = (TextView) itemView.findViewById(R.id.courName);
            tv_count = itemView.findViewById(R.id.tv_count);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the displayed name, so the bound text decides the destination;
            // Notification, Homework and Activity also hide their badge at once, though the next
            // bind shows it again if count_event still holds a positive count.
            if (courseName.getText().toString().equals("Notification")) {
                tv_count.setVisibility(View.GONE);
                Intent intent = new Intent(v.getContext(), NotificationDetailsActivity.class);
                v.getContext().startActivity(intent);

            } else if (courseName.getText().toString().equals("Homework")) {
                tv_count.setVisibility(View.GONE);
                Intent intent = new Intent(v.getContext(), HomeWorkDetailsActivity.class);
                v.getContext().startActivity(intent);
            } else if (courseName.getText().toString().equals("Timetable")) {

            } else if (courseName.getText().toString().equals("Attendance")) {
                Intent intent = new Intent(v.getContext(), StudentAttendenceActivity.class);
                v.getContext().startActivity(intent);

            } else if (courseName.getText().toString().equals("Activity")) {
                tv_count.setVisibility(View.GONE);
                Intent intent = new Intent(v.getContext(), SchoolActivities.class);
                v.getContext().startActivity(intent);

            } else if (courseName.getText().toString().equals("Gallery")) {

            } else if (courseName.getText().toString().equals("Exam")) {
                context.startActivity(new Intent(context, ExamActivity.class));
            } else if (courseName.getText().toString().equals("Yearly Planner")) {

                // The planner screen is given the student's class, section and medium as read from
                // the session, under the sch-prefixed extra keys.
                Intent intent = new Intent(context, ViewScheduleActivity.class);
                intent.putExtra("schClassName", new SessionManager(context).getClassName());
                intent.putExtra("schSection", new SessionManager(context).getSection());
                intent.putExtra("schMedium", new SessionManager(context).getMedium());
                v.getContext().startActivity(intent);

            }
        }
    }
}

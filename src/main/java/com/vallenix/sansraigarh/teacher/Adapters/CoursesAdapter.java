/*
 * Supplies course cards to a RecyclerView, each showing an image resource and a name from a
 * Courses item. Navigation is decided by the name text. A tap on a card compares the shown name
 * against six fixed labels and starts the matching screen. Because the match is on the displayed
 * text, renaming or translating a course in the Courses data stops its card from opening anything.
 */
package com.vallenix.sansraigarh.teacher.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.teacher.Activities.ActivityEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.AssignHomeWorkActivity;
import com.vallenix.sansraigarh.teacher.Activities.ExamEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.ScheduleEntryActivity;
import com.vallenix.sansraigarh.teacher.Activities.SendNotificationFragment;
import com.vallenix.sansraigarh.teacher.Attendance.AttendanceEntryActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.Courses;

import java.util.ArrayList;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.CoursesViewHolder> {

    /**
     * Static, so one Context is shared by every adapter instance, and the most recent constructor
     * call sets it.
     */
    static Context context;
    ArrayList<Courses> courses = new ArrayList<Courses>();
    Toolbar toolbar;
    

    public CoursesAdapter(ArrayList<Courses> courses, Context c){

        this.context = c;
        this.courses = courses;

    }

    @Override
    public CoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached (false), since RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_layout, parent, false);

        return new CoursesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoursesViewHolder holder, int position) {

        Courses c = courses.get(position);

        // getImage_id must be a drawable resource id, because it goes straight to
        // setImageResource.
        holder.courseImage.setImageResource(c.getImage_id());
        holder.courseName.setText(c.getName());

    }



    @Override
    public int getItemCount() {
         return courses.size();
    }

    /**
     * A static holder has no adapter reference, so it starts screens through the clicked view's
     * own context.
     */
    public static class CoursesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView courseImage;
        TextView courseName;
        Button tv_count;

        public CoursesViewHolder(View itemView) {
            super(itemView);
            // The whole card is the click target, handled by onClick below.
            itemView.setOnClickListener(this);



            courseImage = (ImageView) itemView.findViewById(R.id.courImage);
            courseName = (TextView) itemView.findViewById(R.id.courName);
            tv_count=(Button) itemView.findViewById(R.id.tv_count);

        }
        @Override
        public void onClick(View v) {
           // Exact, case-sensitive comparisons: Notification, Homework, Exam, Attendance, Activity
           // and Yearly Planner each start one screen, and any other name does nothing.
           if (courseName.getText().toString().equals("Notification")){

                Intent i = new Intent(v.getContext(), SendNotificationFragment.class);
                v.getContext().startActivity(i);
            }
        else if (courseName.getText().toString().equals("Homework")){

                Intent i = new Intent(v.getContext(), AssignHomeWorkActivity.class);
                v.getContext().startActivity(i);
            }

            else if (courseName.getText().toString().equals("Exam")){

                Intent i = new Intent(v.getContext(), ExamEntryActivity.class);
                v.getContext().startActivity(i);
            }
            else if (courseName.getText().toString().equals("Attendance")){

                Intent i = new Intent(v.getContext(), AttendanceEntryActivity.class);
                v.getContext().startActivity(i);
            } else if (courseName.getText().toString().equals("Activity")) {

                Intent i = new Intent(v.getContext(), ActivityEntryActivity.class);
                v.getContext().startActivity(i);
            }

            else if (courseName.getText().toString().equals("Yearly Planner")) {

                // The label Yearly Planner opens ScheduleEntryActivity, so the card text and the
                // screen class differ.
                Intent i = new Intent(v.getContext(), ScheduleEntryActivity.class);
                v.getContext().startActivity(i);
            }


        }

    }

}

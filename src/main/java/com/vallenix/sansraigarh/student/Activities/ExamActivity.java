/*
 * Fills the shared student record screen with exam entries. The base class posts the student's
 * class, section, medium and id to the teacher exam script and reads its result array. record()
 * turns each element into an ExamTeacherListPojo, and adapter() draws the rows. Everything else,
 * including the request, progress spinner, empty-list text and errors, is inherited from
 * StudentRecordsActivity.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.HomeworkAdapter;
import com.vallenix.sansraigarh.teacher.Activities.ViewExamDescActivity;
import com.vallenix.sansraigarh.teacher.ModelClasses.ExamTeacherListPojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's exams (the drawer's Exam and the Exam tile): the student's own exam entries, the
 * ones the teacher's ExamListActivity lists, each with a View that opens it as those rows do.
 */
public class ExamActivity extends StudentRecordsActivity<ExamTeacherListPojo> {

    @Override
    protected String title() {
        // Set as the activity title in the base class's onCreate, before any field is initialised,
        // so it must not depend on instance state.
        return "Exam";
    }

    @Override
    protected String url() {
        return WebUtil.URL_GET_TEACHER_EXAM;
    }

    @Override
    protected String arrayName() {
        return "result";
    }

    @Override
    protected ExamTeacherListPojo record(JSONObject object) throws JSONException {
        // getString throws JSONException when any of these six keys is missing, and the base class
        // catches it for the whole answer. One incomplete element therefore leaves the list
        // without an adapter and shows a toast instead of rows.
        return new ExamTeacherListPojo(object.getString("student_name"), object.getString("ExnForStaff"),
                object.getString("FilePath"), object.getString("Dated"), object.getString("ExamName"),
                object.getString("result"));
    }

    /** A row an entry: exam name, date and result, and a View button. */
    @Override
    protected ListAdapter adapter() {
        // The adapter wraps the base class's list object itself. The layout id given to super
        // matters only for the default view; getView here inflates every row itself.
        return new ArrayAdapter<ExamTeacherListPojo>(context, R.layout.row_student_exam, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, but all three texts and the click listener are set
                // again on every call, so a reused row always shows the entry at the current
                // position.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.row_student_exam, null);
                }
                // final so that the click listener below captures this row's entry, not whichever
                // entry the recycled view shows later.
                final ExamTeacherListPojo obj = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_exam_name)).setText(obj.getExamName());
                ((TextView) convertView.findViewById(R.id.tv_date)).setText(HomeworkAdapter.convertFormat(obj.getDated()));
                ((TextView) convertView.findViewById(R.id.tv_result)).setText(obj.getResult());
                convertView.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit() stores the section marker synchronously, so it is already saved
                        // in the default preferences before the next screen starts.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fromSection", "Exam").commit();
                        Intent intent = new Intent(context, ViewExamDescActivity.class);
                        intent.putExtra("file_path", obj.getFilePath());
                        // The result text goes along as e_desc next to the file path, so the
                        // opened screen receives both without another request.
                        intent.putExtra("e_desc", obj.getResult());
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };
    }
}

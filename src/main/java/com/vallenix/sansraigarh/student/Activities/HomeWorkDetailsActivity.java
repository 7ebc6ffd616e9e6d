package com.vallenix.sansraigarh.student.Activities;

import android.widget.ListAdapter;

import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Adapter.HomeworkAdapter;
import com.vallenix.sansraigarh.student.ModelClasses.HomeworkPojo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's homework (the drawer's Homework, the home's homework header and the Homework
 * tile): what was set for the student's class, newest first, with the student's Done / Not Done
 * and, in bold, what the student has not opened yet.
 */
public class HomeWorkDetailsActivity extends StudentRecordsActivity<HomeworkPojo> {

    @Override
    protected String title() {
        return "Homework";
    }

    @Override
    protected String url() {
        return WebUtil.GET_STUDENT_HOMEWORK;
    }

    @Override
    protected String arrayName() {
        return "getHomework";
    }

    @Override
    protected Map<String, String> params(SessionManager session) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("admission_id", session.getUserId());
        return params;
    }

    @Override
    protected HomeworkPojo record(JSONObject object) throws JSONException {
        return new HomeworkPojo(object.getString("faculty_name"), object.getString("subject_name"),
                object.getString("questions"), object.getString("hdate"), object.getString("hm_status"),
                object.getString("photo1"), object.getString("photo2"), object.getString("photo3"),
                object.getString("read_st"));
    }

    @Override
    protected ListAdapter adapter() {
        return new HomeworkAdapter(list, context);
    }
}

/*
 * The administrator's list of homework: what waits for approval (with Cancel, Approve and Update)
 * and what has been decided. It loads as TeacherHomeworkView does, from the approval list's
 * address, and shows the rows through HomeWorkListAdapeter, which opens this screen again once an
 * item is approved or cancelled.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.HomeWorkListAdapeter;

public class ApproveHomeworkListActivity extends TeacherHomeworkView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Approve Homework");
        // the approval list comes whole
        load_btn.setVisibility(View.GONE);
    }

    @Override
    protected String listUrl() {
        return WebUtil.GET_Homework_Ap_List;
    }

    @Override
    protected String staffKey() {
        return "Teacher_id";
    }

    @Override
    protected BaseAdapter listAdapter() {
        return new HomeWorkListAdapeter(list, context);
    }
}

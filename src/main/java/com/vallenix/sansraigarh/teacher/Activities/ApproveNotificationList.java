/*
 * The admin's list of the notifications other teachers sent: those waiting for approval (with
 * cancel, approve and update buttons) and the decided ones with their status. It loads as
 * TeacherNotificationView does, from the approval list's address, and shows the rows through
 * NotificationViewAdapterAp, which opens this screen again once an item is approved or cancelled.
 * Started from the drawer (Manage Approval, Approve Notification) with no extras.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Adapters.NotificationViewAdapterAp;

public class ApproveNotificationList extends TeacherNotificationView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Approve Notification");
        // the approval list comes whole
        load_btn.setVisibility(View.GONE);
    }

    @Override
    protected String listUrl() {
        return WebUtil.GET_Notification_Ap_List;
    }

    @Override
    protected String staffKey() {
        return "Teacher_id";
    }

    @Override
    protected BaseAdapter listAdapter() {
        return new NotificationViewAdapterAp(list, context);
    }
}

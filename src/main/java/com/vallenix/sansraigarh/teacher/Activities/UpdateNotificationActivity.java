/*
 * Edits a notification that waits for approval: its text and any of its three photos. Started by
 * the update button of a NotificationViewAdapterAp row (extras photo1, photo2, photo3, not_msg,
 * noti_id); it is UpdateApproveActivity's screen under a notification's names, and a saved change
 * returns to ApproveNotificationList.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import com.vallenix.sansraigarh.WebUrl.WebUtil;

public class UpdateNotificationActivity extends UpdateApproveActivity {

    @Override
    protected String idKey() {
        return "noti_id";
    }

    @Override
    protected String textKey() {
        return "not_msg";
    }

    @Override
    protected String imageBase() {
        return WebUtil.NotificationImage;
    }

    @Override
    protected String updateUrl() {
        return WebUtil.Update_Notification;
    }

    @Override
    protected Class<?> listScreen() {
        return ApproveNotificationList.class;
    }
}

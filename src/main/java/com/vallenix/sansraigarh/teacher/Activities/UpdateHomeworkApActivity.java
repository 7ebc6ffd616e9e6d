/*
 * Edits a homework that waits for approval, as UpdateApproveActivity edits an activity: its text
 * and photos go to Update_Homework with its hid, and a saved change returns to the approval list.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import com.vallenix.sansraigarh.WebUrl.WebUtil;

public class UpdateHomeworkApActivity extends UpdateApproveActivity {

    @Override
    protected String idKey() {
        return "hid";
    }

    @Override
    protected String textKey() {
        return "question";
    }

    @Override
    protected String imageBase() {
        return WebUtil.HomewokImages;
    }

    @Override
    protected String updateUrl() {
        return WebUtil.Update_Homework;
    }

    @Override
    protected Class<?> listScreen() {
        return ApproveHomeworkListActivity.class;
    }
}

/*
 * One month of the yearly planner (SchedulerAdapter's View, extra file_path): the document viewer
 * of TeacherExamWebView under the schedule's title.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.os.Bundle;

public class SchedulerWebviewActivity extends TeacherExamWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Schedule");
    }
}

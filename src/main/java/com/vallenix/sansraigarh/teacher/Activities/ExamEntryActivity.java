/*
 * The Exam section's first screen (the drawer's Exam and the Exam tile): the class, section and
 * medium picker of AccountDetailsActivity, which keeps the choice in the attendance* preferences
 * that ExamListActivity reads, then opens that class's exam list.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;

public class ExamEntryActivity extends AccountDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Exam");
    }

    @Override
    protected void openNext() {
        startActivity(new Intent(context, ExamListActivity.class));
    }
}

/*
 * The teacher's Yearly Planner tile: the class, section and medium picker of
 * AccountDetailsActivity, then the chosen class's planner in ViewScheduleActivity, which takes the
 * class as the extras schClassName, schSection and schMedium.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;

public class ScheduleEntryActivity extends AccountDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Yearly Planner");
    }

    @Override
    protected void openNext() {
        Intent intent = new Intent(context, ViewScheduleActivity.class);
        intent.putExtra("schClassName", sp_class.getSelectedItem().toString());
        intent.putExtra("schSection", sp_section.getSelectedItem().toString());
        intent.putExtra("schMedium", sp_medium.getSelectedItem().toString());
        startActivity(intent);
    }
}

/*
 * The Activity tile's entry screen: the class, section and medium picker of AccountDetailsActivity
 * with a date under it (today, or a day picked up to today). Submit keeps the three choices as that
 * picker does and the date as activity_date (yyyy-MM-dd), which TeacherActivity sends with the
 * activity it records, then opens TeacherActivity.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityEntryActivity extends AccountDetailsActivity {
    protected EditText et_date;
    /** Hidden here; the attendance entry shows it when the date is a holiday. */
    protected TextView tv_holiday_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Activity");
        et_date = (EditText) findViewById(R.id.et_date);
        tv_holiday_msg = (TextView) findViewById(R.id.tv_holiday_msg);
        et_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        et_date.setVisibility(View.VISIBLE);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunction();
            }
        });
    }

    /** A date picker on the shown day, up to today; the chosen day is shown as yyyy-MM-dd. */
    public void dateFunction() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(et_date.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, day);
                et_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(chosen.getTime()));
                tv_holiday_msg.setVisibility(View.GONE);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    @Override
    protected void openNext() {
        editor.putString("activity_date", et_date.getText().toString()).commit();
        startActivity(new Intent(context, TeacherActivity.class));
    }
}

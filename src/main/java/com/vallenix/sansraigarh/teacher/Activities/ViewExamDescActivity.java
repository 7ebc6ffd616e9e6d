/*
 * One exam entry (an exam row's View, extras file_path and e_desc): the result text, and a button
 * that opens the entry's document in TeacherExamWebView, which the fromSection preference ("Exam",
 * kept by the row) titles "Exam Marks".
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;

public class ViewExamDescActivity extends AppCompatActivity {

    TextView tv_desc;
    Button btn_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam_desc);
        setTitle("Exam Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_view = (Button) findViewById(R.id.btn_view);

        final String file_path = getIntent().getStringExtra("file_path");
        tv_desc.setText(getIntent().getStringExtra("e_desc"));

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewExamDescActivity.this, TeacherExamWebView.class);
                intent.putExtra("file_path", file_path);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

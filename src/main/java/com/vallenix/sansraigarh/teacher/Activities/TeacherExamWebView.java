/*
 * Shows a remote document inside a WebView by passing its address, read from the launching
 * intent's "file_path" extra, to the Google Docs embedded viewer. The title comes from the shared
 * "fromSection" preference. A non-cancellable progress dialog covers each page load, shown when
 * the page starts and dismissed when it finishes. The action bar's up arrow closes the activity.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallenix.sansraigarh.R;

public class TeacherExamWebView extends AppCompatActivity {


    WebView wv_exam;

    SharedPreferences.Editor editor;

    SharedPreferences preferences;

    String file_path = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exam_web_view);

        wv_exam = findViewById(R.id.wv_exam);

        preferences = PreferenceManager.getDefaultSharedPreferences(TeacherExamWebView.this);
        editor = preferences.edit();

        file_path = getIntent().getStringExtra("file_path");

        // Any value other than "Exam" gets the fee title, including a missing preference, which
        // reads as an empty string.
        if(preferences.getString("fromSection","").equals("Exam")){
            setTitle("Exam Marks");
        }else {
            setTitle("Fee Detail");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wv_exam.getSettings().setJavaScriptEnabled(true);

        // Declared final so the anonymous WebViewClient below can show and dismiss it; being
        // non-cancellable, the user cannot close it while a page is loading.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        wv_exam.getSettings().setJavaScriptEnabled(true);
        wv_exam.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //Start showing progressdialog
                pDialog.show();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //Dismiss showing progressdialog here
                pDialog.dismiss();
            }
        });

        // Uri.encode percent-escapes the path, so characters such as & or ? stay inside the
        // viewer's url parameter instead of splitting its query.
        String url_exam ="https://docs.google.com/gview?embedded=true&url="+Uri.encode(file_path);

        wv_exam.loadUrl(url_exam);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets the user pick a class, section and medium, then opens AccountDetailListActivity for that
 * choice. getData makes one POST with an empty body and fills the three spinners from the
 * "getClass", "getSection" and "getMedium" arrays; each list is headed by a "Select ..."
 * placeholder. The submit button checks the placeholders in the order class, section, medium. Once
 * all three are real choices, it saves them under the attendanceClassName, attendanceSection and
 * attendanceMedium keys, which the list screen reads back for its requests.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailsActivity extends AppCompatActivity {
    Spinner sp_class,sp_section,sp_medium;
    Button btn_submit;
    Context context;
    /**
     * Spinner backing lists; each one gets its placeholder at index 0 once its array has been
     * parsed.
     */
    List<String> listClassNames;
    List<String> listMediums;
    List<String> listSections;
    LinearLayout ll_main;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        setTitle("Account Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView assigns the spinners, lists and editor that getData's response and the submit
        // listener use, so it runs before both.
        initView();
        getData();
        btn_submit.setVisibility(View.VISIBLE);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first spinner still on its placeholder, or with no items
                // yet, and show one toast for it; nothing is saved until all three pass.
                if(sp_class.getSelectedItem()==null || sp_class.getSelectedItem().toString().equals("Select Class")){
                    Toast.makeText(context, "Please Select Class", Toast.LENGTH_SHORT).show();
                }else if(sp_section.getSelectedItem()==null || sp_section.getSelectedItem().toString().equals("Select Section")){
                    Toast.makeText(context, "Please Select Section", Toast.LENGTH_SHORT).show();
                }else if(sp_medium.getSelectedItem()==null || sp_medium.getSelectedItem().toString().equals("Select Medium")){
                    Toast.makeText(context, "Please Select Medium", Toast.LENGTH_SHORT).show();
                }else{
                    // commit writes synchronously, so each value is stored before
                    // AccountDetailListActivity starts and reads these keys.
                    editor.putString("attendanceClassName",sp_class.getSelectedItem().toString()).commit();
                    editor.putString("attendanceSection",sp_section.getSelectedItem().toString()).commit();
                    editor.putString("attendanceMedium", sp_medium.getSelectedItem().toString()).commit();

                    openNext();

                }
            }
        });
    }

    /**
     * Opens the screen that works on the chosen class. The entry screens that reuse this picker
     * (exams, activities, attendance, the yearly planner) each open their own.
     */
    protected void openNext() {
        startActivity(new Intent(context, AccountDetailListActivity.class));
    }

    /**
     * Binds the spinners and button, creates the empty lists, and gets the default preferences
     * with the editor used on submit.
     */
    public void initView(){
        context=this;
        sp_class=(Spinner)findViewById(R.id.sp_class);
        sp_section=(Spinner)findViewById(R.id.sp_section);
        sp_medium=(Spinner)findViewById(R.id.sp_medium);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        listClassNames=new ArrayList<>();
        listMediums=new ArrayList<>();
        listSections=new ArrayList<>();
        ll_main=(LinearLayout)findViewById(R.id.ll_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Fetches the class, section and medium options in one response and binds each set to its
     * spinner.
     */
    public void getData(){
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.urlAttendanceDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The three arrays are parsed in turn inside one try. If a later key
                            // such as "getSection" is missing, the class spinner is already filled
                            // while section and medium stay empty.
                            JSONArray jsonArray = jsonObject.getJSONArray("getClass");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String name = object.getString("class");
                                listClassNames.add(name);
                            }
                            // The placeholder is inserted at index 0 after the loop. With three
                            // classes returned, the spinner shows four items, the first being
                            // "Select Class".
                            listClassNames.add(0, "Select Class");
                            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, listClassNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_class.setAdapter(adapter);

                            JSONArray jsonArraySection = jsonObject.getJSONArray("getSection");
                            for (int i = 0; i < jsonArraySection.length(); i++) {
                                JSONObject object = jsonArraySection.getJSONObject(i);
                                String section = object.getString("section");
                                listSections.add(section);
                            }
                            listSections.add(0, "Select Section");
                            ArrayAdapter adaptersection = new ArrayAdapter(context, android.R.layout.simple_spinner_item, listSections);
                            adaptersection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_section.setAdapter(adaptersection);

                            JSONArray jsonArrayMedium = jsonObject.getJSONArray("getMedium");
                            for (int i = 0; i < jsonArrayMedium.length(); i++) {
                                JSONObject object = jsonArrayMedium.getJSONObject(i);
                                String medium = object.getString("medium");
                                listMediums.add(medium);
                            }
                            listMediums.add(0, "Select Medium");
                            ArrayAdapter adaptermedium = new ArrayAdapter(context, android.R.layout.simple_spinner_item, listMediums);
                            adaptermedium.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp_medium.setAdapter(adaptermedium);
                        }catch (Exception ex){
                            Log.e("Volley", ex.toString());
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // The request body carries no fields.
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };

        // A 40-second timeout with no retries; a failure leaves the spinners without items.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                1.0F));
        AppMainClass.getInstance().addToReqQueue(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}

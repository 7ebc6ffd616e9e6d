/*
 * Shows fee entries for the class, section and medium saved in shared preferences, and lets the
 * user narrow them to one student. Two POST requests run on start: getStudentNames fills three
 * parallel lists (names, admission numbers, admission ids) that feed one of two searchable
 * spinners, and getFeeDetail fetches the entries for the current stud_id and hands them to
 * AccountDetailAdapter. Picking a spinner item sets stud_id and fetches again. The floating sheet
 * switches sort_by between name and admission number, which decides which spinner is shown and
 * which list it reads. initView assigns every view, list and the preferences editor, so it must
 * run before any listener or request uses them.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Fab;
import com.vallenix.sansraigarh.teacher.ModelClasses.FeeDetalPojo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailListActivity extends AppCompatActivity {
    TextView tv_sort_by_no,tv_sort_by_name;
    ListView lv_fee_detail;
    Context context;
    ProgressBar p_bar;
    /**
     * Sent as the stud_id request parameter: "all" for every student in the class, otherwise the
     * AdmissionID picked in a spinner.
     */
    String stud_id="all";
    List<FeeDetalPojo> list;
    TextView tv_dated;
    String check_date="";
     SearchableSpinner sp_names, sp_add_no;
    /**
     * Parallel lists filled by getStudentNames: index i in each refers to the same student, and
     * index 0 holds the "All ..." entry, so a spinner position maps directly to an AdmissionID.
     */
    List<String> listNmaes,listAdmissionNo,listAdmissionId;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Either "name" or "admission_no"; it is read when a response arrives or an item is picked, so
     * it decides which list and spinner are used at that moment.
     */
    String sort_by="name";
    /**
     * Floating sheet of sort options; each option hides it again after switching sort_by.
     */
    private MaterialSheetFab materialSheetFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail_list);

        // initView must come first because the listeners and requests below use the views, lists
        // and editor it assigns.
        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Account List");
         // Sorting by name is the default, matching the initial value of sort_by.
         sp_names.setVisibility(View.VISIBLE);
        sp_add_no.setVisibility(View.GONE);

        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Written before the placeholder checks, so it is stored even for the "All" entry,
                // whose id at index 0 is the placeholder string.
                editor.putString("admissionid", "" + listAdmissionId.get(position)).commit();

                // The branch follows sort_by, not which spinner fired; because the lists are
                // parallel, the same position gives the same AdmissionID either way. For example,
                // with students A and B loaded, position 2 sets stud_id to B's AdmissionID.
                if (sort_by.equals("name")) {
                    if (!listNmaes.get(position).equals("Select Student")) {

                        // Index 0 is "All Student", which resets the filter to "all" rather than
                        // sending the placeholder id.
                        if (listNmaes.get(position).equals("All Student")) {

                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";
                            getFeeDetail();

                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id=""+listAdmissionId.get(position);
                            getFeeDetail();
                        }

                    }

                } else {


                    // Same selection logic, keyed on the admission-number list, whose index 0 is
                    // "All Admission No".
                    if (!listAdmissionNo.get(position).equals("Select Student")) {

                        if (listAdmissionNo.get(position).equals("All Admission No")) {

                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";
                            getFeeDetail();

                        } else {
                            editor.putString("studentlist", "single").commit();

                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id=""+listAdmissionId.get(position);

                            getFeeDetail();
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the name spinner's listener, so whichever spinner is visible triggers the same
        // filtering.
        sp_add_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                editor.putString("admissionid", "" + listAdmissionId.get(position)).commit();

                if (sort_by.equals("name")) {
                    if (!listNmaes.get(position).equals("Select Student")) {

                        if (listNmaes.get(position).equals("All Student")) {

                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";

                            getFeeDetail();

                        } else {
                            editor.putString("studentlist", "single").commit();
                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id=""+listAdmissionId.get(position);
                            getFeeDetail();
                        }

                    }

                } else {


                    if (!listAdmissionNo.get(position).equals("Select Student")) {

                        if (listAdmissionNo.get(position).equals("All Admission No")) {

                            editor.putString("studentlist", "all").commit();
                            stud_id = "all";
                            getFeeDetail();

                        } else {
                            editor.putString("studentlist", "single").commit();

                            editor.putString("stud_id", "" + listAdmissionId.get(position));
                            stud_id=""+listAdmissionId.get(position);

                            getFeeDetail();
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort_by is set before getStudentNames, so its response fills the name spinner.
                sort_by="name";
                sp_add_no.setVisibility(View.GONE);
                sp_names.setVisibility(View.VISIBLE);
                materialSheetFab.hideSheet();
                getStudentNames();

            }
        });

        tv_sort_by_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sp_add_no.setVisibility(View.VISIBLE);
                sp_names.setVisibility(View.GONE);
                sort_by="admission_no";
                sp_add_no.setTitle("Admission No");
                materialSheetFab.hideSheet();
                // Reload the student list; the response goes into sp_add_no because sort_by is now
                // "admission_no".
                getStudentNames();
            }
        });

        // Both requests are queued independently. The fee list first loads with stud_id "all".
        // Setting a spinner adapter normally also fires onItemSelected for position 0 ("All ..."),
        // which fetches with "all" again.
        getStudentNames();
        getFeeDetail();

    }
    /**
     * Posts the saved class, section and medium, and rebuilds the three parallel lists from the
     * "getStudentNames" array. It then binds the list that matches sort_by to its spinner.
     */
    public void getStudentNames() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES,
                new Response.Listener<String>()
                {
                    ArrayAdapter adapter;
                    @Override
                    public void onResponse(String response) {
                        JSONArray arr;
                        try {
                            // parse the response
                            // and update spinner
                            JSONObject obj = new JSONObject(response);
                            // A missing key or malformed JSON jumps to the catch below, which logs
                            // the error and returns without touching either spinner.
                            arr = obj.getJSONArray("getStudentNames");
                            // drop entries from an earlier load so they are not repeated
                            listNmaes.clear();
                            listAdmissionId.clear();
                            listAdmissionNo.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                String AdmissionID = object.getString("AdmissionID");
                                String name = object.getString("name");
                                String AdmissionNo=object.getString("AdmissionNo");
                                listNmaes.add(name);
                                listAdmissionId.add(AdmissionID);
                                listAdmissionNo.add(AdmissionNo);

                            }
                            // The "All" entries are inserted at index 0 after the loop, so all
                            // three lists shift together and stay aligned. A response with two
                            // students leaves each list with three items.
                            listNmaes.add(0, "All Student");
                            listAdmissionNo.add(0, "All Admission No");
                            listAdmissionId.add(0, "All AdmissinId No");
                        } catch (Exception e) {
                            Log.e("Volley", e.toString());
                            return;
                        }

                        try {
                            if(sort_by.equals("name")) {
                                adapter = new ArrayAdapter(context,
                                        android.R.layout.simple_spinner_item, listNmaes);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // An empty array clears the spinner instead of showing only the
                                // "All" entry.
                                if (arr.length() > 0) {
                                    sp_names.setAdapter(adapter);
                                } else {
                                    sp_names.setAdapter(null);
                                }
                            }else {
                                adapter = new ArrayAdapter(context,
                                        android.R.layout.simple_spinner_item,listAdmissionNo);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                if (arr.length() > 0) {
                                    sp_add_no.setAdapter(adapter);
                                } else {
                                    sp_add_no.setAdapter(null);
                                }

                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();

                // These keys are the ones AccountDetailsActivity writes on submit; a missing key
                // sends an empty string.
                params.put("class_name",preferences.getString("attendanceClassName",""));
                params.put("section",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                return params;
            }
        };

        // DefaultRetryPolicy(40000, 0, 1.0F) sets a 40-second timeout with no retries, so a slow
        // server produces one logged error and no data.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                1.0F));
        // The request joins the application-wide queue from AppMainClass. Volley delivers
        // responses on the main thread, so the lists only change inside onResponse.
        AppMainClass.getInstance().addToReqQueue(postRequest);    }

    /**
     * Binds views, creates the empty lists and gets the default preferences with one editor. All
     * later writes in this activity share that editor.
     */
    public void initView(){

        context=this;
        list=new ArrayList<>();
        tv_sort_by_no=(TextView)findViewById(R.id.tv_sort_by_no);
        tv_sort_by_name=(TextView) findViewById(R.id.tv_sort_by_name);
        lv_fee_detail=(ListView)findViewById(R.id.lv_fee_detail);
        p_bar=(ProgressBar)findViewById(R.id.p_bar);
        listNmaes = new ArrayList<String>();
        listAdmissionNo=new ArrayList<String>();
        listAdmissionId=new ArrayList<>();
        sp_names = (SearchableSpinner) findViewById(R.id.sp_names);
        sp_add_no=(SearchableSpinner)findViewById(R.id.sp_add_no);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        // The fab, sheet and overlay views are combined so that tapping the fab reveals the sheet.
        Fab fab = (Fab) findViewById(R.id.fab);

        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);

        int sheetColor = getResources().getColor(R.color.White);
        int fabColor = getResources().getColor(R.color.colorAccent);

        // Initialize material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);


    }

    /**
     * Posts the saved class, section and medium plus stud_id, and replaces the list with the
     * "result" array, one FeeDetalPojo per entry. It then sets a fresh AccountDetailAdapter on the
     * list view.
     */
    public void getFeeDetail(){

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebUtil.URL_GET_FEE_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // Cleared before parsing, so a new response replaces the previous
                            // entries instead of adding to them.
                            list.clear();
                            // Hidden as soon as any response arrives, even one that then fails to
                            // parse.
                            p_bar.setVisibility(View.GONE);
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("result");
                            list.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object=jsonArray.getJSONObject(i);
                                String feeId=object.getString("FeeID");
                                String stname=object.getString("StName");
                                String staff_desc=object.getString("Staff_Description");
                                String filepath=object.getString("FilePath");
                                String sync_date=object.getString("Sync_Date");
                                String admno=object.getString("AdmNo");
                                // Every field is read with getString, so an entry missing any of
                                // these keys throws and ends the loop.
                                FeeDetalPojo pojo=new FeeDetalPojo(feeId,stname,staff_desc,filepath,sync_date,admno);
                                list.add(pojo);
                            }
                            // A new adapter each time makes the list view redraw from the
                            // refreshed list.
                            AccountDetailAdapter adapter=new AccountDetailAdapter();
                            lv_fee_detail.setAdapter(adapter);
                        }catch (Exception ex){
                            Log.e("Volley", ex.toString());
                            // The list was cleared or partly refilled above, so the list view is
                            // given an adapter over what it now holds.
                            lv_fee_detail.setAdapter(new AccountDetailAdapter());
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        p_bar.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.ConnectionFail, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();

                params.put("std",preferences.getString("attendanceClassName",""));
                params.put("sec",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                // stud_id is read when Volley builds the body, so it carries the value set just
                // before getFeeDetail was called.
                params.put("stud_id",stud_id);
                return params;
            }
        };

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
            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the activity's list field directly, so it shows whatever getFeeDetail last stored
     * there.
     */
    public class AccountDetailAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public FeeDetalPojo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            // Rows are reused: a row is inflated and its views cached in a ViewHolder tag only
            // when no convertView is offered.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.row_fee_detail, null);

                holder.tv_adm_no=(TextView)convertView.findViewById(R.id.tv_adm_no);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_desc=(TextView) convertView.findViewById(R.id.tv_desc);
                holder.btn_view=(Button)convertView.findViewById(R.id.btn_view);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the click listener below opens the file for this row's entry.
            final FeeDetalPojo feeDetail = list.get(position);

            holder.tv_name.setText(feeDetail.getStName());
            holder.tv_desc.setText(feeDetail.getDesc());
            holder.tv_adm_no.setText(feeDetail.getAdmno());

            holder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // fromSection is committed before TeacherExamWebView starts, and that activity
                    // gets the entry's file path in the "file_path" extra.
                    editor.putString("fromSection","Fee").commit();
                    Intent intent = new Intent(context, TeacherExamWebView.class);
                    intent.putExtra("file_path",feeDetail.getFile_path());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_name,tv_desc,tv_adm_no;
            Button btn_view;
        }
    }
}

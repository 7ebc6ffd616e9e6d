/*
 * Shows a teacher's exam entries for one class, section and medium, filtered by student and exam,
 * using Volley POST requests. onCreate wires three searchable spinners and two sort-mode links,
 * then sends requests for exam names, exam entries and student names. Each response refills shared
 * lists and swaps adapters on the main thread. The spinners' selection listeners turn the chosen
 * position into the stud_id and ExamName fields, which the request parameter builders read when
 * the request is sent, and then request the exam list again. Class, section, medium and teacher id
 * come from default shared preferences, and the row adapter reads the shared list field directly.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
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
import com.vallenix.sansraigarh.DbHandler.SQLiteDB;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Fab;
import com.vallenix.sansraigarh.teacher.ModelClasses.ClassesMediumsPojo;
import com.vallenix.sansraigarh.teacher.ModelClasses.ExamTeacherListPojo;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListActivity extends AppCompatActivity{


    Context context;
    TextView tv_sort_by_no,tv_sort_by_name,tv_dated;
    ProgressBar p_bar;
    ListView lv_exam_list;
    SearchableSpinner sp_names,sp_exam,sp_add_no;
    /**
     * getStudentNames fills the three student lists together, and they stay index-aligned:
     * position p in the names or admission-number spinner is looked up at the same p in
     * listAdmissionId. Index 0 of each holds a placeholder added after parsing. listExams and
     * listDates are aligned the same way, with "All Exam" and "All Date" at index 0.
     */
    List<String> listNmaes,listAdmissionNo,listAdmissionId,listExams,listDates;
    /**
     * Rows shown in lv_exam_list; TeacherExamAsapter reads this field on every call, so responses
     * clear and refill it rather than replacing it.
     */
    List<ExamTeacherListPojo> list;
    /**
     * Student filter sent as stud_id; "all" means every student, otherwise it holds an admission
     * id taken from listAdmissionId.
     */
    String stud_id="all";
    String check_date="";
    /**
     * Either "name" or "admission_no"; it picks which spinner is shown, which list the student
     * listeners compare against, and whether an exam selection calls getExamList or
     * getExamWiseList.
     */
    String sort_by="name";
    /**
     * Last exam chosen; it starts as "all", which getExamList forwards unchanged because only
     * "All Exam" is rewritten.
     */
    String ExamName="all";


    /*............DB Declaration.................*/
    SQLiteDB sqLiteDB;
    SQLiteDatabase sqLiteDatabaseRead,sqLiteDatabaseWrite;
    Cursor cursor;
    SQLiteStatement sqLiteStatement,sqLiteStatement2,sqLiteStatement3,sqLiteStatementdelete;

    /**
     * Default shared preferences supply the class, section, medium and teacher id for every
     * request; the editor records the current selections.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * Bottom sheet holding the two sort-by links; each link hides it again after being tapped.
     */
    private MaterialSheetFab materialSheetFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        // initView must run first: it creates the student lists and the preferences editor that
        // the listeners and request builders below dereference.
        initView();

        // Created before any request is sent, because the response callbacks clear and refill
        // these lists.
        list=new ArrayList<>();
        listExams=new ArrayList<>();
        listDates=new ArrayList<>();

        setTitle("Exam List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Name mode is the default, matching the initial sort_by, so only the names spinner is
        // visible at start.
        sp_names.setVisibility(View.VISIBLE);
        sp_add_no.setVisibility(View.GONE);

        // Student names are also requested at the end of onCreate; each reply clears and rebuilds
        // the lists, so the later reply simply replaces the earlier one.
        getStudentNames();

        sp_names.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the admission id at the chosen position; at position 0 this is the
                // placeholder text, not an id.
                editor.putString("admissionid", "" + listAdmissionId.get(position)).commit();
                // In name mode the label comes from listNmaes. For example, with students A and B
                // loaded the list is ["All Student", A, B]: position 0 clears the filter, and
                // position 2 sets stud_id to B's admission id at listAdmissionId index 2.
                if(sort_by.equals("name")){
                    if (listNmaes.get(position).equals("Select Student")) {

                    } else if (listNmaes.get(position).equals("All Student")) {
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getExamList(ExamName);
                    } else {
                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", "" + listAdmissionId.get(position));
                        stud_id = "" + listAdmissionId.get(position);
                        getExamList(ExamName);

                    }
                }else{
                    if (listAdmissionNo.get(position).equals("Select Student")) {

                    } else if (listAdmissionNo.get(position).equals("All Admission No")) {
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getExamList(ExamName);
                    } else {
                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", "" + listAdmissionId.get(position));
                        stud_id = "" + listAdmissionId.get(position);
                        getExamList(ExamName);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same handling as the names spinner. This spinner is visible only in admission-number
        // mode, where sort_by is "admission_no" and the else branch applies.
        sp_add_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editor.putString("admissionid", "" + listAdmissionId.get(position)).commit();
                if(sort_by.equals("name")){
                    if (listNmaes.get(position).equals("Select Student")) {

                    } else if (listNmaes.get(position).equals("All Student")) {
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getExamList(ExamName);
                    } else {
                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", "" + listAdmissionId.get(position));
                        stud_id = "" + listAdmissionId.get(position);
                        getExamList(ExamName);

                    }
                }else{
                    if (listAdmissionNo.get(position).equals("Select Student")) {

                    } else if (listAdmissionNo.get(position).equals("All Admission No")) {
                        editor.putString("studentlist", "all").commit();
                        stud_id = "all";
                        getExamList(ExamName);
                    } else {
                        editor.putString("studentlist", "single").commit();
                        editor.putString("stud_id", "" + listAdmissionId.get(position));
                        stud_id = "" + listAdmissionId.get(position);
                        getExamList(ExamName);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions in listExams and listDates line up, so the date label shows the date
                // at the same index; position 0 shows "All Date".
                editor.putString("exam", "" + listExams.get(position)).commit();
                // The chosen exam is kept in ExamName, so later student changes reuse it. For
                // example, choosing "All Exam" stores that label, and getExamList then
                // sends "all".
                if(sort_by.equals("name")){
                    if (listExams.get(position).equals("Select Student")) {

                    } else if (listExams.get(position).equals("All Student")) {

                    } else {
                        ExamName=listExams.get(position);
                        getExamList(ExamName);
                        tv_dated.setText(""+listDates.get(position));
                    }
                }else{
                    if (listExams.get(position).equals("Select Student")) {

                    } else if (listExams.get(position).equals("All Admission No")) {
                        getExamWiseList(listExams.get(position));
                        tv_dated.setText(""+listDates.get(position));
                    } else {
                        ExamName=listExams.get(position);
                        getExamWiseList(listExams.get(position));
                        tv_dated.setText(""+listDates.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Switching sort mode fetches the students again, so the newly visible spinner gets an
        // adapter built from the matching list.
        tv_sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort_by must change before getStudentNames, whose response reads it to choose
                // the spinner and the list.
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
                getStudentNames();
            }
        });

        // These requests run concurrently; Volley delivers their responses on the main thread, but
        // in no fixed order.
        getExamNames();

        getExamList(ExamName);
        getStudentNames();
    }

    /**
     * Binds the views, creates the student lists and the preferences editor, and builds the sort
     * sheet; it must precede any listener or request that touches them.
     */
    @SuppressLint("CutPasteId")
    public void initView(){
        context=this;
        tv_sort_by_no=findViewById(R.id.tv_sort_by_no);
        tv_sort_by_name=findViewById(R.id.tv_sort_by_name);
        p_bar=findViewById(R.id.p_bar);
        tv_dated=findViewById(R.id.tv_dated);
        sp_exam=findViewById(R.id.sp_exam);

        listNmaes=new ArrayList<>();
        listAdmissionNo=new ArrayList<>();
        listAdmissionId=new ArrayList<>();

        lv_exam_list=findViewById(R.id.lv_exam_list);
        sp_names=findViewById(R.id.sp_names);
        sp_add_no=findViewById(R.id.sp_add_no);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();


        Fab fab = (Fab) findViewById(R.id.fab);
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);
        int sheetColor = getResources().getColor(R.color.White);
        int fabColor = getResources().getColor(R.color.colorAccent);

        // Create material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor,fabColor);
    }

    /**
     * Loads exam names and dates for the class into the exam spinner. The reply is parsed into
     * listExams and listDates in step, then a placeholder goes at index 0 of both, so the two
     * lists keep the same length; for example, two exams from the server give three entries with
     * "All Exam" first.
     */
    public void getExamNames(){
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_EXAM_NAMES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    listExams.clear();
                    listDates.clear();
                    // The progress bar is hidden only once a reply parses as a JSON object; a
                    // failed request leaves it showing.
                    p_bar.setVisibility(View.GONE);

                    JSONArray jsonArray = jsonObject1.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String Dated=jsonObject.getString("Dated");
                        String ExamName=jsonObject.getString("ExamName");

                        listExams.add(ExamName);
                        listDates.add(Dated);
                    }
                    listExams.add(0,"All Exam");
                    listDates.add(0,"All Date");

                    ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listExams);
                    stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_exam.setAdapter(stringArrayAdapter);

                }

                catch (Exception ex){
                    Log.e("Volley", ex.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }){
            // Volley calls getParams when the request is sent, so stud_id is read at that time
            // rather than when the request object is built. Missing preferences are sent as empty
            // strings.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("std",preferences.getString("attendanceClassName",""));
                params.put("sec",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                params.put("stud_id",stud_id);
                params.put("Teacher_id",preferences.getString("Teacher_id",""));


                return params;
            }
        };
        // 40-second timeout, no retries and the default backoff multiplier; every request in this
        // screen uses the same policy.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue held by AppMainClass.
        AppMainClass.getInstance().addToReqQueue(request);

    }

    /**
     * Loads the class's students into the names spinner or the admission-number spinner, depending
     * on sort_by at the moment the response arrives.
     */
    public void getStudentNames(){
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_GET_STUDENT_NAMES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing so the three aligned lists are rebuilt together from a
                // single reply.
                listAdmissionNo.clear();
                listNmaes.clear();
                listAdmissionId.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("getStudentNames");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClassesMediumsPojo classesMediumsPojo=new ClassesMediumsPojo();
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);

                        String admissionID=jsonObject2.getString("AdmissionID");
                        String name=jsonObject2.getString("name");
                        String admno=jsonObject2.getString("AdmissionNo");

                        listNmaes.add(name);
                        listAdmissionId.add(admissionID);
                        listAdmissionNo.add(admno);
                    }
                    // Placeholders go in after the loop, so index 0 means every student and index
                    // i+1 maps to the i-th server row in all three lists.
                    listNmaes.add(0,"All Student");
                    listAdmissionNo.add(0,"All Admission No");
                    listAdmissionId.add(0,"All AdmissinId No");


                    try {
                        // An empty server list leaves the spinner with no adapter, so no item gets
                        // selected and no exam request follows from it. Otherwise, setting a new
                        // adapter usually makes the spinner report its first item, "All Student"
                        // or "All Admission No", which reloads the exam list for all students.
                        if(sort_by.equals("name")){
                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listNmaes);
                            stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if(jsonArray.length()>0){
                                sp_names.setAdapter(stringArrayAdapter);
                            }else{
                                sp_names.setAdapter(null);
                            }
                        }else{
                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAdmissionNo);
                            stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            if(jsonArray.length()>0){
                                sp_add_no.setAdapter(stringArrayAdapter);
                            }else{
                                sp_add_no.setAdapter(null);
                            }
                        }
                    }catch (Exception ex){

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }){
            // Only class, section and medium are sent; the student list does not depend on stud_id
            // or on the sort mode.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("class_name",preferences.getString("attendanceClassName",""));
                params.put("section",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                return params;
            }
        };
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);

    }


    /**
     * Fetches exam entries for the current class, stud_id and the given exam, and shows them in
     * lv_exam_list. The parameter shadows the ExamName field, and getParams reads this parameter,
     * not the field.
     */
    public void getExamList(final String ExamName){
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_EXAM, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    list.clear();

                  p_bar.setVisibility(View.GONE);

                    JSONArray jsonArray = jsonObject1.getJSONArray("result");

                    list.clear();
                    // Each row keeps the staff text, student name, file path, date, exam name and
                    // result. Only the first two are displayed; file path and result are passed on
                    // when the row is opened.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String student_name=jsonObject.getString("student_name");
                        String ExnForStaff=jsonObject.getString("ExnForStaff");
                        String FilePath=jsonObject.getString("FilePath");
                        String Dated=jsonObject.getString("Dated");
                        String ExamName=jsonObject.getString("ExamName");
                        String Result=jsonObject.getString("result");

                        list.add(new ExamTeacherListPojo(student_name,ExnForStaff,FilePath,Dated,ExamName,Result));

                    }
                    TeacherExamAsapter teacherExamAsapter = new TeacherExamAsapter();
                    // An empty result removes the adapter, so the list view shows nothing instead
                    // of the previous rows.
                    if(jsonArray.length()>0){
                        lv_exam_list.setAdapter(teacherExamAsapter);
                    }else{
                        lv_exam_list.setAdapter(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list may have been cleared above, so the list view gets an adapter over
                    // what it now holds.
                    lv_exam_list.setAdapter(new TeacherExamAsapter());
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("std",preferences.getString("attendanceClassName",""));
                params.put("sec",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                params.put("stud_id",stud_id);
                params.put("Teacher_id",preferences.getString("Teacher_id",""));
                // The "All Exam" placeholder is sent as "all"; any other value, including the
                // initial "all", is sent as is.
                if(ExamName.equals("All Exam")){
                    params.put("ExamName","all");
                }else{
                    params.put("ExamName",ExamName);
                }
                return params;
            }
        };
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);

    }

    /**
     * Row adapter over the shared list field. It holds no data of its own, so it shows whatever
     * list contains when the list view asks for rows.
     */
    public class TeacherExamAsapter extends BaseAdapter{


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ExamTeacherListPojo getItem(int position) {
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

        /**
         * Reuses a recycled row when one is given and finds its views through the ViewHolder tag.
         * A fresh click listener is attached on each call, so the button always opens the entry
         * currently bound to that row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_teacher_exam, null);
                holder.tv_title=convertView.findViewById(R.id.tv_title);
                holder.tv_name=convertView.findViewById(R.id.tv_name);
                holder.btn_view=convertView.findViewById(R.id.btn_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ExamTeacherListPojo obj=list.get(position);
            holder.tv_title.setText(obj.getExnForStaff());
            holder.tv_name.setText(obj.getStudent_name());

            holder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fromSection flag is committed before launching, so ViewExamDescActivity
                    // can read it from the same preferences; the file path and result text travel
                    // as intent extras.
                    editor.putString("fromSection","Exam").commit();
                    Intent intent=new Intent(context,ViewExamDescActivity.class);
                    intent.putExtra("file_path", obj.getFilePath());
                    intent.putExtra("e_desc", obj.getResult());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views, so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView tv_title,tv_name;
            Button btn_view;
        }

    }

    /**
     * The action-bar up arrow, enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Exam-wise variant, used from the exam spinner in admission-number mode. It posts to a
     * different endpoint with the same class, section, medium, stud_id and exam but no teacher id,
     * and fills lv_exam_list the same way getExamList does.
     */
    public void getExamWiseList(final String ExamName){
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_GET_TEACHER_EXAMWISE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                list.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    list.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        String student_name=jsonObject2.getString("student_name");
                        String ExnForStaff=jsonObject2.getString("ExnForStaff");
                        String FilePath=jsonObject2.getString("FilePath");
                        String Dated=jsonObject2.getString("Dated");
                        String ExamName=jsonObject2.getString("ExamName");
                        String Result=jsonObject2.getString("result");

                        list.add(new ExamTeacherListPojo(student_name,ExnForStaff,FilePath,Dated,ExamName,Result));

                    }
                    TeacherExamAsapter teacherExamAsapter = new TeacherExamAsapter();
                    // As in getExamList, an empty result removes the adapter, leaving the list
                    // view blank.
                    if(jsonArray.length()>0){
                        lv_exam_list.setAdapter(teacherExamAsapter);
                    }else{
                        lv_exam_list.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list may have been cleared above, so the list view gets an adapter over
                    // what it now holds.
                    lv_exam_list.setAdapter(new TeacherExamAsapter());
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("std",preferences.getString("attendanceClassName",""));
                params.put("sec",preferences.getString("attendanceSection",""));
                params.put("medium",preferences.getString("attendanceMedium",""));
                params.put("stud_id",stud_id);
               // Same mapping as in getExamList: the "All Exam" placeholder becomes "all", and
               // other names are sent verbatim.
               if(ExamName.equals("All Exam")){
                   params.put("ExamName","all");
               }else{
                   params.put("ExamName",ExamName);
               }

                return params;
            }
        };
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);

    }
}

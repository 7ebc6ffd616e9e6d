/*
 * Fills the shared student record screen with fee entries. The base class posts the student's
 * class, section, medium and id to the fee list script and reads its result array. record() turns
 * each element into a FeeDetalPojo, and adapter() draws a row per entry with a View button. The
 * request, progress spinner, empty-list text and errors are all inherited from
 * StudentRecordsActivity.
 */
package com.vallenix.sansraigarh.student.Activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.teacher.Activities.TeacherExamWebView;
import com.vallenix.sansraigarh.teacher.ModelClasses.FeeDetalPojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's fees (the drawer's Fees and the home's bottom navigation): the student's own fee
 * entries, the ones the teacher's AccountDetailListActivity lists, each with a View that opens its
 * document in TeacherExamWebView as those rows do.
 */
public class FeesDetailActivity extends StudentRecordsActivity<FeeDetalPojo> {

    @Override
    protected String title() {
        // Read by the base class's onCreate as the screen title, before list and context exist.
        return "Fees";
    }

    @Override
    protected String url() {
        return WebUtil.URL_GET_FEE_LIST;
    }

    @Override
    protected String arrayName() {
        return "result";
    }

    @Override
    protected FeeDetalPojo record(JSONObject object) throws JSONException {
        // The arguments follow the listed JSON keys in order. A missing key throws, and the base
        // class turns that into a toast for the whole list. Sync_Date is stored but not shown by
        // the row below.
        return new FeeDetalPojo(object.getString("FeeID"), object.getString("StName"),
                object.getString("Staff_Description"), object.getString("FilePath"),
                object.getString("Sync_Date"), object.getString("AdmNo"));
    }

    /** A row an entry, on the teacher's fee row: name, admission number, description, View. */
    @Override
    protected ListAdapter adapter() {
        // The adapter wraps the base class's list directly; rows are inflated here rather than by
        // ArrayAdapter's default view.
        return new ArrayAdapter<FeeDetalPojo>(context, R.layout.row_fee_detail, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.row_fee_detail, null);
                }
                // final so that the View button's listener opens this row's document even after
                // the view is recycled for another position.
                final FeeDetalPojo feeDetail = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(feeDetail.getStName());
                ((TextView) convertView.findViewById(R.id.tv_desc)).setText(feeDetail.getDesc());
                ((TextView) convertView.findViewById(R.id.tv_adm_no)).setText(feeDetail.getAdmno());
                // The listener is replaced on each bind, so a reused row never keeps the previous
                // entry's action.
                convertView.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved with commit() before the intent is built, so the marker is on disk
                        // when the next screen starts; the exam screen writes "Exam" under the
                        // same key.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fromSection", "Fee").commit();
                        Intent intent = new Intent(context, TeacherExamWebView.class);
                        // Only the file path is passed; no description extra is sent, unlike the
                        // exam row.
                        intent.putExtra("file_path", feeDetail.getFile_path());
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };
    }
}

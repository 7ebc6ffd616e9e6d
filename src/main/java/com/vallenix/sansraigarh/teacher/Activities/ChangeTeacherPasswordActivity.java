/*
 * Sets a new password for the signed-in teacher. SessionManager supplies both the stored password,
 * used for the local check, and the user id sent with the change. The confirm button validates the
 * three fields locally and calls changePassword only when all checks pass. A reply whose success
 * is "1" wipes the session and restarts at the login screen as a fresh task. Any other reply or a
 * network failure leaves the teacher here with a toast, so the form can be tried again.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallenix.sansraigarh.Classes.AppMainClass;
import com.vallenix.sansraigarh.Classes.SessionManager;
import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.WebUrl.WebUtil;
import com.vallenix.sansraigarh.student.Activities.LoginActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The teacher's password change, with the checks of TeacherHomeActivity's ChangePasswordDialog:
 * the old password must be the session's, the new one must equal its confirmation. The change goes
 * to the address the student side uses, with the teacher's id; once it is made the session ends
 * and the login opens.
 */
public class ChangeTeacherPasswordActivity extends AppCompatActivity {
    /**
     * The three inputs are read only when the confirm button is tapped. Nothing is kept between
     * taps.
     */
    EditText et_old_pass, et_new_pass, et_confirm_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_password);
        setTitle(getString(R.string.Change_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);
        Button btnOkay = (Button) findViewById(R.id.btn_confim);
        // The stored password is read once, when the screen opens. Every later comparison uses
        // this copy, so a session change made while the screen is open is not seen.
        final String old_pass = new SessionManager(this).getPassword();
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty, the tap does nothing and shows no message.
                if (et_new_pass.getText().length() > 0 && et_confirm_pass.getText().length() > 0 && et_old_pass.getText().length() > 0) {
                    // The old password is checked first. When it is wrong and the confirmation
                    // also differs, only the old-password message appears.
                    if (!et_old_pass.getText().toString().equals(old_pass)) {
                        Toast.makeText(ChangeTeacherPasswordActivity.this, "Old Password Do Not Matched", Toast.LENGTH_SHORT).show();
                    } else if (!et_new_pass.getText().toString().equals(et_confirm_pass.getText().toString())) {
                        Toast.makeText(ChangeTeacherPasswordActivity.this, "Password did Not Matched", Toast.LENGTH_SHORT).show();
                    } else {
                        changePassword(et_new_pass.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Posts the new password with the session's user id. Only a success value of "1" ends the
     * session; other outcomes leave the screen open.
     */
    private void changePassword(final String newPass) {
        StringRequest request = new StringRequest(Request.Method.POST, WebUtil.URL_CHANGE_STUDENT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // success must be the string "1". A reply without that key throws and is only
                    // logged, which leaves the teacher with no message.
                    if (new JSONObject(response).getString("success").equals("1")) {
                        Toast.makeText(ChangeTeacherPasswordActivity.this, "Password Change SuccessFully", Toast.LENGTH_SHORT).show();
                        // The preferences are cleared before the login opens, so the stored
                        // credentials are gone and the teacher must sign in again.
                        new SessionManager(ChangeTeacherPasswordActivity.this).clearPreference();
                        Intent intent = new Intent(ChangeTeacherPasswordActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every screen of the current
                        // task, so Back from the login cannot return to a signed-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ChangeTeacherPasswordActivity.this, "Could Not Connect", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Volley", ex.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ChangeTeacherPasswordActivity.this, getString(R.string.ConnectionFail), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The teacher's id goes under the same key the student request uses, AddmissionId.
                // It is read from the session when the request is sent.
                params.put("AddmissionId", new SessionManager(ChangeTeacherPasswordActivity.this).getUserId());
                params.put("newPass", newPass);
                return params;
            }
        };
        // A 40-second timeout with zero retries, so the change is posted at most once per tap.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppMainClass.getInstance().addToReqQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only closes this screen and leaves the session as it is.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a student profile screen: it finds the name, class, section, address and picture views,
 * reads the cached profile values from the default SharedPreferences into fields, then calls
 * getStudentinfo only when a network is available and otherwise shows a long toast asking the user
 * to enable data.
 */
package com.vallenix.sansraigarh.student.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.sansraigarh.R;

public class StudentProfileFragment extends Fragment {
    View v;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView tv_name, tv_class, tv_section, tv_address, name;
    ImageView profileImage;
    ProgressBar progressBar;
    String profile_image, studentname, student_class, student_section, student_address;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_student_profile, container, false);
        InitializeView(v);

        // Each key falls back to an empty string when nothing has been stored, so these fields are
        // never null.
        profile_image = preferences.getString("student_profile", "");
        studentname = preferences.getString("student_name", "");
        student_class = preferences.getString("std", "");
        student_section = preferences.getString("sec", "");
        student_address = preferences.getString("student_address", "");

        isNetworkConnected();

        // InitializeView must run first, because the preference reads above use the preferences
        // field it sets.
        if (isNetworkConnected()) {
            getStudentinfo();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "\"Network connection is closed...Please enable data connection\"", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    public void InitializeView(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        profileImage = (ImageView) view.findViewById(R.id.profileImage);
        tv_name = (TextView) view.findViewById(R.id.name);
        tv_class = (TextView) view.findViewById(R.id.tv_class);
        tv_section = (TextView) view.findViewById(R.id.tv_section);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        name = (TextView) view.findViewById(R.id.tv_name);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
    }

    public void getStudentinfo() {
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * actually connected; getActivity() must be attached or this throws.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        return activeNetInfo != null;
    }
}

/*
 * Stand-in for the TedPermission library (com.gun0912.tedpermission), which no registry here
 * serves: a small replacement with only the members this app calls. check() reports at once when
 * every permission is granted; otherwise a headless fragment asks for the missing ones and reports
 * the answer, showing the denied message when any is refused.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Chained setters fill the request, and check() needs the context to be a FragmentActivity,
 * because it casts the context to add its fragment; the TedPermission library asks through an
 * activity of its own instead.
 */
public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            AskFragment fragment = new AskFragment();
            fragment.request = this;
            fragment.missing = missing;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "ted_permission").commitNow();
        }
    }

    public static class AskFragment extends Fragment {
        TedPermission request;
        ArrayList<String> missing;

        @Override
        public void onStart() {
            super.onStart();
            if (request != null && missing != null) {
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (denied.isEmpty()) {
                request.listener.onPermissionGranted();
            } else {
                // This stub shows the denied message as a long Toast, whereas the TedPermission
                // library shows it in a dialog.
                if (request.deniedMessage != null) {
                    Toast.makeText(getActivity(), request.deniedMessage, Toast.LENGTH_LONG).show();
                }
                request.listener.onPermissionDenied(denied);
            }
        }
    }
}

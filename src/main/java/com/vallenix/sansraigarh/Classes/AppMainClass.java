package com.vallenix.sansraigarh.Classes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application (the manifest's android:name): it holds the one Volley queue that every screen
 * sends its requests through.
 */
public class AppMainClass extends Application {
    private static AppMainClass instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppMainClass getInstance() {
        return instance;
    }

    public <T> void addToReqQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}

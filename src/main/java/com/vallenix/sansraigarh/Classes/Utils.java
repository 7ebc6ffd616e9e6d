package com.vallenix.sansraigarh.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public boolean checkInternetConenction() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The picture scaled so that its longer side is the given number of pixels, keeping its shape. */
    public static Bitmap fitWithin(Bitmap bitmap, int side) {
        float scale = (float) side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}

package com.vallenix.sansraigarh.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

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

    /** The picture at the uri, read and closed, then scaled by fitWithin. */
    public static Bitmap decodeWithin(Context context, Uri uri, int side) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return fitWithin(bitmap, side);
    }
}

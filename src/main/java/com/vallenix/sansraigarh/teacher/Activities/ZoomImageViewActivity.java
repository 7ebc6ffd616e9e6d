/*
 * Shows a single image full screen in a PhotoView, which provides pinch-to-zoom. The image
 * location comes from the image string extra of the launching intent, and Glide loads it; the up
 * arrow finishes the activity.
 */
package com.vallenix.sansraigarh.teacher.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.vallenix.sansraigarh.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class ZoomImageViewActivity extends AppCompatActivity {

        PhotoView iv_photo_view;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_zoom_image_view);
            iv_photo_view=(PhotoView)findViewById(R.id.iv_photo_view);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Image Details");

            Intent i = getIntent();
            // Callers in this code pass a full URL, such as the homework image base followed by a
            // file name; a missing extra gives null.
            String image=i.getStringExtra("image");

            Glide.with(this).load(image).into(iv_photo_view);

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;

            }
            return super.onOptionsItemSelected(item);
        }

}

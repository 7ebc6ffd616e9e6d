/*
 * Lets MaterialSheetFab bring the button back at a given offset: show sets both translations, then
 * runs the button's own show.
 */
package com.vallenix.sansraigarh.teacher;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.gordonwong.materialsheetfab.AnimatedFab;

/** The floating button that MaterialSheetFab morphs into its sheet and back. */
public class Fab extends FloatingActionButton implements AnimatedFab {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(float translationX, float translationY) {
        // The offsets are set first, so the button appears already moved.
        setTranslationX(translationX);
        setTranslationY(translationY);
        show();
    }
}

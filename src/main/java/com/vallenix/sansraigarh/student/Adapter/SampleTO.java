/*
 * Immutable pair of a drawer group's title and drawable resource id, read by CustomExpandAdapter
 * for each group's label and icon.
 */
package com.vallenix.sansraigarh.student.Adapter;

/** A drawer group: its title and icon. */
public class SampleTO {
    private String title;
    private int icon;

    public SampleTO(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

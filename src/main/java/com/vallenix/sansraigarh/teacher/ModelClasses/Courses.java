package com.vallenix.sansraigarh.teacher.ModelClasses;

/** A tile of a home screen: its picture and name. */
public class Courses {
    private int image_id;
    private String name;

    public Courses(int image_id, String name) {
        this.image_id = image_id;
        this.name = name;
    }

    public int getImage_id() {
        return image_id;
    }

    public String getName() {
        return name;
    }
}

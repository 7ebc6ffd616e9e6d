/*
 * Holds a homework id and its text as strings, read and replaced through one getter-setter pair
 * each.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class HomeworkNotDoneListPojo {
    String hid, homework;

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }
}

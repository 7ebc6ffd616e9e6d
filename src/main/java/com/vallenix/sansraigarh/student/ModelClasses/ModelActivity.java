/*
 * Holds one activity entry whose constructor parameters are named differently from the fields they
 * fill: atype goes to title, asubject to subject, adated to date, and notes to description. The
 * other five keep their names. Every field is set once and only read afterwards through its
 * getter.
 */
package com.vallenix.sansraigarh.student.ModelClasses;

public class ModelActivity {

    String title, subject, date, description, userName, photo1, photo2, photo3, read_id;

    public ModelActivity(String atype, String asubject, String adated, String notes, String userName, String photo1, String photo2, String photo3, String read_id) {
        this.title = atype;
        this.subject = asubject;
        this.date = adated;
        this.description = notes;
        this.userName = userName;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.read_id = read_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto1() {
        return photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public String getRead_id() {
        return read_id;
    }
}

/*
 * Carries one homework record as twelve strings: subject and faculty names, std, date, the
 * questions text, sec, three photo slots, hid, medium and a status message. Each accessor only
 * stores or returns its field, with no parsing. The date stays text and an unset field reads as
 * null.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class HomeworkViewPojo {

    /**
     * The fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    String subject_name, faculty_name, std, date, questions, sec, photo1, photo2, photo3, hid, medium, homeworkStatus;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public void setFaculty_name(String faculty_name) {
        this.faculty_name = faculty_name;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    /**
     * The three photo slots are independent, and ones never set read as null.
     */
    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    /** The server's ap_msg: "" or "null" while pending, "Approved by ..." or "Cancel by Administrator". */
    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    /**
     * Stored as given, so a caller testing for a pending homework has to check both the empty
     * string and the word "null".
     */
    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }
}

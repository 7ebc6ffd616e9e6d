/*
 * Carries one homework entry exactly as HomeWorkDetailsActivity's record() builds it from the
 * getHomework array, with no setters, so an entry never changes once built. The constructor takes
 * nine positional strings. Swapping two arguments still compiles, so callers must keep the order
 * faculty_name, subject_name, questions, hdate, hm_status, photo1, photo2, photo3, read_st.
 */
package com.vallenix.sansraigarh.student.ModelClasses;

/**
 * One homework of the student's list (HomeworkAdapter's row): hdate is yyyy-MM-dd, hm_status the
 * student's "Done" / "Not Done" or "", photo1..3 file names or "", read_st "null" while unread.
 */
public class HomeworkPojo {
    String faculty_name, subject_name, questions, hdate, hm_status, photo1, photo2, photo3, read_st;

    public HomeworkPojo(String faculty_name, String subject_name, String questions, String hdate, String hm_status,
                        String photo1, String photo2, String photo3, String read_st) {
        this.faculty_name = faculty_name;
        this.subject_name = subject_name;
        this.questions = questions;
        this.hdate = hdate;
        this.hm_status = hm_status;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.read_st = read_st;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getQuestions() {
        return questions;
    }

    public String getHdate() {
        return hdate;
    }

    public String getHm_status() {
        return hm_status;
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

    public String getRead_st() {
        return read_st;
    }
}

/*
 * Homework entry holding faculty, subject and question text; only getters exist, though the fields
 * are public and writable.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class ModelHomework {
    public String faculty_name, questions,subject_name;

    /**
     * Parameter order is faculty, subject, questions, which differs from the field order; subject
     * goes second.
     */
    public ModelHomework(String faculty_name, String subject_name, String questions) {
        this.faculty_name = faculty_name;
        this.questions = questions;
        this.subject_name = subject_name;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public String getQuestions() {
        return questions;
    }

    public String getSubject_name() {
        return subject_name;
    }
}

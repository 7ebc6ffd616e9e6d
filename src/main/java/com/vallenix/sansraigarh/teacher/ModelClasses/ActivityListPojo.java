/*
 * Carries one record as plain strings: a student's name and admission number, the type, subject
 * and note, the teacher's name, the date, class and section, three photo slots, and said and
 * apMsg. The accessors only store or return their field, with no check or conversion. A field
 * stays null until its setter runs, and a caller gets back exactly what was set.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class ActivityListPojo {

    /**
     * admission_no has a setter but no getter, so only code in this package can read it, through
     * the package-private field.
     */
    String student_name, admission_no, type, subject, note, teacher_name, date, className, section, photo1, photo2, photo3, said, apMsg;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Each photo slot is separate, and one never set reads as null.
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

    public String getSaid() {
        return said;
    }

    public void setSaid(String said) {
        this.said = said;
    }

    public String getApMsg() {
        return apMsg;
    }

    public void setApMsg(String apMsg) {
        this.apMsg = apMsg;
    }
}

/*
 * Mutable holder for one attendance row: name, status, admission id and number, and time, all
 * strings set and read through paired accessors with no checks or conversion.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class AttendanceTeacherRecordPojo {

    /**
     * Fields are package-private, so classes in this package can bypass the accessors; every field
     * starts as null until set.
     */
    String name,attend_status,admission_id, admission_no,attendance_time;

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    public String getName() {
        return name;
    }
    public String getAttendance_time() {
        return attendance_time;
    }
    public void setAttendance_time(String attendance_time) {
        this.attendance_time = attendance_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmission_id() {
        return admission_id;
    }

    public void setAdmission_id(String admission_id) {
        this.admission_id = admission_id;
    }

    public String getAttend_status() {
        return attend_status;
    }

    public void setAttend_status(String attend_status) {
        this.attend_status = attend_status;
    }
}

/*
 * Holds one student's attendance row: name, serial and roll numbers, admission number and id,
 * present status, a separate status, date and time. Every field is a string with a getter-setter
 * pair and no checks, so numbers and dates stay unparsed text.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class StudentLIstPojo {

    String name,rollno, admission_no,present_status, AdmissionId, AttendDate, status,attendance_time, srno;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getSrno() {
        return srno;
    }
    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getRollno() {
        return rollno;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    /**
     * present_status and status are separate fields with no link between them; setting one leaves
     * the other unchanged.
     */
    public String getPresent_status() {
        return present_status;
    }

    public void setPresent_status(String present_status) {
        this.present_status = present_status;
    }


    /**
     * AdmissionId is distinct from admission_no; the two are stored and updated independently.
     */
    public String getAdmissionId() {
        return AdmissionId;
    }

    public void setAdmissionId(String admissionId) {
        AdmissionId = admissionId;
    }

    public String getAttendDate() {
        return AttendDate;
    }

    public void setAttendDate(String attendDate) {
        AttendDate = attendDate;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendance_time() {
        return attendance_time;
    }
    public void setAttendance_time(String attendance_time) {
        this.attendance_time = attendance_time;
    }
}

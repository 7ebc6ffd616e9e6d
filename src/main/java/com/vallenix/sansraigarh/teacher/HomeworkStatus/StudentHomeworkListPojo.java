package com.vallenix.sansraigarh.teacher.HomeworkStatus;

/** One student's row on the homework status entry screen. */
public class StudentHomeworkListPojo {

    String srno, hid, rollno, admissionId, name, admission_no, status, homework_status, hw_date;

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setRollno(String rollno) {
        this.rollno = rollno;
    }

    public String getAdmissionId() {
        return admissionId;
    }

    public void setAdmissionId(String admissionId) {
        this.admissionId = admissionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdmission_no() {
        return admission_no;
    }

    public void setAdmission_no(String admission_no) {
        this.admission_no = admission_no;
    }

    /** "insert" while the server holds no mark of this student for the homework, "update" once it does. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** "Done", "Not Done", or "" while unmarked. */
    public String getHomework_status() {
        return homework_status;
    }

    public void setHomework_status(String homework_status) {
        this.homework_status = homework_status;
    }

    public String getHw_date() {
        return hw_date;
    }

    public void setHw_date(String hw_date) {
        this.hw_date = hw_date;
    }
}

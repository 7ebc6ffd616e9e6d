/*
 * Holds one attendance entry as four strings, set once in the constructor and only read afterwards
 * through getters, kept exactly as given.
 */
package com.vallenix.sansraigarh.student.ModelClasses;

public class AttendancePojo {

    String attendStatus, attendDate, day, srno;

    public AttendancePojo(String attendStatus, String attendDate, String day, String srno) {
        this.attendStatus = attendStatus;
        this.attendDate = attendDate;
        this.day = day;
        this.srno = srno;
    }

    public String getAttendStatus() {
        return attendStatus;
    }

    public String getAttendDate() {
        return attendDate;
    }

    public String getDay() {
        return day;
    }

    public String getSrno() {
        return srno;
    }
}

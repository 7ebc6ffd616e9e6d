/*
 * Holds one notification as plain strings: its id, date, text, faculty name, time, a read id and
 * up to three photo entries. Each field has a setter and getter pair, except Noti_ID, which has
 * only a setter.
 */
package com.vallenix.sansraigarh.student.ModelClasses;

public class NotificationPojo {

    /**
     * The fields are package-private and start as null. Nothing here checks or converts them, so
     * empty or missing values stay exactly as they were set.
     */
    String Noti_ID, D_O_N, notification, faculty_name, noti_time, read_noti_id, photo1, photo2, photo3;

    public void setNoti_ID(String noti_ID) {
        this.Noti_ID = noti_ID;
    }

    public String getD_O_N() {
        return D_O_N;
    }

    public void setD_O_N(String d_O_N) {
        this.D_O_N = d_O_N;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getFaculty_name() {
        return faculty_name;
    }

    public void setFaculty_name(String faculty_name) {
        this.faculty_name = faculty_name;
    }

    public String getNoti_time() {
        return noti_time;
    }

    public void setNoti_time(String noti_time) {
        this.noti_time = noti_time;
    }

    public String getRead_noti_id() {
        return read_noti_id;
    }

    public void setRead_noti_id(String read_noti_id) {
        this.read_noti_id = read_noti_id;
    }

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
}
